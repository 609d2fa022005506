/*
 * Loads the BSE client master record for one client on the switch order form and applies it to
 * OrderFormFragment: the EUIN field, the matching member from SwitchMemberTask.distributors, the
 * place-order button state and the client type. It then starts RedemptionBalanceTask when the ARN
 * checkbox is checked, or SwitchAmcBseTask otherwise. A non-cancelable progress dialog is shown
 * from the constructor and dismissed in onPostExecute on success and failure, so construction must
 * happen on the UI thread. The response body passes to onPostExecute through the result field.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.model.BseMember;

@SuppressLint("StaticFieldLeak")
public class SwitchClientMasterTask extends AsyncTask<String, Void, String> {
    public SwitchClientMasterTask(Activity activity) {
        this.activity = activity;

        // Shown at construction and not cancelable, so the screen stays blocked until
        // onPostExecute dismisses it.
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();

        preferences = activity.getSharedPreferences(activity.getString((StringResources.app_name)), Context.MODE_PRIVATE);

    }

    private Activity activity;
    private JSONObject productDetails;
    private HttpResponse response;
    private InputStream is;
    private String result;
    private SharedPreferences preferences;
    private ProgressDialog progressDialog;
    @Override
    protected String doInBackground(String... params) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://service.example/mobileappservice/IinvestService.asmx/Get_ClientMaster_FromClientCode_BSE");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Expects distributor code, BSE client id and member id, in that order.
            nameValuePairs.add(new BasicNameValuePair("distributorcode", params[0]));
            nameValuePairs.add(new BasicNameValuePair("bseclientid", params[1]));
            nameValuePairs.add(new BasicNameValuePair("memberid", params[2]));

            System.err.println("Switch_GetClientMasterFromClientCodeBSE http://service.example/mobileappservice/IinvestService.asmx/Get_ClientMaster_FromClientCode_BSE"+"?distributorcode="+params[0]+"&bseclientid="+params[1]+"&memberid="+params[2]);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            response = httpclient.execute(httppost);
        } catch (Exception e) {
            // This catch does not return, so a failed request leaves response null; the read below
            // then throws and is caught, and result stays null.
            Log.e("Fail", "Switch_GetClientMasterFromClientCodeBSE " + e);

        }

        try {
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            // Uses the Charset constant, which cannot throw an unsupported-encoding exception the
            // way a charset name string can.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            result = sb.toString();
            System.err.println("response " + result);

        } catch (Exception e) {
            Log.e("Error Converting Result", "Switch_GetClientMasterFromClientCodeBSE " + e);
        } finally {
            // Only the connection manager is shut down here; the stream is closed inside the try,
            // on the success path only.
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);


        try {


            JSONArray jsonArray = new JSONArray(this.result);
            // Only the first element is used; an empty array yields null here and the next line
            // throws into the catch and its toast.
            productDetails = jsonArray.optJSONObject(0);
            OrderFormFragment.euinEdit.setText(productDetails.optString("EUINNo"));

            // Pick the member whose EUIN and member id match this client
            for (int i = 0; i < SwitchMemberTask.distributors.size(); i++){
                // The first member matching both EUIN and member id, compared case-insensitively,
                // wins. With EUIN E1, member M2 and distributors [(E1,M1),(E1,M2)], index 1 is
                // picked. With no match, fundCode and selectedPosition keep their earlier values.
                BseMember bseMember = SwitchMemberTask.distributors.get(i);
                if (bseMember.getEuinNo().equalsIgnoreCase(productDetails.optString("EUINNo")) && bseMember.getMemberCode().equalsIgnoreCase(OrderFormFragment.memberIdEdit.getText().toString())){
                    OrderFormFragment.fundCode = bseMember.getArnNumber();
                    OrderFormFragment.selectedPosition = i;
                    break;
                }
            }
            // Skipped entirely when an admin distributor code is stored, leaving the button as it
            // was.
            if (preferences.getString("Admin_DistributorCode", "").length() == 0){
                // AllowRedemption controls the button here; optBoolean gives false when it is
                // missing, so ordering is disabled.
                if (productDetails.optBoolean("AllowRedemption")){
                    OrderFormFragment.placeOrderButton.setClickable(true);
                    OrderFormFragment.placeOrderButton.setBackgroundDrawable(ViewUtils.createPrimaryBackground(activity));
                }else {
                    OrderFormFragment.placeOrderButton.setClickable(false);
                    OrderFormFragment.placeOrderButton.setBackgroundDrawable(ViewUtils.createGreyBackground(activity));
                }

            }
            // getString throws when ClientType is missing, which skips both follow-up tasks and
            // shows the toast.
            OrderFormFragment.purchaseType = productDetails.getString("ClientType");

            OrderFormFragment.txnModeEdit.setText("");
                // When checked, the balance task receives AMC code, ARN code, member id, matched
                // fund code, distributor code and "S"; otherwise the AMC list for the distributor
                // and fund code is loaded.
                if (OrderFormFragment.arnCheckBox.isChecked()){
                    new RedemptionBalanceTask(activity)
                            .execute(OrderFormFragment.amcCode, OrderFormFragment.arnCode, OrderFormFragment.memberIdEdit.getText().toString(), OrderFormFragment.fundCode, preferences.getString("DistributorCode", "") ,"S");
                }else {
                        new SwitchAmcBseTask(activity)
                                .execute(preferences.getString("DistributorCode", ""), OrderFormFragment.fundCode);
                }


            // Dismissed only after the follow-up task has been started.
            progressDialog.dismiss();

        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(activity, "Unable to load client details. Please try again.", Toast.LENGTH_LONG).show();
            Log.e("Error parssing Result", "Switch_GetClientMasterFromClientCodeBSE " + e);

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
