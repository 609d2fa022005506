/*
 * Fetches a client list for a distributor, member and client code on a background thread and
 * rebuilds the static clients and allClients lists held by BseClientListTask2. onPreExecute shows
 * a non-cancelable dialog. doInBackground posts three form fields and buffers the reply text into
 * the response field. onPostExecute parses that text as a JSON array and dismisses the dialog. The
 * value passed between the stages is always null, so response is the only channel from the
 * background stage to the UI stage.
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
import synotor.myproject.model.ClientItem;

@SuppressLint("StaticFieldLeak")
public class BseClientListTask3 extends AsyncTask<String, Void, String> {

    private InputStream inputStream = null;
    private JSONObject json = null;
    /**
     * Written in doInBackground and read in onPostExecute. It stays null when the request or the
     * read fails, which makes the JSONArray constructor throw and sends onPostExecute to its error
     * branch.
     */
    private String response;
    private HttpResponse httpResponse;
    /**
     * Created in onPreExecute, so it is non-null by the time onPostExecute dismisses it on either
     * branch.
     */
    private ProgressDialog progressDialog;
    private Activity activity;

    public BseClientListTask3(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://mobile-api.example/mobileappservice/IinvestService.asmx/GetBSEClientList_BSE");
        try {
            // Callers must pass at least three strings, in the order distributor code, member id,
            // client code. A shorter array throws inside this try, is only logged, and leaves
            // httpResponse null.
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("distributorcode", params[0]));
            nameValuePairs.add(new BasicNameValuePair("MemberId", params[1]));
            nameValuePairs.add(new BasicNameValuePair("ClientCode", params[2]));
            System.err.println("Redemption_BSEClientList http://mobile-api.example/mobileappservice/IinvestService.asmx/GetBSEClientList_BSE?distributorcode=" + params[0] + "&MemberId=" + params[1] + "&ClientCode=" + params[2]);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpclient.execute(httppost);
        } catch (Exception e) {
            Log.e("Fail", "Redemption_BSEClientList " + e);
        }
        try {
            // If execute failed above, httpResponse is null and this line throws; the catch logs
            // it and response keeps its null value.
            inputStream = httpResponse.getEntity().getContent();
            // Bytes are decoded as ISO-8859-1, one character per byte. readLine strips line
            // breaks, so a reply split over several lines is joined into one string, which still
            // parses as JSON.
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
            Log.e("Error Converting Result", "Redemption_BSEClientList " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            // Each run creates its own client, so shutting its connection manager down here
            // releases only this run's connections.
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Both lists are cleared before parsing, so a failed parse never leaves the previous
            // client list in place.
            BseClientListTask2.clients.clear();
            BseClientListTask2.allClients.clear();
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); ++i) {
                // optJSONObject returns null for an element that is not an object. The next line
                // then throws, leaving clients partly filled and allClients empty.
                json = array.optJSONObject(i);
                ClientItem clientItem = new ClientItem();
                clientItem.setCode(json.optString("ClientCode"));
                clientItem.setName(json.optString("AppName1"));
                BseClientListTask2.clients.add(clientItem);
            }
            // Copied only after the loop completes, so allClients holds the same items in the same
            // order as clients, or nothing if any element failed.
            BseClientListTask2.allClients.addAll(BseClientListTask2.clients);
            progressDialog.dismiss();
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Error parssing Result", "Redemption_BSEClientList " + e);
            Toast.makeText(activity, "Unable to load client list", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built here rather than in the constructor, so it appears only once execute
        // is called.
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        // keep the screen on while loading
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
