/*
 * Asks a web service to send a client's forgot-password mail, then reports the outcome in an alert
 * dialog. doInBackground posts dbcode and userid, turns the reply body into plain text and stores
 * it in the response field. onPostExecute, on the UI thread, closes ForgotPasswordActivity's
 * static progress dialog and displays that stored text. The returned value is always null, so only
 * the field carries the result between the two methods.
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

public class ClientForgotPasswordTask extends AsyncTask<String, Void, String> {
    private Activity activity;
    private InputStream iStream;
    private HttpResponse httpResponse;
    /**
     * Set on the background thread and read in onPostExecute after the task finishes. It holds the
     * server message, the send-failure text, or null when a sent request's body could not be read.
     */
    private String response;
    public ClientForgotPasswordTask(Activity activity){
        this.activity = activity;
    }
    @Override
    protected String doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpEntityEnclosingRequestBase httpPost = new HttpPost("https://portal.example/generic/loginwebservice.asmx/forgotpasswordsendmail_forClient");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Expects params in the order dbcode, userid. A shorter array throws here and is logged
            // and reported in the alert, so no request goes out.
            nameValuePairs.add(new BasicNameValuePair("dbcode", params[0]));
            nameValuePairs.add(new BasicNameValuePair("userid", params[1]));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            Log.e("Fail", "forgotpasswordsendmail " + e);
            response = "Unable to send the request. Please try again.";
        }
        try {

            // After a failed request httpResponse is null. The resulting exception is caught below
            // and response keeps the failure message set above.
            iStream = httpResponse.getEntity().getContent();
            // Reads the reply as ISO-8859-1 through a BufferedReader whose buffer size is set to
            // 8.
            BufferedReader bReader	=	new BufferedReader(new InputStreamReader(iStream,"iso-8859-1"),8);
            StringBuilder stringBuilder	=	new StringBuilder();
            String line;

            // readLine strips line terminators, so a reply of several lines is concatenated
            // without separators.
            while((line = bReader.readLine()) != null){
                stringBuilder.append(line);
            }
            iStream.close();
            response	=	stringBuilder.toString();
            // Strip the XML tags around the service's message
            response=	response.replaceAll("\\<[^>]*>","");

        } catch (Exception e) {
            Log.e("Error Converting Result", "forgotpasswordsendmail " + e);
        } finally {
            // Covers the path where reading failed before the explicit close. Errors from closing
            // again are ignored.
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // The result reaches onPostExecute through response, not through this return value.
        return null;
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    protected void onPostExecute(String value) {
        super.onPostExecute(value);
        try {
            // A failure at any step here, such as a null progress dialog, skips the rest, so no
            // alert appears and the error is only logged.
            ForgotPasswordActivity.progressDialog.dismiss();
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutIds.alert);
            dialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimation;

            TextView text2 = (TextView)dialog.findViewById(ResourceIds.msg);
            TextView text3 = (TextView)dialog.findViewById(ResourceIds.ok);
            text2.setText(response);
            // The OK view only dismisses the dialog.
            text3.setOnClickListener(view -> dialog.dismiss());
            dialog.show();

        } catch (Exception e) {
            Log.e("Error Parsing Result", "forgotpasswordsendmail " + e);
        }
    }



    /**
     * Only calls the default. No progress dialog is shown here.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


}
