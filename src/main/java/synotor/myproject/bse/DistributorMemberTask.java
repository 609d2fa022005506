/*
 * Fetches a distributor's member records on a background thread, stores them in two shared static
 * lists, and then starts ClientListTask2 for the first member code. distributors keeps one
 * BseMember per returned row and is read later by ClientMasterTask; memberCodes keeps each member
 * code once. The task shows no dialog of its own. On failure it dismisses
 * RedemptionFragment.progressDialog, which must therefore already exist when this task finishes.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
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

import synotor.myproject.StringResources;
import synotor.myproject.fragments.RedemptionFragment;
import synotor.myproject.model.BseMember;

@SuppressLint("StaticFieldLeak")
public class DistributorMemberTask extends AsyncTask<String, Void, String> {

    /**
     * Holds every row of the latest reply, in server order, duplicates included. It is cleared at
     * the start of each parse, so after a failed parse it holds only the rows read before the
     * failure.
     */
    public static ArrayList<BseMember> distributors = new ArrayList<>();
    /**
     * Distinct member codes, compared without case and kept in first-seen order; the first entry
     * becomes the default member.
     */
    public static ArrayList<String> memberCodes = new ArrayList<>();
    private InputStream inputStream = null;
    private JSONObject json = null;
    private String response;
    private HttpResponse httpResponse;
    private Activity activity;
    private SharedPreferences prefs;

    public DistributorMemberTask(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    protected String doInBackground(String... params) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://mobile-api.example/mobileappservice/IinvestService.asmx/GetDistributorInfo_BSE");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // params[0], the distributor code, is the only input. A missing value throws here and
            // is only logged.
            nameValuePairs.add(new BasicNameValuePair("distributorcode", params[0]));
            System.err.println("Redemption_MemberOfBSEList http://mobile-api.example/mobileappservice/IinvestService.asmx/GetDistributorInfo_BSE?distributorcode=" + params[0]);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpclient.execute(httppost);
        } catch (Exception e) {
            Log.e("Fail", "Redemption_MemberOfBSEList " + e);
        }
        try {
            // Runs even when the request failed. httpResponse is then null, this line throws, and
            // response stays null for onPostExecute.
            inputStream = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            // the response holds member passwords, so it is not logged
            response = sb.toString();
        } catch (Exception e) {
            Log.e("Error Converting Result", "Redemption_MemberOfBSEList " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Both lists are cleared before parsing, so entries from an earlier run never mix with
            // the new ones.
            distributors.clear();
            memberCodes.clear();
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); ++i) {
                json = array.optJSONObject(i);
                BseMember bseMember = new BseMember();
                bseMember.setId(json.optString("Id"));
                bseMember.setMemberCode(json.optString("Membercode"));
                bseMember.setUserId(json.optString("UserId"));
                bseMember.setPassword(json.optString("Password"));
                bseMember.setSubBroker(json.optString("SubBroker"));
                bseMember.setEuinNo(json.optString("EUINNo"));
                bseMember.setMfdMfi(json.optString("MFD_MFI"));
                bseMember.setEuinHolder(json.optString("EUINHOLDER"));
                bseMember.setArnNumber(json.optString("ARNNUMBER"));
                distributors.add(bseMember);
                Boolean add = true;
                // A linear scan for a case-insensitive duplicate. With codes M1, m1 and M2 in that
                // order, distributors gets three entries and memberCodes gets M1 and M2.
                for (int j = 0; j < memberCodes.size(); ++j) {
                    if (memberCodes.get(j).equalsIgnoreCase(json.optString("Membercode"))) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    memberCodes.add(json.optString("Membercode"));
                }
            }
            // An empty array leaves memberCodes empty, so get(0) throws. The catch then shows the
            // member-list toast without starting the client list.
            RedemptionFragment.memberIdEditText.setText(memberCodes.get(0));
            // The next task receives the distributor code, the first member code and the stored
            // UserCode, in that order. By this point the member id field already shows that same
            // code.
            new ClientListTask2(activity).execute(prefs.getString("DistributorCode", ""), memberCodes.get(0), prefs.getString("UserCode", ""));
        } catch (Exception e) {
            RedemptionFragment.progressDialog.dismiss();
            Log.e("Error parssing Result", "Redemption_MemberOfBSEList " + e);
            Toast.makeText(activity, "Unable to load member list", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
