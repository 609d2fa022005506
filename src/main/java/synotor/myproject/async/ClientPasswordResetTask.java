/*
 * Posts a client's dbcode and userid to the same endpoint as ClientForgotPasswordTask and shows
 * the service's answer in an alert dialog. The background step sends the form, collects the body
 * as one string, removes the XML tags and keeps the result in the response field. onPostExecute
 * runs on the UI thread and dismisses ForgotPasswordActivity's static progress dialog. It then
 * shows response in a custom dialog whose OK view closes it. doInBackground returns null, so the
 * field is the only link between the two steps.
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

public class ClientPasswordResetTask extends AsyncTask<String, Void, String> {

    private Activity activity;
    private InputStream iStream;
    private HttpResponse httpResponse;
    /**
     * Written in doInBackground and displayed by onPostExecute. It ends as the stripped reply, the
     * send-failure text, or null if the body of a sent request could not be read.
     */
    private String response;

    public ClientPasswordResetTask(Activity activity){
        this.activity = activity;
    }
    @Override
    protected String doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpEntityEnclosingRequestBase httpPost = new HttpPost("https://portal.example/generic/loginwebservice.asmx/forgotpasswordsendmail_forClient");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Expects params in the order dbcode, userid. A missing entry throws here and is logged
            // and reported in the alert.
            nameValuePairs.add(new BasicNameValuePair("dbcode", params[0]));
            nameValuePairs.add(new BasicNameValuePair("userid", params[1]));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            Log.e("Fail", "forgotpasswordsendmail_forClient " + e);
            response = "Unable to send the request. Please try again.";
        }
        try {

            // If execute failed, httpResponse is null. That exception is caught below and response
            // keeps the failure message set above.
            iStream = httpResponse.getEntity().getContent();
            // Decodes the body as ISO-8859-1, with a reader buffer size of 8.
            BufferedReader bReader	=	new BufferedReader(new InputStreamReader(iStream,"iso-8859-1"),8);
            StringBuilder stringBuilder	=	new StringBuilder();
            String line;

            // Line breaks are lost here, because each line is appended without its terminator.
            while((line = bReader.readLine()) != null){
                stringBuilder.append(line);
            }
            iStream.close();
            response	=	stringBuilder.toString();
            // Strip the XML tags around the service's message
            response=	response.replaceAll("\\<[^>]*>","");

        } catch (Exception e) {
            Log.e("Error Converting Result", "forgotpasswordsendmail_forClient " + e);
        } finally {
            // Closes the stream a second time if the read loop threw before reaching the close
            // above. Exceptions from that close are discarded.
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // onPostExecute does not use this null. It reads response.
        return null;
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    protected void onPostExecute(String value) {
        super.onPostExecute(value);
        try {
            // Every step shares one try, so an exception here, such as a null progress dialog,
            // leaves the alert unshown and only logs the error.
            ForgotPasswordActivity.progressDialog.dismiss();
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutIds.alert);
            dialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimation;

            TextView text2 = (TextView)dialog.findViewById(ResourceIds.msg);
            TextView text3 = (TextView)dialog.findViewById(ResourceIds.ok);
            // Shows the server's message or the failure text from doInBackground, depending on
            // which path set response.
            text2.setText(response);
            text3.setOnClickListener(view -> dialog.dismiss());
            dialog.show();

        } catch (Exception e) {
            Log.e("Error Parsing Result", "SignIn " + e);
        }
    }


    /**
     * Keeps the default behaviour. This task shows no progress dialog itself.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


}
