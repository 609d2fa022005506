/*
 * Loads the BSE client list for a distributor and member, fills the shared static client lists,
 * shows the first client in PurchaseFragment and then starts BseClientListTask for that client.
 * doInBackground posts the form and keeps the raw body in the result field instead of returning
 * it, so onPostExecute parses this.result and ignores its own parameter. The distributor code and
 * member id are also stored in fields during the request, because the chained task needs them
 * after parsing.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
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

import synotor.myproject.StringResources;
import synotor.myproject.fragments.PurchaseFragment;
import synotor.myproject.model.ClientItem;

@SuppressLint("StaticFieldLeak")
public class ClientListTask extends AsyncTask<String, Void, String> {

    public ClientListTask(Activity activity) {

        this.activity = activity;
        // The preferences file is named after the app_name string; the "Family" key read in
        // doInBackground comes from it.
        preferences = activity.getSharedPreferences(activity.getString((StringResources.app_name)), Context.MODE_PRIVATE);
    }
    /**
     * Static and shared across classes; each successful parse clears and refills it, so every
     * holder of this reference sees the new clients.
     */
    public static ArrayList<ClientItem> clientList = new ArrayList<>();
    /**
     * Refilled with the same items as clientList after each parse, so later changes to which items
     * clientList holds leave this copy unchanged.
     */
    public static ArrayList<ClientItem> clientListBackup = new ArrayList<>();
    private Activity activity;
    private JSONObject productDetails;
    private HttpResponse response;
    private InputStream is;
    private String result;
    private SharedPreferences preferences;
    private String membersId,distCode;

    @Override
    protected String doInBackground(String... params) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://service.example/mobileappservice/IinvestService.asmx/GetClientList_BSE_MobileApp");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // params needs at least three values in the order distributor code, member id, client
            // code; fewer throws here, is caught below and the task ends without sending a
            // request.
            nameValuePairs.add(new BasicNameValuePair("distributorcode", params[0]));
            nameValuePairs.add(new BasicNameValuePair("MemberId", params[1]));
            // A stored "Family" of "1", in any case, sends client type F; any other value,
            // including the default "0" when nothing is stored, sends I.
            if (preferences.getString("Family", "0").equalsIgnoreCase("1")){
                nameValuePairs.add(new BasicNameValuePair("ClientType", "F"));
            }else {
                nameValuePairs.add(new BasicNameValuePair("ClientType", "I"));
            }
            nameValuePairs.add(new BasicNameValuePair("CLIENTCODE", params[2]));
            distCode = params[0];
            membersId = params[1];
            System.err.println("Purchase_GETClientList http://service.example/mobileappservice/IinvestService.asmx/GetClientList_BSE_MobileApp" + nameValuePairs);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            response = httpclient.execute(httppost);
        } catch (Exception e) {
            Log.e("Fail", "Purchase_GETClientList " + e);
            // Returning here skips the read, so result stays null and the parse in onPostExecute
            // ends in its catch.
            return null;

        }

        try {
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            // The body is decoded as ISO-8859-1 and read line by line; the line breaks are dropped
            // when the lines are joined.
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
            Log.e("Error Converting Result", "Purchase_GETClientList " + e);
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception ignored) {
            }
            // The client is created for each task, so it is shut down after every call whether the
            // read succeeded or not.
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);


        try {
            clientList.clear();
            clientListBackup.clear();
            // Parses the field filled in the background, not the result argument, which
            // doInBackground always sets to null.
            JSONArray jsonArray = new JSONArray(this.result);

            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for an element that is not an object, which makes the
                // next line throw and sends the whole parse to the catch.
                productDetails = jsonArray.optJSONObject(i);
                ClientItem bseMember = new ClientItem();
                bseMember.setCode(productDetails.optString("PRT_CD"));
                bseMember.setName(productDetails.optString("PRT_NM"));

                clientList.add(bseMember);

            }

            clientListBackup.addAll(clientList);
            // An empty array throws here, so the fragment's selected folio and client text keep
            // their old values and only the dialog is dismissed in the catch.
            ClientItem item = clientList.get(0);
            PurchaseFragment.selectedFolio = item.getCode();

            PurchaseFragment.client.setText(item.getName());

            // Chains with the distributor code and member id captured in doInBackground plus the
            // first client's code.
            new BseClientListTask(activity)
                    .execute(distCode, membersId, item.getCode());


        } catch (Exception e) {
            // The dialog belongs to PurchaseFragment; on success this task does not dismiss it.
            PurchaseFragment.progressDialog.dismiss();
            Log.e("Error parssing Result", "Purchase_GETClientList " + e);

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
