/*
 * Sends a password change request to a remote service on a background thread, then shows the
 * server's reply message and navigates away on the UI thread. doInBackground posts four form
 * fields, reads the whole reply into one string and parses it into the jObj field. onPostExecute
 * reads that field rather than its String argument, which is always null. Every failure path
 * dismisses the static progress dialog owned by ChangePasswordFragment, so that dialog must exist
 * before execute is called.
 */
package synotor.myproject.async;

import android.app.Activity;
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

import synotor.myproject.MenuActivity;
import synotor.myproject.fragments.ChangePasswordFragment;

public class ChangePasswordTask extends AsyncTask<String, Void, String> {
    /**
     * Parsed reply, written by doInBackground and read by onPostExecute; it stays null when the
     * request or the parsing fails.
     */
    private JSONObject jObj;
    private InputStream inputStream;
    private String result;
    private HttpResponse httpResponse;
    private Activity activity;

    public ChangePasswordTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://api.example/service/ChangePassword");
        try {
            // params must hold at least four values in the order noted below; fewer values throw
            // ArrayIndexOutOfBoundsException, which the catch logs.
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("distributorcode", params[0]));  //params[0] - distributor code
            nameValuePairs.add(new BasicNameValuePair("ClientCode", params[1]));       // params[1] - user code
            nameValuePairs.add(new BasicNameValuePair("oldpassword", params[2]));         //params[2] - old pass
            nameValuePairs.add(new BasicNameValuePair("newpassword", params[3]));         //params[3] - new pass
            System.out.println("http://api.example/service/ChangePassword?distributorcode=" + params[0] + "&ClientCode=" + params[1]);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            ChangePasswordFragment.progressDialog.dismiss();
            Log.e("Fail", "UpdatePassword " + e);
        }

        // This block runs even when the request failed; httpResponse is then null, the dereference
        // throws, the catch below handles it and jObj stays null.
        try {
            inputStream = httpResponse.getEntity().getContent();
            // The body is decoded as ISO-8859-1, and lines are joined without separators before
            // JSON parsing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            result = sb.toString();
            System.err.println("response " + result);
            jObj = new JSONObject(result);
        } catch (Exception e) {
            ChangePasswordFragment.progressDialog.dismiss();
            Log.e("Error Converting Result", "UpdatePassword " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // Expects the reply shaped as {"Table":[{"MESSAGE":...}]}; a null jObj, a missing
            // table or an empty array throws into the catch, which only dismisses the dialog and
            // logs, so no toast or navigation happens.
            JSONArray jsonArray = jObj.optJSONArray("Table");
            JSONObject object = jsonArray.optJSONObject(0);
            Toast.makeText(activity, object.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
            ChangePasswordFragment.progressDialog.dismiss();
            // Navigation happens whenever a message was read, whatever its text says.
            MenuActivity.navigateTo(100);
        } catch (Exception e) {
            ChangePasswordFragment.progressDialog.dismiss();
            Log.e("Error Parsing Result", "UpdatePassword " + e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
