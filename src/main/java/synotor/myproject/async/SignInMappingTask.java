/*
 * Posts a distributor code and client id, taken from params[0] and params[1], to the
 * client-mapping endpoint and, on the UI thread, reads the first object of the returned JSON
 * array. When its "CustomiseClientMapping" equals "true" in any letter case, the stored UserCode
 * is copied to "UserCodeOLD" and replaced by the returned one. On every successful parse the
 * pattern-lock screen is started and the calling activity finished. The progress dialog is a
 * static field on LoginActivity, so it must be set before execute, because both callbacks dismiss
 * it. Failures are logged, and parse failures also show a toast.
 */
package synotor.myproject.async;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.LoginActivity;
import synotor.myproject.PatternLockActivity;
import synotor.myproject.StringResources;

/**
 * to Login
 */

public class SignInMappingTask extends AsyncTask<String, Void, String> {
    private InputStream inputStream;
    private HttpResponse httpResponse;
    private String responseText;
    /**
     * The activity supplies the preferences, starts the next screen and is finished afterwards.
     */
    private Activity activity;

    public SignInMappingTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://api.example/mobileappservice/IinvestService.asmx/CustomiseClientMappingCode");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // Callers must pass at least two parameters; fewer throw
            // ArrayIndexOutOfBoundsException, which this catch absorbs.
            nameValuePairs.add(new BasicNameValuePair("distributorcode", params[0]));
            nameValuePairs.add(new BasicNameValuePair("clientid", params[1]));

            System.err.println("http://api.example/mobileappservice/IinvestService.asmx/CustomiseClientMappingCode?" + nameValuePairs);

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // A failed request leaves httpResponse null, and the following block's catch handles
            // the resulting exception.
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            LoginActivity.progressDialog.dismiss();
            Log.e("Fail", "CustomiseClientMappingCode " + e);
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();

            responseText = sb.toString();
            System.err.println("response " + responseText);
        } catch (Exception e) {
            LoginActivity.progressDialog.dismiss();
            Log.e("Error Converting Result", "CustomiseClientMappingCode " + e);
        }
        // The body travels to onPostExecute through responseText, not through the return value.
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            LoginActivity.progressDialog.dismiss();
            // A null or non-array responseText throws here and ends in the catch, which shows the
            // failure toast.
            JSONArray array = new JSONArray(responseText);
            // An empty array makes obj null, so the optString call below throws and is handled by
            // the same catch.
            final JSONObject obj = array.optJSONObject(0);
            activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

            if (obj.optString("CustomiseClientMapping").equalsIgnoreCase("true")) {
                SharedPreferences pref = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();

                // Storing
                editor.putString("UserCodeOLD", pref.getString("UserCode", ""));
                editor.putString("UserCode", obj.optString("UserCode"));
                editor.apply();

                Intent i = new Intent(activity, PatternLockActivity.class);
                activity.startActivity(i);
                // Finishing removes the login screen from the back stack.
                activity.finish();
            } else {
                Intent i = new Intent(activity, PatternLockActivity.class);
                activity.startActivity(i);
                activity.finish();
            }
        } catch (Exception e) {
            LoginActivity.progressDialog.dismiss();
            Log.e("Error Parsing Result", "SignIn " + e);
            Toast.makeText(activity, "Sign in failed. Please try again.", Toast.LENGTH_LONG).show();
        }
    }
}
