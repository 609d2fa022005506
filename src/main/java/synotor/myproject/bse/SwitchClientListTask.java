/*
 * Loads the client list for a distributor and member into two static lists, preselects the first
 * client on OrderFormFragment, and chains SwitchBseClientListTask for that client. It shows no
 * dialog of its own. The fragment's shared progressDialog is dismissed here only when parsing or
 * preselection fails; on success this task leaves it open. doInBackground saves the distributor
 * code and member id in fields so onPostExecute can pass them on.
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
import synotor.myproject.model.ClientItem;
import synotor.myproject.fragments.OrderFormFragment;

@SuppressLint("StaticFieldLeak")
public class SwitchClientListTask extends AsyncTask<String, Void, String> {

	/**
	 * Shared static lists filled by onPostExecute. allClients receives the same items as clients,
	 * with no deduplication.
	 */
	public static ArrayList<ClientItem> clients = new ArrayList<>();
    public static ArrayList<ClientItem> allClients = new ArrayList<>();
	private Activity activity;
	private HttpResponse httpResponse;
	private InputStream responseStream;
	private String responseText;
	private JSONObject clientItem;
	private SharedPreferences preferences;
	/**
	 * Copied from data in doInBackground and forwarded as the chained task's first two arguments.
	 */
	private String distributorCode;
	private String memberId;

	public SwitchClientListTask(Activity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences(
                activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
	}

	@Override
	protected String doInBackground(String... data) {
		HttpClient client = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"http://service.example/mobileappservice/IinvestService.asmx/GetClientList_BSE_MobileApp");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<>();
			nameValuePairs.add(new BasicNameValuePair("distributorcode",
					data[0]));
			// data holds the distributor code, member id and client code in that order. ClientType
			// below is F only when the Family preference equals "1" ignoring case, so a missing
			// preference, which defaults to "0", sends I.
			nameValuePairs.add(new BasicNameValuePair("MemberId", data[1]));
			// F = family clients, I = individual clients
			if (preferences.getString("Family", "0").equalsIgnoreCase("1"))
				nameValuePairs
						.add(new BasicNameValuePair("ClientType", "F"));
			else
				nameValuePairs
						.add(new BasicNameValuePair("ClientType", "I"));
			nameValuePairs.add(new BasicNameValuePair("CLIENTCODE", data[2]));
			distributorCode = data[0];
			memberId = data[1];
			// Logs the pairs through the list's toString rather than as a query string.
			System.err.println("Switch_GETClientList http://service.example/mobileappservice/IinvestService.asmx/GetClientList_BSE_MobileApp"
                    + nameValuePairs);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			httpResponse = client.execute(httppost);
		} catch (Exception e) {
			Log.e("Fail", "Switch_GETClientList " + e);
			// Returning early skips the read entirely, so responseText stays null. The parse in
			// onPostExecute then fails into the catch, which dismisses the shared dialog.
			return null;
		}
		try {
			responseStream = httpResponse.getEntity().getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(responseStream, "iso-8859-1"),
					8);
			StringBuilder stringBuilder = new StringBuilder();
			String newLine;
			while ((newLine = bufferedReader.readLine()) != null) {
				stringBuilder.append(newLine);
			}
			responseStream.close();
			responseText = stringBuilder.toString();
			System.err.println("response " + responseText);
		} catch (Exception e) {
			// A read failure is only logged, and onPostExecute still runs and fails on the missing
			// text.
			Log.e("Error Converting Result", "Switch_GETClientList " + e);
		} finally {
			try {
				if (responseStream != null)
					responseStream.close();
			} catch (Exception ignored) {
			}
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			// Cleared before parsing, so a failure leaves the static lists empty or partly filled.
			clients.clear();
			allClients.clear();
			JSONArray array = new JSONArray(responseText);
			for (int i = 0; i < array.length(); i++) {
				clientItem = array.optJSONObject(i);
				ClientItem item = new ClientItem();
				item.setCode(clientItem.optString("PRT_CD"));
				item.setName(clientItem.optString("PRT_NM"));
				clients.add(item);
			}
			allClients.addAll(clients);
			// preselect the first client
			ClientItem item = clients.get(0);
			// The selected client's code is stored in OrderFormFragment.amcCode, and the same code
			// is sent as the chained task's third argument. clients.get(0) above throws on an
			// empty reply, which sends control to the catch with no chained request.
			OrderFormFragment.amcCode = item.getCode();
			OrderFormFragment.clientEdit.setText(item.getName());
			new SwitchBseClientListTask(activity).execute(distributorCode,
					memberId, item.getCode());
		} catch (Exception e) {
			Log.e("Error parssing Result", "Switch_GETClientList " + e);
			// Only the failure path dismisses the fragment's dialog here.
			OrderFormFragment.progressDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
