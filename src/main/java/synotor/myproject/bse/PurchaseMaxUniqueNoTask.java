/*
 * Requests the next unique order number for the selected distributor and BSE member, then uses it
 * to start the purchase order. Unlike the list tasks, it reads nothing from execute's arguments.
 * The user id comes from PurchaseMemberTask.distributors at index PurchaseFragment.pendingCount,
 * the member id from the fragment's memberIdOfBse field, and the distributor code from saved
 * preferences. onPostExecute reads the first object of the JSON reply, maps the transaction mode
 * text to a one-letter code, and hands eighteen positional values to BsePurchaseOrderTask. A
 * blocking dialog stays up from construction until that hand-off.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;
import synotor.myproject.fragments.PurchaseFragment;

@SuppressLint("StaticFieldLeak")
public class PurchaseMaxUniqueNoTask extends AsyncTask<String, Void, String> {

	/**
	 * Kept so onPostExecute can start the follow-up order task and show the failure toast.
	 */
	private Activity activity;
	private ProgressDialog progressDialog;
	private HttpResponse httpResponse;
	private InputStream responseStream;
	private String responseText;
	private JSONObject uniqueNoJson;
	/**
	 * The app's private preferences file, named by the app_name string. DistributorCode is read
	 * from it in both phases and defaults to an empty string.
	 */
	private SharedPreferences preferences;

	public PurchaseMaxUniqueNoTask(Activity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences(
                activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
		progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
		progressDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... data) {

		HttpClient client = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"http://service.example/mobileappservice/IinvestService.asmx/getMaxUniqueNo_BSE");

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<>();
			// pendingCount must be a valid index into distributors. Otherwise this throws and is
			// only logged, leaving httpResponse null.
			nameValuePairs.add(new BasicNameValuePair("userid",
                    PurchaseMemberTask.distributors.get(PurchaseFragment.pendingCount)
                            .getUserId()));
			nameValuePairs.add(new BasicNameValuePair("MemberId",
                    PurchaseFragment.memberIdOfBse.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("distributorcode",
					preferences.getString("DistributorCode", "")));
			System.err.println("Purchase_BSEgetMaxUniqueNo http://service.example/mobileappservice/IinvestService.asmx/getMaxUniqueNo_BSE"
                    + "?userid="
                    + PurchaseMemberTask.distributors.get(PurchaseFragment.pendingCount)
                            .getUserId() + "&MemberId="
                    + PurchaseFragment.memberIdOfBse
                            .getText().toString() + "&distributorcode="
                    + preferences.getString("DistributorCode", ""));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			httpResponse = client.execute(httppost);
		} catch (Exception e) {
			progressDialog.dismiss();
			Log.e("Fail", "Purchase_BSEgetMaxUniqueNo " + e);
		}
		// With a null httpResponse this block fails immediately. responseText then stays null, and
		// onPostExecute shows the failure toast.
		try {
			responseStream = httpResponse.getEntity().getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(responseStream, "iso-8859-1"), 8);
			StringBuilder stringBuilder = new StringBuilder();
			String newLine = null;
			while ((newLine = bufferedReader.readLine()) != null) {
				stringBuilder.append(newLine);
			}
			responseStream.close();
			responseText = stringBuilder.toString();
			System.err.println("response " + responseText);
		} catch (Exception e) {
			progressDialog.dismiss();
			Log.e("Error Converting Result", "Purchase_BSEgetMaxUniqueNo " + e);
		} finally {
			try {
				if (responseStream != null)
					responseStream.close();
			} catch (Exception ignored) {
			}
			// Shuts down the connection manager of this one-use client whether or not the read
			// succeeded.
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			// A reply that is not a JSON array ends in the toast. On an array, only the first row
			// is used, and getJSONObject(0) throws on an empty array, so a reply with no rows also
			// ends in the toast and no order is placed.
			JSONArray array = new JSONArray(responseText);
			uniqueNoJson = array.getJSONObject(0);

			// P = physical, C = CDSL, N = NSDL
			String transactionMode = "";
			// The comparisons ignore case, so "cdsl" maps to C. Any other text leaves the mode as
			// an empty string.
			if (PurchaseFragment.txnMode.getText().toString().equalsIgnoreCase("Physical"))
				transactionMode = "P";
			else if (PurchaseFragment.txnMode.getText().toString().equalsIgnoreCase("CDSL"))
				transactionMode = "C";
			else if (PurchaseFragment.txnMode.getText().toString().equalsIgnoreCase("NSDL"))
				transactionMode = "N";
			// Values are passed as positional varargs, so adding, removing or reordering one
			// shifts every later value. Eighteen values are sent, including the fixed literals "N"
			// and "P" and two trailing empty strings. UniqueNo becomes an empty string if the
			// reply lacks that key.
			new BsePurchaseOrderTask(activity).execute(
                    PurchaseMemberTask.distributors.get(
					PurchaseFragment.pendingCount).getUserId(),
                    PurchaseMemberTask.distributors.get(
					PurchaseFragment.pendingCount).getPassword(),
                    PurchaseMemberTask.distributors.get(
					PurchaseFragment.pendingCount).getSubBroker(),
                    PurchaseFragment.euinNumber.getText().toString(), "N",
                    PurchaseFragment.memberIdOfBse.getText().toString(),
                    PurchaseFragment.Amount.getText().toString(),
					uniqueNoJson.optString("UniqueNo"),
                    PurchaseFragment.Folio.getText().toString(),
                    PurchaseFragment.purchaseType.getText().toString(),
                    transactionMode, PurchaseFragment.selectedClientCode,
                    PurchaseFragment.selectedAmcName,
                    PurchaseFragment.remarks.getText().toString(),
					preferences.getString("DistributorCode", ""), "P",
					"", "");
			// execute returns at once, so the dialog closes without waiting for the order task to
			// finish.
			progressDialog.dismiss();
		} catch (Exception e) {
			progressDialog.dismiss();
			// A failure before the execute call means no order task is started.
			Toast.makeText(activity, "Unable to place purchase order. Please try again.", Toast.LENGTH_LONG).show();
			Log.e("Error parssing Result", "Purchase_BSEgetMaxUniqueNo " + e);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
