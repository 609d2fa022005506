/*
 * Asks the server to email a one-time code to the address typed into ContactDetailsFragment,
 * addressed to the first applicant's name from AddClientActivity. Both static fields must be set
 * before execute, and the constructor shows a progress dialog at once, so it runs on the UI
 * thread. The code returned by the server is stored as ContactDetailsFragment.expectedOtp, and the
 * OTP input layout is then made visible. Any failure shows a toast and leaves that layout as it
 * was.
 */
package synotor.myproject.AddClient.fetch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.AddClient.bankdetails.ContactDetailsFragment;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;

@SuppressLint("StaticFieldLeak")
public class SendOtpTask extends AsyncTask<String, Void, String> {

    private String responseText;
    private InputStream inputStream;
    private HttpResponse httpResponse;
    private Activity context;
    /**
     * Created and shown in the constructor and dismissed on both paths of onPostExecute.
     */
    private ProgressDialog progressDialog;

    public SendOtpTask(Activity context) {
        this.context = context;
        context.getSharedPreferences(context.getString(StringResources.app_name), Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(context, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... arg0) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://backend.example/mobileappservice/IinvestService.asmx/Send_OTP_Email");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("distributorcode", "V0029"));
            // Reads the email text from the fragment's static field at request time, so the
            // address used is the one in the field at that moment.
            nameValuePairs.add(new BasicNameValuePair("Email", ContactDetailsFragment.emailInput.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("UserName", AddClientActivity.firstApplicantValue));
            System.err.println("SendOTPEmail http://backend.example/mobileappservice/IinvestService.asmx/Send_OTP_Email" + nameValuePairs);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // If this fails, httpResponse stays null and the read below throws and is caught,
            // leaving responseText null.
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            Log.e("Fail", "SendOTPEmail " + e);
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
            Log.e("Error Converting Result", "SendOTPEmail " + e);
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception ignored) {
            }
            // Releases this task's own client after each run.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Expects a JSON array whose first object holds the code under Response; a missing key
            // gives an empty string, not an error.
            JSONArray responseArray = new JSONArray(responseText);
            ContactDetailsFragment.expectedOtp = responseArray.getJSONObject(0).optString("Response");
            // Shown only after the code is stored, so the code to check against is already in
            // place when the layout appears.
            ContactDetailsFragment.otpLayout.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        } catch (Exception e) {
            // A null body, a non-array body or an empty array all end here, and the OTP layout
            // stays as it was.
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            Log.e("Error parssing Result", "SendOTPEmail " + e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
