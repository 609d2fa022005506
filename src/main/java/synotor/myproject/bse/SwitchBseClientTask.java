/*
 * Fetches the clients matching a distributor, member and client code, and stores them in the
 * static lists owned by SwitchBseClientListTask. doInBackground posts the three execute arguments
 * in that order and keeps the raw body. onPostExecute parses the body as a JSON array and turns
 * each element into a ClientItem with a code and a name. A progress dialog shown in onPreExecute
 * covers the whole call and is dismissed on both outcomes, with a long toast on failure.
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
public class SwitchBseClientTask extends AsyncTask<String, Void, String> {

    private Activity activity;
    private ProgressDialog progressDialog;
    private HttpResponse httpResponse;
    private InputStream inputStream;
    private String response;
    private JSONObject json;

    public SwitchBseClientTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost("http://service.example/mobileappservice/IinvestService.asmx/GetBSEClientList_BSE");
        // The capacity of 1 is only an initial size; the list grows to hold the three fields added
        // below.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

        try {
            // Expects at least three arguments: distributor code, member id and client code. Fewer
            // throws inside the try and leaves httpResponse null.
            nameValuePairs.add(new BasicNameValuePair("distributorcode", strings[0]));
            nameValuePairs.add(new BasicNameValuePair("MemberId", strings[1]));
            nameValuePairs.add(new BasicNameValuePair("ClientCode", strings[2]));
            System.err.println("Switch_BSEClientList http://service.example/mobileappservice/IinvestService.asmx/GetBSEClientList_BSE?distributorcode="
                    + strings[0] + "&MemberId=" + strings[1] + "&ClientCode=" + strings[2]);

            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(post);

        } catch (Exception e) {
            Log.e("Fail", "Switch_BSEClientList " + e);
        }
        // Returning early when no response arrived leaves response null. onPostExecute then fails
        // to parse it and shows the toast.
        if (httpResponse == null) {
            return null;
        }
        try {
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
            System.err.println("response " + response);

        } catch (Exception e) {
            Log.e("Error Converting Result", "Switch_BSEClientList " + e);
        } finally {
            // Closing again does nothing harmful once the try has closed the stream, and it covers
            // a read that threw midway.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // Both lists are emptied first, so a failed parse leaves no clients rather than the
            // previous ones.
            SwitchBseClientListTask.clientList.clear();
            SwitchBseClientListTask.clientListCopy.clear();

            JSONArray jsonArr = new JSONArray(response);
            for (int i = 0; i < jsonArr.length(); ++i) {
                // A non-object element gives null here and the next access throws. Items already
                // added stay in clientList, while clientListCopy stays empty because it is filled
                // only after the loop.
                json = jsonArr.optJSONObject(i);
                ClientItem clientItem = new ClientItem();
                clientItem.setCode(json.optString("ClientCode"));
                // The name comes from the AppName1 field. optString yields an empty string for a
                // missing field.
                clientItem.setName(json.optString("AppName1"));
                SwitchBseClientListTask.clientList.add(clientItem);
            }
            // clientListCopy receives the same ClientItem references, so a change to an item shows
            // in both lists.
            SwitchBseClientListTask.clientListCopy.addAll(SwitchBseClientListTask.clientList);
            progressDialog.dismiss();
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(activity, "Unable to load client list", Toast.LENGTH_LONG).show();
            Log.e("Error parssing Result", "Switch_BSEClientList " + e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled and keeps the screen on until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
