/*
 * Fetches the schemes of one AMC from a remote service and publishes them into the shared static
 * list schemes. onPreExecute shows a non-cancelable progress dialog, doInBackground posts
 * strings[0] as amccode and parses the reply into root, and onPostExecute turns each row of the
 * "Table" array into a FundItem named by SCHEMENAME and coded by MSTARID. A network or parse
 * failure leaves root null, so onPostExecute falls into its catch branch with a toast.
 */
package synotor.myproject.async;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.StyleIds;
import synotor.myproject.model2.FundItem;

@SuppressLint("StaticFieldLeak")
public class SchemeListTask extends AsyncTask<String, Void, String> {
	private ProgressDialog progressDialog;
	private InputStream inputStream;
	/**
	 * Static, so each run replaces the list that every other reader sees; it is filled on the UI
	 * thread in onPostExecute.
	 */
	public static ArrayList<FundItem> schemes = new ArrayList<>();
	private String response;
	private HttpResponse httpResponse;
	private JSONObject root, item;
	/**
	 * Used only to build the progress dialog and the failure toast.
	 */
	private Context context;
	public SchemeListTask(Context context){this.context = context;}

	@Override
	protected String doInBackground(String... strings) {
		HttpClient client = new DefaultHttpClient();
		HttpEntityEnclosingRequestBase httpPost = new HttpPost("https://api.example/mobileappservice/IinvestService.asmx/GetSchemeFromFund");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<>();
			// strings[0] is required; without it the exception is caught and the method returns
			// with root null.
			nameValuePairs.add(new BasicNameValuePair("amccode", strings[0]));
			System.err.println("AMCFundList https://api.example/mobileappservice/IinvestService.asmx/GetSchemeFromFund?amccode="+strings[0]);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			httpResponse = client.execute(httpPost);
		} catch (Exception e) {
			progressDialog.dismiss();
			Log.e("Fail", "AMCFundList " + e);
			// Shut down here too because this early return skips the finally block of the second
			// try.
			client.getConnectionManager().shutdown();
			return null;
		}
		try {
			inputStream = httpResponse.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String Line;
			while ((Line = reader.readLine()) != null) {
				sb.append(Line);
			}
			inputStream.close();
			response = sb.toString();
			// readLine drops line breaks and no separator is added, which still yields parseable
			// JSON since whitespace between tokens is not significant.
			System.err.println("response "+response);
			root = new JSONObject(response);
		} catch (Exception e) {
			progressDialog.dismiss();
			Log.e("Error Converting Result", "AMCFundList " + e);
		} finally {
			try {
				if (inputStream != null) inputStream.close();
			} catch (Exception ignored) {
			}
			client.getConnectionManager().shutdown();
		}
		// Always null; onPostExecute reads root rather than this value.
		return null;
	}

	@Override
	protected void onPostExecute(String str) {
		super.onPostExecute(str);
		try {
			// Cleared before root is read, so a failed run leaves schemes empty rather than
			// holding the previous AMC's schemes.
			schemes.clear();
			JSONArray jsonArray = root.optJSONArray("Table");
			// A null root or a missing "Table" array throws here and ends in the catch branch.
			for (int i = 0; i < jsonArray.length(); i++) {
				item = jsonArray.optJSONObject(i);
				FundItem fundItem = new FundItem();
				fundItem.setName(item.optString("SCHEMENAME"));
				// optString turns a missing SCHEMENAME or MSTARID into an empty string instead of
				// failing the row.
				fundItem.setCode(item.optString("MSTARID"));
				schemes.add(fundItem);
			}
			progressDialog.dismiss();

		} catch (Exception e) {
			progressDialog.dismiss();
			Toast.makeText(context, "Unable to load scheme list", Toast.LENGTH_SHORT).show();
			Log.e("Error parssing Result", "AMCFundList " + e);
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created on the UI thread before doInBackground; both dismiss paths rely on this field
		// being set first.
		progressDialog=new ProgressDialog(context,StyleIds.MyTheme);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
