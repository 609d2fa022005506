/*
 * Posts six form fields to a remote web service and loads the returned redemption balances into
 * OrderFormFragment's static redemption form. onPreExecute shows a non-cancelable progress dialog,
 * and doInBackground sends the request and stores the body in responseText. onPostExecute then
 * runs on the UI thread: it resets the form, rebuilds amcItems from the JSON array and fills
 * amcNames with each AMC code once, dismissing the dialog on both its success and failure paths.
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
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.model.AmcItem;

@SuppressLint("StaticFieldLeak")
public class RedemptionBalanceTask extends AsyncTask<String, Void, String> {

    private Activity activity;
    private ProgressDialog progressDialog;
    private JSONObject jsonObject;
    /**
     * Carries the response body from doInBackground to onPostExecute; the background method always
     * returns null, so the body never travels through the result parameter.
     */
    private String responseText;
    private InputStream is;
    private HttpResponse response;

    public RedemptionBalanceTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        // Keeping the screen on stops the device from sleeping while the request runs, and
        // setCancelable(false) keeps the user from closing the dialog early.
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... arg0) {
        HttpClient client = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://api.example/mobileappservice/IinvestService.asmx/Get_BSE_REDEMPTION_BALUNITDATA_BSE");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // execute must receive six strings in this order: client id, BSE client id, member id,
            // ARN number, distributor code, report type; with fewer, the index error is caught
            // below and only logged, leaving response null.
            nameValuePairs.add(new BasicNameValuePair("clientid", arg0[0]));
            nameValuePairs.add(new BasicNameValuePair("bseclientid", arg0[1]));
            nameValuePairs.add(new BasicNameValuePair("memberid", arg0[2]));
            nameValuePairs.add(new BasicNameValuePair("ARNNo", arg0[3]));
            nameValuePairs.add(new BasicNameValuePair("distributorcode", arg0[4]));//dist code
            nameValuePairs.add(new BasicNameValuePair("reporttype", arg0[5]));
            System.err.println("Switch_AMCActiveBSEList " + "https://api.example/mobileappservice/IinvestService.asmx/" + "Get_BSE_REDEMPTION_BALUNITDATA_BSE?" + "clientid=" + arg0[0] + "&bseclientid=" + arg0[1] + "&memberid=" + arg0[2] + "&ARNNo=" + arg0[3] +
                    "&distributorcode=" + arg0[4] + "&reporttype=" + arg0[5]);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = client.execute(httppost);
        } catch (Exception e) {
            Log.e("Fail", "Switch_AMCActiveBSEList " + e);
        }
        // When the request failed, response is still null and this block's catch handles the
        // failure, so responseText stays null.
        try {
            is = response.getEntity().getContent();
            // The body is decoded as ISO-8859-1 and its lines are joined with no separator, which
            // the JSON parser does not need.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            responseText = sb.toString();
            System.err.println("response " + responseText);
        } catch (Exception e) {
            Log.e("Error Converting Result", "Switch_AMCActiveBSEList " + e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ignored) {
            }
            // The finally block runs on every path, so the stream is closed if it was opened and
            // the client's connections are released even after an error.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // The form is reset before parsing, so it is cleared even when the response is missing
            // or is not a JSON array.
            OrderFormFragment.amcEdit.setText("");
            OrderFormFragment.fundEdit.setText("");
            OrderFormFragment.folioEdit.setText("");
            OrderFormFragment.txnModeEdit.setText("PHYSICAL");
            OrderFormFragment.redeemAllEdit.setText("No");
            OrderFormFragment.amountRadio.setChecked(true);
            OrderFormFragment.amountEdit.setText("");
            OrderFormFragment.amountEdit.setEnabled(true);
            OrderFormFragment.unitEdit.setText("");
            OrderFormFragment.unitEdit.setEnabled(false);
            OrderFormFragment.dpcEdit.setText("No");
            // Both lists are cleared so each run replaces the previous result instead of appending
            // to it.
            OrderFormFragment.amcItems.clear();
            OrderFormFragment.amcNames.clear();
            JSONArray jsonArray = new JSONArray(responseText);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);
                AmcItem amcItem = new AmcItem();
                // optString gives an empty string and optDouble gives NaN for a missing key;
                // FOLIONO goes into type, SCHEMENAME into name, BalQty into amount and NAV into
                // value.
                amcItem.setCode(jsonObject.optString("AMCCODE"));
                amcItem.setType(jsonObject.optString("FOLIONO"));
                amcItem.setName(jsonObject.optString("SCHEMENAME"));
                amcItem.setAmount(jsonObject.optDouble("BalQty"));
                amcItem.setValue(jsonObject.optDouble("NAV"));
                OrderFormFragment.amcItems.add(amcItem);
            }
            // collect each AMC code once, ignoring case
            for (int i = 0; i < OrderFormFragment.amcItems.size(); i++) {
                AmcItem amcItem = OrderFormFragment.amcItems.get(i);
                // This is a linear scan of the names gathered so far; for codes "ABC", "abc" and
                // "XYZ" the result is ["ABC", "XYZ"], keeping the first spelling seen.
                boolean isNewAmc = true;
                for (int j = 0; j < OrderFormFragment.amcNames.size(); j++) {
                    if (amcItem.getCode().equalsIgnoreCase(OrderFormFragment.amcNames.get(j))) {
                        isNewAmc = false;
                        break;
                    }
                }
                if (isNewAmc) {
                    OrderFormFragment.amcNames.add(amcItem.getCode());
                }
            }
            progressDialog.dismiss();
        } catch (Exception e) {
            // Parsing errors land here; items added before the failure stay in amcItems, while
            // amcNames stays empty if the failure happened while reading the array.
            progressDialog.dismiss();
            Log.e("Error parssing Result", "Switch_AMCActiveBSEList " + e);
        }
    }
}
