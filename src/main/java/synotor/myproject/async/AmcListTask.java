/*
 * Fetches the AMC list from a remote service on a background thread and publishes it into the
 * shared static list amcs. onPreExecute shows a non-cancelable progress dialog, doInBackground
 * posts an empty request and parses the reply into root, and onPostExecute turns the "Table" array
 * of root into AmcItem objects before dismissing the dialog. The three steps pass data only
 * through fields, so any network or parse failure leaves root null, which sends onPostExecute into
 * its catch branch with a toast.
 */
package synotor.myproject.async;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.StyleIds;
import synotor.myproject.model2.AmcItem;

/**
 * Keeps the Activity for the lifetime of the task because the dialog and the failure toast both
 * need it.
 */
@SuppressLint("StaticFieldLeak")
public class AmcListTask extends AsyncTask<String, Void, String> {
	private Activity activity;
	private ProgressDialog progressDialog;
	private InputStream inputStream;
	/**
	 * Static, so every instance and every reader shares one list; it is refilled on the UI thread
	 * in onPostExecute.
	 */
	public static ArrayList<AmcItem> amcs = new ArrayList<>();
	private String response;
	private HttpResponse httpResponse;
	/**
	 * item is reused for each row of the loop in onPostExecute and holds only the last row
	 * afterwards.
	 */
	private JSONObject root, item;

	public AmcListTask(Activity activity){this.activity = activity;}

	@Override
	protected String doInBackground(String... strings) {
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost("https://api.example/mobileappservice/IinvestService.asmx/GetAMC");
		try {
			httpResponse = client.execute(httpPost);
		} catch (Exception e) {
			progressDialog.dismiss();
			Log.e("Fail", "AMCList " + e);
			return null;
		}
		try {
			inputStream = httpResponse.getEntity().getContent();
			// readLine drops line breaks and the lines are appended with no separator, which still
			// leaves valid JSON because whitespace between tokens is not significant.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String Line;
			while ((Line = reader.readLine()) != null) {
				sb.append(Line);
			}
			inputStream.close();
			response = sb.toString();
			System.err.println("response "+response);
			root = new JSONObject(response);
		} catch (Exception e) {
			progressDialog.dismiss();
			Log.e("Error Converting Result", "AMCList " + e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
			client.getConnectionManager().shutdown();
		}
		// The return value is always null; onPostExecute ignores its argument and reads root
		// instead.
		return null;
	}

	@Override
	protected void onPostExecute(String str) {
		super.onPostExecute(str);
		try {
			// optJSONArray gives null when root has no "Table" array, so the length call below
			// throws and the catch branch shows the toast.
			JSONArray jsonArray = root.optJSONArray("Table");
			jsonArray.length();
			// Cleared only after the array was fetched, so a failed run keeps the previous
			// contents of amcs.
			amcs.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				item = jsonArray.optJSONObject(i);
				AmcItem amcItem=new AmcItem();
				// optString yields an empty string for a missing key, so a row without a name or
				// code still becomes an item.
				amcItem.setName(item.optString("AMCName"));
				amcItem.setCode(item.optString("AMCCODE"));
				amcs.add(amcItem);
			}
			progressDialog.dismiss();

		} catch (Exception e) {
			progressDialog.dismiss();
			Toast.makeText(activity, "Unable to load AMC list", Toast.LENGTH_SHORT).show();
			Log.e("Error parssing Result", "AMCList " + e);
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created here on the UI thread before doInBackground starts; every later dismiss call
		// depends on this field being set.
		progressDialog=new ProgressDialog(activity,StyleIds.MyTheme);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
