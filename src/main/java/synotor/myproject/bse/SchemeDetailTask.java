/*
 * Fetches redemption limits for one scheme code on a background thread and writes them into six
 * static fields of RedemptionFragment: minQuantity, maxQuantity, minAmount, maxAmount,
 * amountMultiplier and quantityMultiplier. On failure it shows no toast and instead sets all six
 * to 0.0. A dialog shown in onPreExecute is dismissed on both paths. As in the other tasks, the
 * reply reaches onPostExecute through the response field.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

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

import synotor.myproject.StyleIds;
import synotor.myproject.fragments.RedemptionFragment;

@SuppressLint("StaticFieldLeak")
public class SchemeDetailTask extends AsyncTask<String, Void, String> {

    /**
     * Only the first of these is released; the stream is closed both after reading and again in
     * finally, with any second-close error ignored.
     */
    private InputStream inputStream = null;
    private JSONObject json = null;
    private String response;
    private HttpResponse httpResponse;
    private ProgressDialog progressDialog;
    private Activity activity;

    public SchemeDetailTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://mobile-api.example/mobileappservice/IinvestService.asmx/getSchemeDetail_BSE");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // params[0] is the scheme code and the only form field sent.
            nameValuePairs.add(new BasicNameValuePair("schemecode", params[0]));
            System.err.println("Redemption_GetSchemeDetailBSEList http://mobile-api.example/mobileappservice/IinvestService.asmx/getSchemeDetail_BSE?schemecode=" + params[0]);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpclient.execute(httppost);
        } catch (Exception e) {
            Log.e("Fail", "Redemption_GetSchemeDetailBSEList " + e);
        }
        try {
            // If the request failed, httpResponse is null and this throws. response stays null,
            // and onPostExecute falls back to zero limits.
            inputStream = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            response = sb.toString();
            System.err.println("response " + response);
        } catch (Exception e) {
            Log.e("Error Converting Result", "Redemption_GetSchemeDetailBSEList " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            // Each run builds its own client, so shutting its connection manager down here affects
            // no other task.
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // getJSONObject throws for an empty array or a non-object first element, so an empty
            // reply lands in the zeroing branch rather than yielding a null object.
            json = new JSONArray(response).getJSONObject(0);
            // optDouble yields NaN for a missing key or a non-numeric value, so an absent limit
            // shows up as NaN here, not zero.
            RedemptionFragment.minQuantity = json.optDouble("Minimum_Redemption_Qty");
            RedemptionFragment.maxQuantity = json.optDouble("Maximum_Redemption_Qty");
            RedemptionFragment.minAmount = json.optDouble("Redemption_Amount_Minimum");
            RedemptionFragment.maxAmount = json.optDouble("Redemption_Amount_Maximum");
            RedemptionFragment.amountMultiplier = json.optDouble("Redemption_Amount_Multiple");
            RedemptionFragment.quantityMultiplier = json.optDouble("Redemption_Qty_Multiplier");
            progressDialog.dismiss();
        } catch (Exception e) {
            // Every limit is reset together, so no value from an earlier scheme survives a failed
            // load.
            RedemptionFragment.minQuantity = 0.0;
            RedemptionFragment.maxQuantity = 0.0;
            RedemptionFragment.minAmount = 0.0;
            RedemptionFragment.maxAmount = 0.0;
            RedemptionFragment.amountMultiplier = 0.0;
            RedemptionFragment.quantityMultiplier = 0.0;
            progressDialog.dismiss();
            Log.e("Error parssing Result", "Redemption_GetSchemeDetailBSEList " + e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built at execute time on the UI thread, so the dialog exists before onPostExecute
        // dismisses it.
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        // keep the screen on while loading
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
