/*
 * Sends a redemption order to a remote web service and shows the server's reply in a custom alert
 * dialog. The constructor shows a non-cancelable progress dialog at once, so the caller must
 * construct the task on the UI thread. doInBackground posts seventeen positional strings as form
 * fields, reads the reply as text and parses it into currentItem. onPostExecute takes the first
 * entry of the reply's Message array and displays its Error text. doInBackground returns null, so
 * the result reaches onPostExecute through the currentItem field rather than the AsyncTask result
 * parameter.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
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
 * Lint is silenced because the task holds the Activity and a dialog built on it for as long as the
 * task object lives.
 */
@SuppressLint("StaticFieldLeak")
public class PurchaseBseTask2 extends AsyncTask<String, Void, String> {

    private Activity activity;
    private ProgressDialog progressDialog;

    /**
     * These fields are filled in order by doInBackground. currentItem stays null whenever the
     * request, the read or the parse fails, and onPostExecute relies on that to choose its
     * fallback message.
     */
    private HttpResponse httpResponse;
    private InputStream stream;
    private String response;
    private JSONObject currentItem;

    public PurchaseBseTask2(Activity activity) {
        this.activity = activity;
        activity.getSharedPreferences(activity.getString(StringResources.app_name), Activity.MODE_PRIVATE);

        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The progress dialog cannot be cancelled, so it closes only through the dismiss calls in
        // the success and failure paths.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://api-two.example/WebService.asmx/Redemption");

        try {
            // add name value pair in array list
            List<NameValuePair> nameValuePairList = new ArrayList<>();

            // Arguments are positional: execute needs at least 17 strings, from UserID at index 0
            // to Distributorcode at index 16. With fewer, this throws, the catch below handles it,
            // and no request is sent.
            nameValuePairList.add(new BasicNameValuePair("UserID", strings[0]));
            nameValuePairList.add(new BasicNameValuePair("Password", strings[1]));
            nameValuePairList.add(new BasicNameValuePair("DPC", strings[2]));
            nameValuePairList.add(new BasicNameValuePair("SubBrokercode", strings[3]));
            nameValuePairList.add(new BasicNameValuePair("EUINNo", strings[4]));
            nameValuePairList.add(new BasicNameValuePair("MFDMFI", strings[5]));
            nameValuePairList.add(new BasicNameValuePair("DRP_MemberID", strings[6]));
            nameValuePairList.add(new BasicNameValuePair("Amount", strings[7]));
            nameValuePairList.add(new BasicNameValuePair("Qty", strings[8]));
            nameValuePairList.add(new BasicNameValuePair("ALLUnit", strings[9]));
            nameValuePairList.add(new BasicNameValuePair("UniqueNo", strings[10]));
            nameValuePairList.add(new BasicNameValuePair("FolioNo", strings[11]));
            nameValuePairList.add(new BasicNameValuePair("DPTxn", strings[12]));
            nameValuePairList.add(new BasicNameValuePair("Client", strings[13]));
            nameValuePairList.add(new BasicNameValuePair("SchemeCode", strings[14]));
            nameValuePairList.add(new BasicNameValuePair("Remarks", strings[15]));
            nameValuePairList.add(new BasicNameValuePair("Distributorcode", strings[16]));

            // the password is masked so it never reaches the log
            System.err.println("Purchase_BSE https://api-two.example/WebService.asmx/Redemption?UserID=" + strings[0] + "&Password=****" + "&DPC=" + strings[2] + "&SubBrokercode=" + strings[3] + "&EUINNo=" + strings[4] + "&MFDMFI=" + strings[5] + "&DRP_MemberID=" + strings[6] + "&Amount=" + strings[7] + "&Qty=" + strings[8] + "&ALLUnit=" + strings[9] + "&UniqueNo=" + strings[10] + "&FolioNo=" + strings[11] + "&DPTxn=" + strings[12] + "&Client=" + strings[13] + "&SchemeCode=" + strings[14] + "&Remarks=" + strings[15] + "&Distributorcode=" + strings[16]);

            // send the parameters as form-encoded request body
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));

            // execute URL
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            // When the request fails, httpResponse stays null. The read block then throws as well
            // and is caught, leaving currentItem null.
            progressDialog.dismiss();
            Log.e("Fail", "Purchase_BSE " + e);
        }

        try {
            // read the response body
            stream = httpResponse.getEntity().getContent();

            // readLine drops line terminators, so a body spread over several lines is joined
            // without breaks before parsing.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            stream.close();
            response = stringBuilder.toString();
            System.err.println("response " + response);

            // The reply must be a JSON object. A JSON array or plain text throws here and leaves
            // currentItem null.
            currentItem = new JSONObject(response);
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Error Converting Result", "Purchase_BSE " + e);
        } finally {
            // The stream is closed again here so it is released even when reading stops partway
            // through.
            try {
                if (stream != null)
                    stream.close();
            } catch (Exception ignored) {
            }
            httpClient.getConnectionManager().shutdown();
        }

        // The return value is unused: onPostExecute reads currentItem instead of its parameter.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            // The expected shape is {"Message":[{"Error":"..."}]}, and only element 0 is used. A
            // null currentItem, a missing or non-array Message, or an empty array all give null.
            JSONObject jsonObject = (currentItem == null || currentItem.optJSONArray("Message") == null) ? null : currentItem.optJSONArray("Message").optJSONObject(0);

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutIds.alert);
            dialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimation;

            TextView msgTextView = (TextView) dialog.findViewById(ResourceIds.msg);
            TextView okTextView = (TextView) dialog.findViewById(ResourceIds.ok);

            // The Error text is shown for any reply that has a Message entry, and it is empty when
            // the key is absent. The fixed notice is used only when no entry was found.
            msgTextView.setText(jsonObject != null ? jsonObject.optString("Error") : "Could not confirm whether the order was placed. Please check your order status before trying again.");

            okTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The OK button calls MenuActivity.navigateTo with index 16 before closing the
                    // dialog.
                    MenuActivity.navigateTo(16);
                    dialog.dismiss();
                }
            });

            dialog.show();

            // The progress dialog is dismissed only after the result dialog is showing, so the
            // screen always has one of the two in front.
            progressDialog.dismiss();

        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Error parssing Result", "Purchase_BSE " + e);
        }
    }
}
