/*
 * Sends a branch user's forgot-password request to a web service on a background thread, then
 * shows the service's reply in a custom alert dialog. doInBackground posts three form fields,
 * reads the body as text, strips the XML tags and leaves the message in the response field.
 * onPostExecute then runs on the UI thread, dismisses the progress dialog held statically by
 * ForgotPasswordActivity and shows that field. The message travels only through the field, because
 * the return value is always null.
 */
package synotor.myproject.async;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import synotor.myproject.ForgotPasswordActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.StyleIds;

public class BranchForgotPasswordTask extends AsyncTask<String, Void, String> {
    private Activity activity;
    private InputStream iStream;
    private HttpResponse httpResponse;
    /**
     * Text for the alert: the tag-stripped reply on success, or the fixed failure text when the
     * request could not be sent. It stays null if the request succeeded but its body could not be
     * read.
     */
    private String response;
    public BranchForgotPasswordTask(Activity activity){
        this.activity = activity;
    }
    @Override
    protected String doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpEntityEnclosingRequestBase httpPost = new HttpPost("https://portal.example/generic/loginwebservice.asmx/forgotpassword_Sendmail_Branch");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // params must hold dbcode, userid and type in that order. A shorter array throws here,
            // and the catch sets the failure message, so nothing is sent.
            nameValuePairs.add(new BasicNameValuePair("dbcode", params[0]));
            nameValuePairs.add(new BasicNameValuePair("userid", params[1]));
            nameValuePairs.add(new BasicNameValuePair("type", params[2]));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            Log.e("Fail", "forgotpassword_Sendmail_Branch " + e);
            response = "Unable to send the request. Please try again.";
        }
        try {

            // If the request failed, httpResponse is still null. The NullPointerException lands in
            // the catch below and response keeps the error message set above.
            iStream = httpResponse.getEntity().getContent();
            // The body is decoded as ISO-8859-1, and readLine drops line breaks, so a reply of two
            // lines becomes one joined string.
            BufferedReader bReader	=	new BufferedReader(new InputStreamReader(iStream,"iso-8859-1"),8);
            StringBuilder stringBuilder	=	new StringBuilder();
            String line;

            while((line = bReader.readLine()) != null){
                stringBuilder.append(line);
            }
            iStream.close();
            response	=	stringBuilder.toString();
            response = stringBuilder.toString();
            // Strip the XML tags around the service's message
            response=	response.replaceAll("\\<[^>]*>","");

        } catch (Exception e) {
            Log.e("Error Converting Result", "forgotpassword_Sendmail_Branch " + e);
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // onPostExecute ignores this value and reads response instead.
        return null;
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    protected void onPostExecute(String value) {
        super.onPostExecute(value);
        try {
            // All steps share one try, so if the static progress dialog is null, the alert is
            // never built and the error is only logged.
            ForgotPasswordActivity.progressDialog.dismiss();
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutIds.alert);
            dialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimation;

            TextView text2 = (TextView)dialog.findViewById(ResourceIds.msg);
            TextView text3 = (TextView)dialog.findViewById(ResourceIds.ok);
            // The user sees either the server's text or the failure message from doInBackground,
            // whichever response holds.
            text2.setText(response);
            text3.setOnClickListener(view -> dialog.dismiss());
            dialog.show();

        } catch (Exception e) {
            Log.e("Error Parsing Result", "forgotpassword_Sendmail_Branch " + e);
        }
    }



    /**
     * Adds nothing to the default. This task never shows the progress dialog it dismisses in
     * onPostExecute.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


}
