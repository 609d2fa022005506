/*
 * Fetches the member records for a distributor code and, on the UI thread, fills two static lists,
 * then starts SwitchClientListTask for the first member. doInBackground posts strings[0] and keeps
 * the raw body. onPostExecute parses the body as a JSON array of member records, keeps every
 * record in distributors, and keeps distinct codes in memberCodes. It then writes the first code
 * into OrderFormFragment's member field and chains the next task using values from shared
 * preferences. This task shows no dialog of its own; the failure path dismisses
 * OrderFormFragment's static dialog, which is expected to be showing.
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
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.model.BseMember;

@SuppressLint("StaticFieldLeak")
public class SwitchMemberTask extends AsyncTask<String, Void, String> {

    /**
     * Static and shared; it is replaced on every parse and holds one BseMember per array element,
     * repeated codes included.
     */
    public static ArrayList<BseMember> distributors = new ArrayList<>();
    /**
     * Holds unique member codes, compared ignoring case and kept in arrival order. Index 0 drives
     * both the member field and the next request.
     */
    public static ArrayList<String> memberCodes = new ArrayList<>();
    private Activity activity;
    private HttpResponse httpResponse;
    private InputStream inputStream;
    private String response;
    private JSONObject json;
    private SharedPreferences preferences;

    public SwitchMemberTask(Activity activity) {
        this.activity = activity;
        // The preferences file name comes from the app-name string resource. The DistributorCode
        // and UserCode entries are read from it after parsing.
        this.preferences = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost("http://service.example/mobileappservice/IinvestService.asmx/GetDistributorInfo_BSE");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            // The distributor code travels as a form field. A missing argument throws inside the
            // try, so httpResponse remains null.
            nameValuePairs.add(new BasicNameValuePair("distributorcode", strings[0]));
            System.err.println("Switch_MemberOfBSEList http://service.example/mobileappservice/IinvestService.asmx/GetDistributorInfo_BSE?distributorcode="
                    + strings[0]);

            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(post);

        } catch (Exception e) {
            Log.e("Fail", "Switch_MemberOfBSEList " + e);
        }
        try {
            // With no response, this call throws and the catch leaves response null. That null
            // reaches onPostExecute and fails there.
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
            // The body carries member credentials, so only its size is logged
            System.err.println("response length " + response.length());

        } catch (Exception e) {
            Log.e("Error Converting Result", "Switch_MemberOfBSEList " + e);
        } finally {
            try {
                // The stream may already have been closed by the try. This covers a read that
                // stopped partway with an exception.
                if (inputStream != null) inputStream.close();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // Clearing first means an exception during parsing leaves both lists empty, not mixed
            // with the earlier result.
            distributors.clear();
            memberCodes.clear();

            JSONArray jsonArr = new JSONArray(response);
            for (int i = 0; i < jsonArr.length(); ++i) {
                // A non-object element yields null, and the next field access throws. Records
                // parsed before that point stay in distributors.
                json = jsonArr.optJSONObject(i);
                BseMember info = new BseMember();
                info.setId(json.optString("Id"));
                info.setMemberCode(json.optString("Membercode"));
                info.setUserId(json.optString("UserId"));
                info.setPassword(json.optString("Password"));
                info.setSubBroker(json.optString("SubBroker"));
                info.setEuinNo(json.optString("EUINNo"));
                info.setMfdMfi(json.optString("MFD_MFI"));
                info.setEuinHolder(json.optString("EUINHOLDER"));
                info.setArnNumber(json.optString("ARNNUMBER"));
                distributors.add(info);

                // The flag stays true unless some stored code equals this one ignoring case. For
                // example, "M7", "m7", "M9" give memberCodes ["M7", "M9"] and three distributors.
                boolean isInList = true;
                for (int j = 0; j < memberCodes.size(); j++) {
                    if (memberCodes.get(j).equalsIgnoreCase(json.optString("Membercode"))) {
                        isInList = false;
                        break;
                    }
                }
                if (isInList) memberCodes.add(json.optString("Membercode"));
            }
            // If the array was empty, memberCodes.get(0) throws here, and the catch dismisses the
            // dialog and shows the toast.
            OrderFormFragment.memberIdEdit.setText(memberCodes.get(0));
            // Passes the distributor code, the first member code and the user code, in that order.
            // The preference values default to an empty string.
            new SwitchClientListTask(activity).execute(
                    preferences.getString("DistributorCode", ""), memberCodes.get(0),
                    preferences.getString("UserCode", ""));

        } catch (Exception e) {
            Log.e("Error parssing Result", "Switch_MemberOfBSEList " + e);
            // Only errors dismiss OrderFormFragment's dialog here; the success path leaves it
            // showing while the chained task runs.
            OrderFormFragment.progressDialog.dismiss();
            Toast.makeText(activity, "Unable to load member list", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
