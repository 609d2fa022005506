/*
 * Loads a client's redeemable holdings from a remote service and refills RedemptionFragment's
 * static form fields and lists. onPreExecute shows a non-cancelable progress dialog, and
 * doInBackground posts six positional arguments and keeps the raw reply in response. onPostExecute
 * resets the form to defaults, rebuilds amcList from the JSON array, then builds amcNames as the
 * case-insensitively distinct AMC codes in first-seen order. The fragment's static views and lists
 * must already exist when the result arrives; otherwise the exception is only logged and the
 * dialog dismissed.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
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
import org.json.JSONObject;

import synotor.myproject.StyleIds;
import synotor.myproject.fragments.RedemptionFragment;
import synotor.myproject.model.AmcItem;

/**
 * Lint is silenced because the task keeps the Activity and its progress dialog until it finishes.
 */
@SuppressLint("StaticFieldLeak")
public class RedemptionAmcActiveBseTask extends AsyncTask<String, Void, String> {

    private Activity activity;
    private ProgressDialog progressDialog;

    private HttpResponse httpResponse;
    private InputStream stream;
    private String response;
    private JSONObject currentItem;

    public RedemptionAmcActiveBseTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The progress dialog is built in onPreExecute, which runs on the UI thread just before
        // the background work, so the constructor only stores the Activity.
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://api-one.example/mobileappservice/IinvestService.asmx/Get_BSE_REDEMPTION_BALUNITDATA_BSE");

        try {
            // add name value pair in array list
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            // Six positional strings are required, in this order: clientid, bseclientid, memberid,
            // ARNNo, distributorcode, reporttype.
            nameValuePairList.add(new BasicNameValuePair("clientid", strings[0]));
            nameValuePairList.add(new BasicNameValuePair("bseclientid", strings[1]));
            nameValuePairList.add(new BasicNameValuePair("memberid", strings[2]));
            nameValuePairList.add(new BasicNameValuePair("ARNNo", strings[3]));
            nameValuePairList.add(new BasicNameValuePair("distributorcode", strings[4]));
            nameValuePairList.add(new BasicNameValuePair("reporttype", strings[5]));

            System.err.println("Redemption_AMCActiveBSEList http://api-one.example/mobileappservice/IinvestService.asmx/Get_BSE_REDEMPTION_BALUNITDATA_BSE?clientid=" + strings[0] + "&bseclientid=" + strings[1] + "&memberid=" + strings[2] + "&ARNNo=" + strings[3] + "&distributorcode=" + strings[4] + "&reporttype=" + strings[5]);

            // send the parameters as form-encoded request body
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));

            // execute URL
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            // On failure httpResponse stays null, so the next block throws and response stays
            // null. onPostExecute then takes its toast branch.
            Log.e("Fail", "Redemption_AMCActiveBSEList " + e);
        }

        try {
            // read the response body
            stream = httpResponse.getEntity().getContent();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            stream.close();
            // response is assigned only after the whole body is read, so a read that fails partway
            // still leaves it null.
            response = stringBuilder.toString();
            System.err.println("response " + response);
        } catch (Exception e) {
            Log.e("Error Converting Result", "Redemption_AMCActiveBSEList " + e);
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                Log.e("Fail", "Redemption_AMCActiveBSEList " + e);
            }
            // The client's connections are shut down on every outcome once reading ends.
            httpClient.getConnectionManager().shutdown();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            // The form is reset before the reply is checked, so stale values from an earlier load
            // are cleared even when this load fails. Amount mode is selected with the amount field
            // enabled and the unit field disabled.
            RedemptionFragment.amcNameEditText.setText("");
            RedemptionFragment.fundNameEditText.setText("");
            RedemptionFragment.folioEditText.setText("");
            RedemptionFragment.txnModeEditText.setText("PHYSICAL");
            RedemptionFragment.allUnitsEditText.setText("No");
            RedemptionFragment.amountRadio.setChecked(true);
            RedemptionFragment.amountEditText.setText("");
            RedemptionFragment.amountEditText.setEnabled(true);
            RedemptionFragment.unitEditText.setText("");
            RedemptionFragment.unitEditText.setEnabled(false);
            RedemptionFragment.dpcEditText.setText("No");

            // amcNames is derived from amcList, so both are cleared together to keep them in step.
            RedemptionFragment.amcList.clear();
            RedemptionFragment.amcNames.clear();

            // Only null is treated as a failed load. An empty body reaches JSONArray, throws
            // there, and is logged in the catch below.
            if (response == null) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Unable to load redemption balance. Please try again.", Toast.LENGTH_LONG).show();
                return;
            }

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object. The next call
                // then throws, and items added before it stay in amcList.
                currentItem = jsonArray.optJSONObject(i);

                AmcItem amcItem = new AmcItem();
                amcItem.setCode(currentItem.optString("AMCCODE"));
                amcItem.setName(currentItem.optString("SCHEMENAME"));
                // The folio number is stored through setType. optDouble yields NaN when BalQty or
                // NAV is missing or not numeric.
                amcItem.setType(currentItem.optString("FOLIONO"));
                amcItem.setAmount(currentItem.optDouble("BalQty"));
                amcItem.setValue(currentItem.optDouble("NAV"));

                RedemptionFragment.amcList.add(amcItem);
            }

            // collect the distinct AMC codes, ignoring case
            for (int i = 0; i < RedemptionFragment.amcList.size(); i++) {
                AmcItem amcItem = RedemptionFragment.amcList.get(i);
                // Each code is kept only if no earlier code matches ignoring case. For example,
                // codes ABC, abc, XYZ give amcNames [ABC, XYZ], keeping the first spelling.
                boolean check = true;

                for (int j = 0; j < RedemptionFragment.amcNames.size(); j++) {
                    if (amcItem.getCode().equalsIgnoreCase(RedemptionFragment.amcNames.get(j))) {
                        check = false;
                        break;
                    }
                }

                if (check) {
                    RedemptionFragment.amcNames.add(amcItem.getCode());
                }
            }

            progressDialog.dismiss();
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Error parssing Result", "Redemption_AMCActiveBSEList " + e);
        }
    }
}
