/*
 * Loads the limits for one scheme code behind a blocking progress dialog and writes them into
 * PurchaseFragment's static fields. onPreExecute shows a dialog that cannot be cancelled and keeps
 * the screen on. doInBackground posts strings[0] and keeps the raw body, and onPostExecute reads
 * the first element of the returned JSON array. Which fields are set depends on the fragment's
 * purchase type text. The dialog is dismissed on both the success and failure paths.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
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
import synotor.myproject.fragments.PurchaseFragment;

@SuppressLint("StaticFieldLeak")
public class PurchaseSchemeDetailTask extends AsyncTask<String, Void, String> {

    private Activity activity;
    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog;
    private HttpResponse httpResponse;
    private InputStream inputStream;
    private String response;
    private JSONObject json;

    public PurchaseSchemeDetailTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost("http://service.example/mobileappservice/IinvestService.asmx/getSchemeDetail_BSE");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            // strings[0] is the scheme code, sent as the only form field.
            nameValuePairs.add(new BasicNameValuePair("schemecode", strings[0]));
            System.err.println("Purchase_GetSchemeDetailBSEList http://service.example/mobileappservice/IinvestService.asmx/getSchemeDetail_BSE?schemecode="
                    + strings[0]);

            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(post);

        } catch (Exception e) {
            Log.e("Fail", "Purchase_GetSchemeDetailBSEList " + e);
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            response = sb.toString();
            System.err.println("response " + response);

        } catch (Exception e) {
            Log.e("Error Converting Result", "Purchase_GetSchemeDetailBSEList " + e);
        } finally {
            try {
                // The try may already have closed the stream. Closing again here covers a read
                // that threw midway.
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception ignored) {
            }
            // The connection manager is shut down whether or not reading succeeded, so this client
            // is not reused after the call.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // A null response or an empty array makes this line or getJSONObject(0) throw, and
            // control passes to the reset in the catch.
            JSONArray jsonArr = new JSONArray(response);
            json = jsonArr.getJSONObject(0);
            // This is an exact, case-sensitive match, so a lower-case "additional" takes the else
            // branch.
            if (PurchaseFragment.purchaseType.getText().toString().equals("ADDITIONAL")) {
                PurchaseFragment.AmountDisplay.setVisibility(View.GONE);
                // Only the multiplier changes here, and it comes from the field that the other
                // branch stores in amountFactor. minAmount and maxAmount keep their earlier
                // values.
                PurchaseFragment.amountMultiplier = json.optDouble("Additional_Purchase_Amount_Multiple");
            } else {
                PurchaseFragment.AmountDisplay.setVisibility(View.VISIBLE);
                // optInt yields 0 for a missing or non-numeric field and truncates decimals, so
                // 500.75 shows as 500.
                PurchaseFragment.AmountDisplay.setText("Min: " + json.optInt("Minimum_Purchase_Amount") +
                        " Max: " + json.optInt("Maximum_Purchase_Amount"));
                PurchaseFragment.minAmount = json.optInt("Minimum_Purchase_Amount");
                PurchaseFragment.maxAmount = json.optInt("Maximum_Purchase_Amount");
                PurchaseFragment.amountMultiplier = json.optDouble("Purchase_Amount_Multiplier");
                PurchaseFragment.amountFactor = json.optDouble("Additional_Purchase_Amount_Multiple");
            }
            progressDialog.dismiss();
        } catch (Exception e) {
            // Any failure resets the three limits to zero. amountFactor and the amount display
            // keep their previous state.
            PurchaseFragment.maxAmount = 0;
            PurchaseFragment.minAmount = 0;
            PurchaseFragment.amountMultiplier = 0.0;
            progressDialog.dismiss();
            Log.e("Error parssing Result", "Purchase_GetSchemeDetailBSEList " + e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog uses StyleIds.MyTheme and the user cannot dismiss it, so it stays until
        // onPostExecute runs.
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
