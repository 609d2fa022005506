/*
 * Fetches the AMC codes available for redemption for one distributor and refills
 * RedemptionFragment's static amcList and amcNames. The constructor shows a non-cancelable
 * progress dialog immediately, and doInBackground posts the distributor code and ARN number and
 * keeps the reply text in response. onPostExecute clears the AMC, fund and amount fields, adds one
 * AmcItem per array element holding only its code, and then collects the distinct codes, ignoring
 * case. A null response produces a short toast instead of a list.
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

@SuppressLint("StaticFieldLeak")
public class RedemptionAmcBseTask extends AsyncTask<String, Void, String> {

    /**
     * The progress dialog is the only link this task keeps to the Activity; its context is reused
     * for the failure toast.
     */
    private ProgressDialog progressDialog;

    private HttpResponse httpResponse;
    private InputStream stream;
    private String response;
    private JSONObject currentItem;

    public RedemptionAmcBseTask(Activity activity) {
        // The dialog is shown from the constructor, so the task must be created on the UI thread.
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
    protected String doInBackground(String... strings) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://api-one.example/mobileappservice/IinvestService.asmx/GetAMC_BSE");

        try {
            // add name value pair in array list
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            // strings[0] is the distributor code and strings[1] the ARN number; fewer than two
            // arguments throws inside this try.
            nameValuePairList.add(new BasicNameValuePair("distributorcode", strings[0]));
            nameValuePairList.add(new BasicNameValuePair("ARNNo", strings[1]));

            System.err.println("Redemption_AMCBSEList http://api-one.example/mobileappservice/IinvestService.asmx/GetAMC_BSE?distributorcode=" + strings[0] + "&ARNNo=" + strings[1]);

            // send the parameters as form-encoded request body
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));

            // execute URL
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            Log.e("Fail", "Redemption_AMCBSEList " + e);
            // If the request fails, the connection is released and the method returns at once.
            // response stays null, which sends onPostExecute to its toast branch.
            httpClient.getConnectionManager().shutdown();
            return null;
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
            // response is set only after the whole body has been read.
            response = stringBuilder.toString();
            System.err.println("response " + response);
        } catch (Exception e) {
            Log.e("Error Converting Result", "Redemption_AMCBSEList " + e);
        } finally {
            // stream is null when getEntity or getContent threw, hence the check before closing.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    Log.e("Error Closing Stream", "Redemption_AMCBSEList " + e);
                }
            }
            httpClient.getConnectionManager().shutdown();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            // Only these three fields are reset here, unlike the fuller reset done when loading
            // balances.
            RedemptionFragment.amcNameEditText.setText("");
            RedemptionFragment.fundNameEditText.setText("");
            RedemptionFragment.amountEditText.setText("");

            RedemptionFragment.amcList.clear();
            RedemptionFragment.amcNames.clear();

            // Both lists are already cleared at this point, so a failed load leaves them empty.
            if (response == null) {
                progressDialog.dismiss();
                Toast.makeText(progressDialog.getContext(), "Unable to load AMC list", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                currentItem = jsonArray.optJSONObject(i);

                AmcItem amcItem = new AmcItem();
                // Only AMC_CODE is read; the item's other fields keep their defaults.
                amcItem.setCode(currentItem.optString("AMC_CODE"));

                RedemptionFragment.amcList.add(amcItem);
            }

            // collect the distinct AMC codes, ignoring case
            for (int i = 0; i < RedemptionFragment.amcList.size(); i++) {
                AmcItem amcItem = RedemptionFragment.amcList.get(i);
                // For example, codes ABC, Abc, XYZ give amcNames [ABC, XYZ], keeping the first
                // spelling. Each check scans the names collected so far.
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

            // Reached only when every element parsed; any exception goes to the catch, which also
            // dismisses the dialog.
            progressDialog.dismiss();

        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Error parssing Result", "Redemption_AMCBSEList " + e);
        }
    }
}
