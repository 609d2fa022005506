/*
 * Loads the BSE client master record for one client on the purchase screen and applies it to
 * PurchaseFragment: the EUIN field, the matching member from PurchaseMemberTask.distributors, the
 * order button state and the client type. It then starts PurchaseActiveAmcTask for an additional
 * purchase under the checked checkbox, or PurchaseAmcBseListTask otherwise. A progress dialog is
 * shown from the constructor and dismissed in onPostExecute on success and failure, so the task
 * must be built on the UI thread. The raw response passes from the background step to
 * onPostExecute through the result field.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import synotor.myproject.fragments.PurchaseFragment;
import synotor.myproject.model.BseMember;

@SuppressLint("StaticFieldLeak")
public class PurchaseClientMasterTask extends AsyncTask<String, Void, String> {
    public PurchaseClientMasterTask(Activity activity) {
        this.activity = activity;

        // Shown at construction rather than in onPreExecute and not cancelable, so the user is
        // held on it until onPostExecute dismisses it.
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

            System.err.println("Purchase_GetClientMasterFromClientCodeBSE http://service.example/mobileappservice/IinvestService.asmx/Get_ClientMaster_FromClientCode_BSE"+"?distributorcode="+params[0]+"&bseclientid="+params[1]+"&memberid="+params[2]);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            response = httpclient.execute(httppost);
        } catch (Exception e) {
            // This catch does not return, so after a failed request response stays null, the read
            // below throws and is caught, and result stays null for onPostExecute.
            Log.e("Fail", "Purchase_GetClientMasterFromClientCodeBSE " + e);

        }

        try {
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            result = sb.toString();
            System.err.println("response " + result);

        } catch (Exception e) {
            Log.e("Error Converting Result", "Purchase_GetClientMasterFromClientCodeBSE " + e);
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception ignored) {
            }
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);


        try {


            // Only the first element is used; with an empty array optJSONObject returns null and
            // the next line throws into the catch, which shows the toast.
            JSONArray jsonArray = new JSONArray(this.result);
            productDetails = jsonArray.optJSONObject(0);
            PurchaseFragment.euinNumber.setText(productDetails.optString("EUINNo"));

            // Pick the member whose EUIN and member id match this client
            for (int i = 0; i < PurchaseMemberTask.distributors.size(); i++){
                // The first member matching both EUIN and member id, compared case-insensitively,
                // wins. With EUIN E1, member M2 and distributors [(E1,M1),(E1,M2)], index 1 is
                // picked. If none match, selectedSchemeCode and pendingCount keep their earlier
                // values.
                BseMember bseMember = PurchaseMemberTask.distributors.get(i);
                if (bseMember.getEuinNo().equalsIgnoreCase(productDetails.optString("EUINNo")) && bseMember.getMemberCode().equalsIgnoreCase(PurchaseFragment.memberIdOfBse.getText().toString())){
                    // The matched member's ARN number becomes selectedSchemeCode, which both
                    // follow-up tasks below receive.
                    PurchaseFragment.selectedSchemeCode = bseMember.getArnNumber();
                    PurchaseFragment.pendingCount = i;
                    break;
                }
            }
            // Runs only when no admin distributor code is stored; when one is stored, the order
            // button keeps its current state.
            if (preferences.getString("Admin_DistributorCode", "").length() == 0){
                // optBoolean gives false when the key is missing, so a record without
                // AllowTransaction greys out and disables the order button.
                if (productDetails.optBoolean("AllowTransaction")){
                    PurchaseFragment.buttonOrder.setClickable(true);
                    PurchaseFragment.buttonOrder.setBackgroundDrawable(ViewUtils.createPrimaryBackground(activity));
                }else {
                    PurchaseFragment.buttonOrder.setClickable(false);
                    PurchaseFragment.buttonOrder.setBackgroundDrawable(ViewUtils.createGreyBackground(activity));
                }

            }
            // Unlike the opt calls above, getString throws when ClientType is missing, which skips
            // both follow-up tasks and shows the error toast.
            PurchaseFragment.txnModeCode = productDetails.getString("ClientType");
            PurchaseFragment.txnMode.setText("");
            Date date = Calendar.getInstance().getTime();
            // Today's date in year-month-day form is sent as the third argument to
            // PurchaseActiveAmcTask.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Both conditions are needed: the checkbox checked and the purchase type text exactly
            // "ADDITIONAL", case-sensitive; otherwise the AMC list for the distributor and the
            // matched ARN is loaded.
            if (PurchaseFragment.checkBox.isChecked() && PurchaseFragment.purchaseType.getText().toString().equals("ADDITIONAL")){
                new PurchaseActiveAmcTask(activity)
                        .execute(PurchaseFragment.selectedFolio, PurchaseFragment.selectedClientCode, formatter.format(date), PurchaseFragment.memberIdOfBse.getText().toString(), PurchaseFragment.selectedSchemeCode, preferences.getString("DistributorCode", ""),"P");
            } else{
                new PurchaseAmcBseListTask(activity)
                        .execute(preferences.getString("DistributorCode", ""), PurchaseFragment.selectedSchemeCode);
            }


            // Dismissed only after the follow-up task has been started.
            progressDialog.dismiss();

        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(activity, "Unable to load client details. Please try again.", Toast.LENGTH_LONG).show();
            Log.e("Error parssing Result", "Purchase_GetClientMasterFromClientCodeBSE " + e);

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
