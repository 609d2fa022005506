/*
 * Loads the BSE member records for a fixed distributor code and starts the add-client lookup
 * chain. The rows go into two shared static lists. The first row also fills default values into
 * static fields of FirstApplicationFragment and AddClientActivity, so those must already be set
 * up. Whether parsing succeeds or fails, onPostExecute then starts TaxStatusTask.
 */
package synotor.myproject.AddClient.fetch;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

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

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.AddClient.bankdetails.FirstApplicationFragment;
import synotor.myproject.model.BseMember;

@SuppressLint("StaticFieldLeak")
public class MemberIdTask extends AsyncTask<String, Void, String> {

    /**
     * Shared across the app and refilled on each run: cleared at the start of onPostExecute, then
     * filled with one BseMember for each row parsed.
     */
    public static ArrayList<BseMember> members = new ArrayList<>();
    /**
     * Cleared with members on each run; nothing in this class adds to it.
     */
    public static ArrayList<String> memberCodes = new ArrayList<>();
    private String responseText;
    private InputStream inputStream;
    private JSONObject row;
    private HttpResponse httpResponse;

    @Override
    protected String doInBackground(String... arg0) {
        HttpClient httpClient = new DefaultHttpClient();
        // The execute arguments are ignored; the distributor code is fixed below.
        HttpPost httpPost = new HttpPost("http://backend.example/mobileappservice/IinvestService.asmx/GetDistributorInfo_BSE");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("distributorcode", "V0029"));
            System.err.println("MemberIdOfBSE http://backend.example/mobileappservice/IinvestService.asmx/GetDistributorInfo_BSE" + nameValuePairs);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // If this fails, httpResponse stays null and the read below throws and is caught,
            // leaving responseText null.
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            Log.e("Fail", "MemberIdOfBSE " + e);
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            responseText = sb.toString();
        } catch (Exception e) {
            Log.e("Error Converting Result", "MemberIdOfBSE " + e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignored) {
            }
            // Shuts down this task's own client so its connections are released after each run.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // The lists are cleared before parsing, so a failure part way leaves only the rows
            // already added.
            members.clear();
            memberCodes.clear();
            // The reply must be a top-level JSON array; a null or non-array body throws to the
            // catch.
            JSONArray tableJsonArray = new JSONArray(responseText);
            for (int i = 0; i < tableJsonArray.length(); i++) {
                row = tableJsonArray.optJSONObject(i);
                BseMember member = new BseMember();
                // optString returns an empty string for a missing key, so absent fields become ""
                // and do not stop the loop.
                member.setId(row.optString("Id"));
                member.setMemberCode(row.optString("Membercode"));
                member.setUserId(row.optString("UserId"));
                member.setPassword(row.optString("Password"));
                member.setSubBroker(row.optString("SubBroker"));
                member.setEuinNo(row.optString("EUINNo"));
                member.setMfdMfi(row.optString("MFD_MFI"));
                member.setEuinHolder(row.optString("EUINHOLDER"));
                member.setArnNumber(row.optString("ARNNUMBER"));
                members.add(member);
                // the first member fills the form defaults
                if(i == 0) {
                    FirstApplicationFragment.memberIdBse.setText(row.optString("Membercode"));
                    FirstApplicationFragment.euinNumber.setText(row.optString("EUINNo"));
                    AddClientActivity.arnNumberValue = row.optString("ARNNUMBER");
                    AddClientActivity.mfdMfiValue = row.optString("MFD_MFI");
                    AddClientActivity.subBrokerValue = row.optString("SubBroker");
                    AddClientActivity.bseUserIdValue = row.optString("UserId");
                    AddClientActivity.bsePasswordValue = row.optString("Password");
                }
            }
            // Runs next on success; the catch starts the same task, so the chain continues even
            // when this step fails.
            new TaxStatusTask().execute();
        } catch (Exception e) {
            new TaxStatusTask().execute();
            Log.e("Error parssing Result", "MemberIdOfBSE " + e);
        }
    }

}
