/*
 * Loads one scheme's redemption and purchase limits into OrderFormFragment's static fields, then
 * starts SwitchSchemeTypeTask. A non-cancellable progress dialog covers the request.
 * doInBackground posts strings[0] and keeps the body, and onPostExecute reads the first object of
 * the JSON array. The purchase limit it chooses depends on whether the fragment's purchase type is
 * FRESH. The next task starts on both the success and the failure path, so it does not depend on
 * the limits having loaded.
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
import java.nio.charset.StandardCharsets;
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
import synotor.myproject.fragments.OrderFormFragment;

@SuppressLint("StaticFieldLeak")
public class SwitchSchemeDetailTask extends AsyncTask<String, Void, String> {

    private Activity activity;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute whether or not parsing succeeds.
     */
    private ProgressDialog progressDialog;
    private HttpResponse httpResponse;
    private InputStream inputStream;
    private String response;
    private JSONObject json;

    public SwitchSchemeDetailTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost("http://service.example/mobileappservice/IinvestService.asmx/getSchemeDetail_BSE");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            // strings[0] is the scheme code, the only form field sent.
            nameValuePairs.add(new BasicNameValuePair("schemecode", strings[0]));
            System.err.println("Switch_GetSchemeDetailBSEList http://service.example/mobileappservice/IinvestService.asmx/getSchemeDetail_BSE?schemecode="
                    + strings[0]);

            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(post);

        } catch (Exception e) {
            Log.e("Fail", "Switch_GetSchemeDetailBSEList " + e);
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            response = sb.toString();
            System.err.println("response " + response);

        } catch (Exception e) {
            Log.e("Error Converting Result", "Switch_GetSchemeDetailBSEList " + e);
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception ignored) {
            }
            // The connection manager is shut down on every path once reading ends, successful or
            // not.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            JSONArray jsonArr = new JSONArray(response);
            // A null response, an empty array or a non-object first element throws here, and the
            // catch zeroes the limits.
            json = jsonArr.getJSONObject(0);
            // optDouble yields NaN, not 0, for a missing or non-numeric field, so an absent limit
            // arrives as NaN.
            OrderFormFragment.minQuantity = json.optDouble("Minimum_Redemption_Qty");
            OrderFormFragment.maxQuantity = json.optDouble("Maximum_Redemption_Qty");
            OrderFormFragment.minAmount = json.optDouble("Redemption_Amount_Minimum");
            OrderFormFragment.maxAmount = json.optDouble("Redemption_Amount_Maximum");
            OrderFormFragment.minUnitsAlt = json.optDouble("Redemption_Amount_Multiple");
            OrderFormFragment.maxUnitsAlt = json.optDouble("Switch_Qty_Multiplier");
            // The type is trimmed and compared ignoring case, so " fresh " picks
            // Minimum_Purchase_Amount, and any other text, such as "ADDITIONAL", picks
            // Additional_Purchase_Amount_Multiple.
            OrderFormFragment.minAmountAlt =
                    OrderFormFragment.purchaseTypeEdit.getText().toString().trim().equalsIgnoreCase("FRESH") ?
                            json.optDouble("Minimum_Purchase_Amount") :
                            json.optDouble("Additional_Purchase_Amount_Multiple");
            OrderFormFragment.maxAmountAlt = json.optDouble("Maximum_Purchase_Amount");
            progressDialog.dismiss();
            // Passes the AMC text, an empty string and the fragment's folio number, in that order.
            new SwitchSchemeTypeTask(activity).execute(OrderFormFragment.amcEdit.getText().toString(), "", OrderFormFragment.folioNumber);
        } catch (Exception e) {
            // The chained assignment runs right to left and sets all four amount fields to 0.0.
            // minUnitsAlt and maxUnitsAlt keep their earlier values.
            OrderFormFragment.maxAmountAlt = OrderFormFragment.maxAmount = OrderFormFragment.minAmountAlt = OrderFormFragment.minAmount = 0.0;
            OrderFormFragment.maxQuantity = OrderFormFragment.minQuantity = 0.0;
            progressDialog.dismiss();
            // The next task starts here too, so a failed detail load still moves the form on to
            // scheme types.
            new SwitchSchemeTypeTask(activity).execute(OrderFormFragment.amcEdit.getText().toString(), "", OrderFormFragment.folioNumber);
            Log.e("Error parssing Result", "Switch_GetSchemeDetailBSEList " + e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Themed with StyleIds.MyTheme, it keeps the screen on and cannot be cancelled by the
        // user.
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
