/*
 * Loads the client list for a distributor and member, makes the first client the current selection
 * on RedemptionFragment, then starts BseClientListTask2 for that client. doInBackground posts the
 * request, choosing ClientType from the stored Family preference, and saves the distributor code
 * and member ID it was given. onPostExecute parses a JSON array of PRT_CD and PRT_NM values into
 * two static lists and passes the saved codes on to the follow-up request. It dismisses the
 * fragment's progress dialog only on failure; on success BseClientListTask2 dismisses it.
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
public class ClientListTask2 extends AsyncTask<String, Void, String> {

  public static ArrayList<ClientItem> clients = new ArrayList<>();
  /**
   * Filled with the same items as clients once every row has parsed.
   */
  public static ArrayList<ClientItem> filteredClients = new ArrayList<>();

  // Fields
  private JSONObject item;
  private HttpResponse response;
  private InputStream inputStream;
  /**
   * distributorCode and memberId are copied from params in doInBackground so that onPostExecute
   * can pass them to the next task.
   */
  private String responseText, distributorCode, memberId;
  private SharedPreferences prefs;
  /**
   * Used only to construct the follow-up BseClientListTask2.
   */
  private Activity activity;

  public ClientListTask2(Activity activity) {
    this.activity = activity;
    prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
  }

  @Override
  protected String doInBackground(String... params) {

    HttpClient httpClient = new DefaultHttpClient();
    HttpPost httpPost = new HttpPost("http://reports.example/mobileappservice/IinvestService.asmx/GetClientList_BSE_MobileApp");

    try {

      List<NameValuePair> nameValuePairs = new ArrayList<>();
      nameValuePairs.add(new BasicNameValuePair("distributorcode", params[0]));
      nameValuePairs.add(new BasicNameValuePair("MemberId", params[1]));

      // A stored Family of "1" (case ignored) sends ClientType F; any other value, or none
      // (default "0"), sends I.
      if (prefs.getString("Family", "0").equalsIgnoreCase("1"))
        nameValuePairs.add(new BasicNameValuePair("ClientType", "F"));
      else
        nameValuePairs.add(new BasicNameValuePair("ClientType", "I"));

      // params[2] is sent as CLIENTCODE but, unlike the first two values, is not kept for the next
      // task.
      nameValuePairs.add(new BasicNameValuePair("CLIENTCODE", params[2]));

      distributorCode = params[0];
      memberId = params[1];

      // Appends the list's toString, so the log shows the pairs as a bracketed name=value list,
      // not as a query string.
      System.err.println("Redemption_GetClientList http://reports.example/mobileappservice/IinvestService.asmx/GetClientList_BSE_MobileApp" +
          nameValuePairs);

      httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

      response = httpClient.execute(httpPost);
    } catch (Exception e) {
      Log.e("Fail", "Redemption_GetClientList " + e);
    }

    try {
      inputStream = response.getEntity().getContent();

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
      Log.e("Error Converting Result", "Redemption_GetClientList " + e);
    } finally {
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
  protected void onPostExecute(String result) {
    super.onPostExecute(result);

    try {
      clients.clear();
      filteredClients.clear();

      JSONArray array = new JSONArray(responseText);

      for (int i = 0; i < array.length(); i++) {

        item = array.optJSONObject(i);

        ClientItem clientItem = new ClientItem();
        clientItem.setCode(item.optString("PRT_CD"));
        clientItem.setName(item.optString("PRT_NM"));

        clients.add(clientItem);
      }

      filteredClients.addAll(clients);

      // An empty array throws here and lands in the catch, which closes the dialog and does not
      // start the next task.
      ClientItem clientItem = clients.get(0);

      // The first client's code goes into bseMemberId and its name into the client field; the same
      // code is sent as ClientCode in the next request.
      RedemptionFragment.bseMemberId = clientItem.getCode();
      RedemptionFragment.clientEditText.setText(clientItem.getName());

      // The dialog is left open on this path; BseClientListTask2 dismisses it when its own parse
      // finishes or fails.
      new BseClientListTask2(activity).execute(distributorCode, memberId, clientItem.getCode());

    } catch (Exception e) {
      // The failure path closes the dialog without showing the user any message.
      RedemptionFragment.progressDialog.dismiss();
      Log.e("Error parssing Result", "Redemption_GetClientList " + e);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }
}
