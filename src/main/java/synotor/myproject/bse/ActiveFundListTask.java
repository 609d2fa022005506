/*
 * Fetches the schemes the service lists as active for one client and order context and loads them
 * into PurchaseFragment's shared fund lists. The constructor shows a blocking progress dialog at
 * once. doInBackground posts eight form fields and reads the reply into responseText.
 * onPostExecute parses that text on the UI thread and dismisses the dialog whether parsing
 * succeeds or fails. The two phases share state only through instance fields, and doInBackground
 * always returns null, so the result argument carries nothing.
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
import synotor.myproject.model.FundItem;
import synotor.myproject.fragments.PurchaseFragment;

@SuppressLint("StaticFieldLeak")
public class ActiveFundListTask extends AsyncTask<String, Void, String> {

	private ProgressDialog progressDialog;
	private HttpResponse httpResponse;
	private InputStream responseStream;
	/**
	 * Written by doInBackground and read by onPostExecute. It stays null on a fresh task when the
	 * request or read fails, which makes the later JSON parse throw and land in the error path.
	 */
	private String responseText;
	private JSONObject fundItem;

	/**
	 * The dialog is shown here rather than in onPreExecute, so it appears as soon as the task is
	 * built and stays up until onPostExecute dismisses it. The user cannot cancel it.
	 */
	public ActiveFundListTask(Activity activity) {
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
				"http://service.example/mobileappservice/IinvestService.asmx/GetActiveFund_BSE");

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<>();
			// data must hold at least eight values in this fixed order. Fewer makes the index
			// throw, which the catch below only logs, leaving httpResponse null.
			nameValuePairs.add(new BasicNameValuePair("amccode", data[0]));
			nameValuePairs.add(new BasicNameValuePair("ClientCode", data[1]));
			nameValuePairs.add(new BasicNameValuePair("BSEClientCode", data[2]));
			nameValuePairs.add(new BasicNameValuePair("ASONDATE", data[3]));
			nameValuePairs.add(new BasicNameValuePair("MemberID", data[4]));
			nameValuePairs.add(new BasicNameValuePair("ARNNO", data[5]));

			nameValuePairs.add(new BasicNameValuePair("distributorcode", data[6]));
			nameValuePairs.add(new BasicNameValuePair("reporttype", data[7]));
			System.err.println("Purchase_FundActiveBSEList http://service.example/mobileappservice/IinvestService.asmx/GetActiveFund_BSE"
                    + "?amccode=" + data[0] + "&ClientCode=" + data[1]
                    + "&BSEClientCode=" + data[2] + "&ASONDATE=" + data[3]
                    + "&MemberID=" + data[4] + "&ARNNO=" + data[5]
                    + "&distributorcode=" + data[6] + "&reporttype=" + data[7]);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			httpResponse = client.execute(httppost);
		} catch (Exception e) {
			Log.e("Fail", "Purchase_FundActiveBSEList " + e);
		}
		// If the request failed, httpResponse is null and this block throws at once. The error is
		// only logged and responseText stays null.
		try {
			responseStream = httpResponse.getEntity().getContent();
			// Decodes the body as ISO-8859-1 through an 8-character buffer. readLine drops line
			// terminators, so a multi-line body is joined into one line.
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(responseStream, "iso-8859-1"), 8);
			StringBuilder stringBuilder = new StringBuilder();
			String newLine;
			while ((newLine = bufferedReader.readLine()) != null) {
				stringBuilder.append(newLine);
			}
			responseStream.close();
			responseText = stringBuilder.toString();
			System.err.println("response " + responseText);
		} catch (Exception e) {
			Log.e("Error Converting Result", "Purchase_FundActiveBSEList " + e);
		} finally {
			// Closes the stream again for the paths where the earlier close was skipped, then
			// shuts down the connection manager so the client built for this call releases its
			// connections.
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
			// Both shared lists are emptied before parsing, so any failure below leaves allFunds
			// empty and filteredFunds empty or partly filled.
			PurchaseFragment.filteredFunds.clear();
			PurchaseFragment.allFunds.clear();
			JSONArray array = new JSONArray(responseText);
			for (int i = 0; i < array.length(); i++) {
				// optJSONObject yields null for a non-object element, and the optString call then
				// throws into the catch. Missing keys give empty strings.
				fundItem = array.optJSONObject(i);
				FundItem item = new FundItem();
				item.setCode(fundItem
                        .optString("SCHEME_CODEBSE"));
				item.setName(fundItem.optString(
                        "SCHEMENAME"));
				// skip schemes already in the list
				Boolean unique = true;
				// Linear scan against the items already kept, so n schemes cost up to about n²/2
				// equals checks, and FundItem.equals decides what is a duplicate. Example: three
				// items where the third equals the first leave two in the list.
				for (int j = 0; j < PurchaseFragment.filteredFunds
						.size(); j++) {
					if (item.equals(PurchaseFragment.filteredFunds.get(j))) {
						unique = false;
						break;
					}
				}
				if (unique)
					PurchaseFragment.filteredFunds.add(item);
			}
			// allFunds receives the same deduplicated items, so both lists hold the same contents
			// after a successful parse.
			PurchaseFragment.allFunds.addAll(PurchaseFragment.filteredFunds);
			progressDialog.dismiss();
		} catch (Exception e) {
			progressDialog.dismiss();
			// The toast borrows the dialog's context because this class keeps no Activity field.
			Toast.makeText(progressDialog.getContext(), "Unable to load funds", Toast.LENGTH_SHORT).show();
			Log.e("Error parssing Result", "Purchase_FundActiveBSEList " + e);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
