/*
 * Loads the BSE client list for a distributor, member and client code from the
 * GetBSEClientList_BSE service into two public static lists. This task creates no dialog of its
 * own. It closes OrderFormFragment.progressDialog when it finishes, so the caller must have set
 * and shown that dialog first. doInBackground posts three form fields and keeps the raw body in
 * json. onPostExecute rebuilds clientList, one item per array element, and then copies it into
 * clientListCopy.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.StringResources;
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.model.ClientItem;

/**
 * The annotation silences lint's warning about an AsyncTask declared with Android types.
 */
@SuppressLint("StaticFieldLeak")
public class SwitchBseClientListTask extends AsyncTask<String, Void, String> {

    private InputStream inputStream;
    private HttpResponse httpResponse;
    private JSONObject jRoot;
    /**
     * Raw response body handed from doInBackground to onPostExecute. It stays null after a failed
     * request or read, and parsing then throws.
     */
    private String json;
    /**
     * Shared by every instance and by other classes; each successful run replaces its contents.
     */
    public static ArrayList<ClientItem> clientList= new ArrayList<>();
    /**
     * Filled with the same items as clientList at the end of each successful parse.
     */
    public static ArrayList<ClientItem>  clientListCopy= new ArrayList<>();
    public SwitchBseClientListTask(Activity activity) {
        activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpEntityEnclosingRequestBase httppost;
        httppost = new HttpPost("https://api.example/mobileappservice/IinvestService.asmx/GetBSEClientList_BSE");
        try {
            List<NameValuePair> p = new ArrayList<>();
            // params[0] is the distributor code, params[1] is the member ID and params[2] is the
            // client code. A shorter array throws here and leaves httpResponse null.
            p.add(new BasicNameValuePair("distributorcode", params[0]));
            p.add(new BasicNameValuePair("MemberId", params[1]));
            p.add(new BasicNameValuePair("ClientCode", params[2]));

            // Debug output only; the real request posts these values as a form to the https URL
            // above.
            System.err.println("Switch_BSEClientList " + "http://api.example/mobileappservice/IinvestService.asmx/GetBSEClientList_BSE?" +
                    "distributorcode=" + params[0] +
                    "&MemberId=" + params[1]+
                    "&ClientCode=" + params[2]
            );
            httppost.setEntity(new UrlEncodedFormEntity(p));
            httpResponse = httpClient.execute(httppost);
        } catch (Exception e) {
            Log.e("Fail", "Switch_BSEClientList " + e);
        }
        try {

            HttpEntity result = httpResponse.getEntity();
            inputStream = result.getContent();
            // Decodes the body as ISO-8859-1 and joins its lines without line breaks.
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            json = sb.toString();
            System.err.println("response " + json);
        } catch (Exception e) {
            Log.e("Error Converting Result", "Switch_BSEClientList " + e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                // A failure to close the stream is logged here, but the connection manager is
                // still shut down below.
                Log.e("Error Closing Stream", "Switch_BSEClientList " + e);
            }
            httpClient.getConnectionManager().shutdown();
        }

        // Always null; the parsed data reaches onPostExecute through json.
        return null;
    }

    @Override
    protected void onPostExecute(String res) {
        super.onPostExecute(res);
        try {
            // Both lists are cleared first, so a failed load leaves them empty or partly filled
            // rather than stale.
            clientList.clear();
            clientListCopy.clear();

            JSONArray jArray = new JSONArray(json);

            for (int i = 0; i < jArray.length(); i++) {
                // A non-object element gives null here, and the next call then throws. Missing
                // ClientCode or AppName1 keys become empty strings.
                jRoot = jArray.optJSONObject(i);

                ClientItem clientItem = new ClientItem();
                clientItem.setCode(jRoot.optString("ClientCode"));
                clientItem.setName(jRoot.optString("AppName1"));
                // No duplicates are removed, so repeated clients from the server appear
                // repeatedly.
                clientList.add(clientItem);
            }
            clientListCopy.addAll(clientList);
            OrderFormFragment.progressDialog.dismiss();
        } catch (Exception e) {
            OrderFormFragment.progressDialog.dismiss();
            Log.e("Error parssing Result", "Switch_BSEClientList " + e);
            // The toast uses the fragment dialog's context, because this task keeps no context of
            // its own.
            Toast.makeText(OrderFormFragment.progressDialog.getContext(), "Unable to load client list", Toast.LENGTH_SHORT).show();
        }
    }
}
