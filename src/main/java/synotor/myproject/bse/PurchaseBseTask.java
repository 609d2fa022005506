/*
 * Submits one BSE order by posting seventeen form fields to the Switch web service, then shows the
 * service's reply in a custom alert dialog. The constructor shows a progress dialog at once.
 * doInBackground sends the request and parses the whole body into the json field as a JSONObject.
 * onPostExecute reads the first entry of the Message array and shows its Error text, or a fallback
 * message when no entry exists. The alert's OK button moves the menu to another screen and closes
 * the alert.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import synotor.myproject.LayoutIds;
import synotor.myproject.MenuActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;

/**
 * The task holds the Activity in a field for its whole run; the annotation silences lint's warning
 * about that.
 */
@SuppressLint("StaticFieldLeak")
public class PurchaseBseTask extends AsyncTask<String, Void, String> {

    private ProgressDialog progressDialog;
    private InputStream inputStream;
    private HttpResponse httpResponse;
    /**
     * Set only when the body parses as a JSON object. It stays null when the request, the read or
     * the parse fails, and onPostExecute then shows the fallback text.
     */
    private JSONObject json;
    private String response;
    private Activity activity;
    public PurchaseBseTask(Activity activity) {
        this.activity = activity;
        activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
        // Shown during construction, so the task must be created on the UI thread; the dialog
        // cannot be cancelled.
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        DefaultHttpClient httpClient = new DefaultHttpClient();

        HttpEntityEnclosingRequestBase httppost;
        httppost = new HttpPost("https://orders.example/WebService.asmx/Switch");
        try {
            List<NameValuePair> p = new ArrayList<>();
            // params must hold seventeen values in exactly this order, from index 0 (UserID) to
            // index 16 (Distributorcode). A shorter array throws inside this try.
            p.add(new BasicNameValuePair("UserID", params[0]));
            p.add(new BasicNameValuePair("Password", params[1]));
            p.add(new BasicNameValuePair("SubBrokercode", params[2]));
            p.add(new BasicNameValuePair("EUINNo", params[3]));
            p.add(new BasicNameValuePair("DRP_MemberID", params[4]));
            p.add(new BasicNameValuePair("Amount", params[5]));
            p.add(new BasicNameValuePair("Qty", params[6]));
            p.add(new BasicNameValuePair("ALLUnit", params[7]));
            p.add(new BasicNameValuePair("UniqueNo", params[8]));
            p.add(new BasicNameValuePair("FolioNo", params[9]));
            p.add(new BasicNameValuePair("DPTxn", params[10]));
            p.add(new BasicNameValuePair("TrxnType", params[11]));
            p.add(new BasicNameValuePair("Client", params[12]));
            p.add(new BasicNameValuePair("SchemeCode", params[13]));
            p.add(new BasicNameValuePair("ToSchemeCode", params[14]));
            p.add(new BasicNameValuePair("Remarks", params[15]));
            p.add(new BasicNameValuePair("Distributorcode", params[16]));
            // Only the URL is printed; none of the posted field values are written to the log.
            System.err.println("Purchase_BSE " + "https://orders.example/WebService.asmx/Switch");
            httppost.setEntity(new UrlEncodedFormEntity(p));
            // If this throws, httpResponse stays null and the read block below fails at getEntity.
            httpResponse = httpClient.execute(httppost);
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Fail", "Purchase_BSE " + e);
        }
        try {

            HttpEntity result = httpResponse.getEntity();
            inputStream = result.getContent();
            // Reads the body as ISO-8859-1 and joins its lines without line breaks before parsing.
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            response = sb.toString();
            System.err.println("response " + response);

            // Parsing happens on the background thread. A body that is not a JSON object throws
            // here, so json stays null.
            json = new JSONObject(response);

        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Error Converting Result", "Purchase_BSE " + e);
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception ignored) {
            }
            // Releases the connections of the client built for this single request.
            httpClient.getConnectionManager().shutdown();
        }
        // Always null; onPostExecute reads the json field instead of res.
        return null;
    }

    @Override
    protected void onPostExecute(String res) {
        super.onPostExecute(res);
        try {
            // Takes the first object of the Message array. For example,
            // {"Message":[{"Error":"X"}]} gives j with Error "X". A missing key, an empty array or
            // a null json all give j = null.
            JSONObject j = (json == null || json.optJSONArray("Message") == null) ? null : json.optJSONArray("Message").optJSONObject(0);
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Uses the shared alert layout, which must contain views with the msg and ok IDs that
            // are looked up below.
            dialog.setContentView(LayoutIds.alert);
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

            // Changes the dialog's attributes in place to set its open and close animation style
            // before it is shown.
            wmlp.windowAnimations = StyleIds.DialogAnimation;
            TextView msg = (TextView) dialog.findViewById(ResourceIds.msg);
            TextView ok = (TextView) dialog.findViewById(ResourceIds.ok);

            // When j exists but has no Error key, optString returns an empty string and the alert
            // shows blank text. The fallback applies only when j is null.
            msg.setText(j != null ? j.optString("Error") : "Could not confirm whether the order was placed. Please check your order status before trying again.");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu moves before the alert is dismissed. The value 16 is passed through
                    // to MenuActivity unchanged.
                    MenuActivity.navigateTo(16);
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The progress dialog closes only after the result alert is on screen.
            progressDialog.dismiss();
        } catch (Exception e) {
            // If building the alert fails, only the progress dialog closes and no message is
            // shown.
            progressDialog.dismiss();
            Log.e("Error parssing Result", "Purchase_BSE " + e);
        }
    }
}
