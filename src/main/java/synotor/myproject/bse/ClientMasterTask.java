/*
 * Loads one client's master record on a background thread, copies its values into the static
 * fields and views of RedemptionFragment, then starts the next lookup in the redemption chain. The
 * progress dialog is built and shown in the constructor, so it is on screen from the moment the
 * task is created, and onPostExecute dismisses it on both paths. onPostExecute matches the record
 * against DistributorMemberTask.distributors, so that list must already be filled for a match to
 * be found. The reply travels from doInBackground to onPostExecute through the response field, not
 * the returned value.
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

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;
import synotor.myproject.fragments.RedemptionFragment;
import synotor.myproject.model.BseMember;

@SuppressLint("StaticFieldLeak")
public class ClientMasterTask extends AsyncTask<String, Void, String> {

    private InputStream inputStream = null;
    private JSONObject json = null;
    private String response;
    private HttpResponse httpResponse;
    private ProgressDialog progressDialog;
    private Activity activity;
    /**
     * Opened under the name of the app_name string resource. It supplies DistributorCode, and also
     * Admin_DistributorCode, which decides whether the place-order button is updated.
     */
    private SharedPreferences prefs;

    public ClientMasterTask(Activity activity) {
        this.activity = activity;
        // Showing a dialog here means the task must be constructed on the UI thread.
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        // keep the screen on while loading
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    protected String doInBackground(String... params) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://mobile-api.example/mobileappservice/IinvestService.asmx/Get_ClientMaster_FromClientCode_BSE");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // Parameters are read by position: distributor code, client id, member id. A shorter
            // array throws here, is logged, and leaves httpResponse null, so no reply is read.
            nameValuePairs.add(new BasicNameValuePair("distributorcode", params[0]));
            nameValuePairs.add(new BasicNameValuePair("bseclientid", params[1]));
            nameValuePairs.add(new BasicNameValuePair("memberid", params[2]));
            System.err.println("Redemption_GetClientMasterFromClientCodeBSE http://mobile-api.example/mobileappservice/IinvestService.asmx/Get_ClientMaster_FromClientCode_BSE?distributorcode=" + params[0] + "&bseclientid=" + params[1] + "&memberid=" + params[2]);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpclient.execute(httppost);
        } catch (Exception e) {
            Log.e("Fail", "Redemption_GetClientMasterFromClientCodeBSE " + e);
        }
        try {
            // Throws when the request above failed. The catch leaves response null, which makes
            // onPostExecute take its error path and show the toast.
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
            Log.e("Error Converting Result", "Redemption_GetClientMasterFromClientCodeBSE " + e);
        } finally {
            try {
                if (inputStream != null) inputStream.close();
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
            // Only the first element is used. For an empty array, optJSONObject returns null and
            // the next line throws, ending in the error toast.
            json = new JSONArray(response).optJSONObject(0);
            RedemptionFragment.euinEditText.setText(json.optString("EUINNo"));
            for (int i = 0; i < DistributorMemberTask.distributors.size();++i){
                BseMember distributor  =  DistributorMemberTask.distributors.get(i);
                // Both comparisons ignore case, and the member code is whatever the member id
                // field shows at this moment. For example, a record with EUINNo e1 matches a
                // distributor entry holding E1 only if that entry's member code also equals the
                // field text.
                if(distributor.getEuinNo().equalsIgnoreCase(json.optString("EUINNo"))&&distributor.getMemberCode().equalsIgnoreCase(RedemptionFragment.memberIdEditText.getText().toString())){
                    // The first match wins. When nothing matches, clientCode and selectedPosition
                    // keep the values they had before this task ran.
                    RedemptionFragment.clientCode = distributor.getArnNumber();
                    RedemptionFragment.selectedPosition = i;
                    break;
                }
            }
            // The AllowRedemption gate applies only while the Admin_DistributorCode preference is
            // empty. When that preference is set, the button's clickability and background are
            // left untouched. A missing AllowRedemption key reads as false and greys the button.
            if(prefs.getString("Admin_DistributorCode", "").length()==0) {
                if (json.optBoolean("AllowRedemption")) {
                    RedemptionFragment.placeOrderButton.setClickable(true);
                    RedemptionFragment.placeOrderButton.setBackgroundDrawable(ViewUtils.createPrimaryBackground(activity));
                } else {
                    RedemptionFragment.placeOrderButton.setClickable(false);
                    RedemptionFragment.placeOrderButton.setBackgroundDrawable(ViewUtils.createGreyBackground(activity));
                }
            }
            // getString, unlike optString, throws when ClientType is missing. Such a reply skips
            // the follow-up task below and shows the error toast.
            RedemptionFragment.txnModeCode = json.getString("ClientType");
            RedemptionFragment.txnModeEditText.setText("");
            Calendar.getInstance().getTime();
            new SimpleDateFormat("yyyy-MM-dd");
            // The checkbox picks which lookup runs next. The checked path sends six values ending
            // in the literal R. The other path sends only the distributor code and the clientCode
            // chosen in the loop above.
            if (RedemptionFragment.arnCheckBox.isChecked())
                new RedemptionAmcActiveBseTask(activity).execute(RedemptionFragment.bseMemberId, RedemptionFragment.fundCode, RedemptionFragment.memberIdEditText.getText().toString(), RedemptionFragment.clientCode, prefs.getString("DistributorCode", ""), "R");
            else
                new RedemptionAmcBseTask(activity).execute(prefs.getString("DistributorCode", ""), RedemptionFragment.clientCode);
            // execute only schedules the next task, so this dialog closes before that task has
            // finished.
            progressDialog.dismiss();
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(activity, "Unable to load client details. Please try again.", Toast.LENGTH_LONG).show();
            Log.e("Error parssing Result", "Redemption_GetClientMasterFromClientCodeBSE " + e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
