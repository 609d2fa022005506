/*
 * Loads the BSE client list for a distributor, member and client code into two static lists,
 * clients and allClients. doInBackground posts three form fields and keeps the raw body in
 * responseText. onPostExecute parses a JSON array of ClientCode and AppName1 values, fills
 * clients, copies them into allClients and dismisses the progress dialog owned by
 * RedemptionFragment. ClientListTask2 starts this task after its own parse, so the fragment's
 * dialog stays open across both requests.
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
import synotor.myproject.model.ClientItem;

@SuppressLint("StaticFieldLeak")
public class BseClientListTask2 extends AsyncTask<String, Void, String> {

  /**
   * Static, so each run clears and refills this one shared list rather than making a new one.
   */
  public static ArrayList<ClientItem> clients = new ArrayList<>();
  /**
   * After a successful parse, holds the same ClientItem objects as clients, in a separate list
   * instance.
   */
  public static ArrayList<ClientItem> allClients = new ArrayList<>();

  // Fields
  private JSONObject item;
  /**
   * Read only when the request succeeds, because the first catch returns early.
   */
  private HttpResponse response;
  private InputStream inputStream;
  private String responseText;

  public BseClientListTask2(Activity activity) {
    activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
  }

  @Override
  protected String doInBackground(String... params) {

    HttpClient httpClient = new DefaultHttpClient();
    HttpPost httpPost = new HttpPost("http://reports.example/mobileappservice/IinvestService.asmx/GetBSEClientList_BSE");

    try {

      // params[0] to params[2] are sent as distributorcode, MemberId and ClientCode;
      // ClientListTask2 passes the first client's code as the third value.
      List<NameValuePair> nameValuePairs = new ArrayList<>();
      nameValuePairs.add(new BasicNameValuePair("distributorcode", params[0]));
      nameValuePairs.add(new BasicNameValuePair("MemberId", params[1]));
      nameValuePairs.add(new BasicNameValuePair("ClientCode", params[2]));

      System.err.println("Redemption_BSEClientList http://reports.example/mobileappservice/IinvestService.asmx/GetBSEClientList_BSE?distributorcode="
          + params[0] + "&MemberId=" + params[1] + "&ClientCode=" + params[2]);

      httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

      response = httpClient.execute(httpPost);
    } catch (Exception e) {
      Log.e("Fail", "Redemption_BSEClientList " + e);
      // Returns before the read step when sending fails; responseText then stays null for
      // onPostExecute.
      return null;
    }

    try {
      inputStream = response.getEntity().getContent();

      // ISO-8859-1 decoding, with the lines concatenated without separators.
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);

      StringBuilder builder = new StringBuilder();

      String line;

      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }

      inputStream.close();

      responseText = builder.toString();

      System.err.println("response " + responseText);
    } catch (Exception e) {
      Log.e("Error Converting Result", "Redemption_BSEClientList " + e);
    }

    return null;
  }

  @Override
  protected void onPostExecute(String result) {
    super.onPostExecute(result);

    try {
      // Cleared first, so a failed parse does not leave the previous client list behind.
      clients.clear();
      allClients.clear();

      JSONArray array = new JSONArray(responseText);

      for (int i = 0; i < array.length(); i++) {

        item = array.optJSONObject(i);

        ClientItem clientItem = new ClientItem();
        // Each row yields one ClientItem from ClientCode and AppName1; rows are not deduplicated.
        clientItem.setCode(item.optString("ClientCode"));
        clientItem.setName(item.optString("AppName1"));

        clients.add(clientItem);
      }

      // The copy is made only after every row has parsed, so on failure allClients stays empty.
      allClients.addAll(clients);

      // This dialog belongs to RedemptionFragment, not the task; it is closed here on success and
      // in the catch on failure.
      RedemptionFragment.progressDialog.dismiss();

    } catch (Exception e) {
      RedemptionFragment.progressDialog.dismiss();
      Log.e("Error parssing Result", "Redemption_BSEClientList " + e);
      // Uses the fragment dialog's context for the toast, since the task keeps no Activity
      // reference.
      Toast.makeText(RedemptionFragment.progressDialog.getContext(), "Unable to load client list", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }
}
