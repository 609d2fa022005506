/*
 * Shows a non-cancelable progress dialog as soon as it is built. On a background thread it posts
 * the cheque image chosen in AddClientActivity as a multipart form, along with a fixed file name,
 * the client code kept in shared preferences and a distributor code. The server reply is read into
 * a string and printed to standard error. Back on the UI thread, onPostExecute closes the dialog
 * and starts a DownloadFileTask on the same activity. Failures in either step are only logged, so
 * the download step still follows a failed upload.
 */
package synotor.myproject.AddClient.fetch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.Custom.ProgressMultipartEntity;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;

@SuppressLint("StaticFieldLeak")
public class ChequeUploadTask extends AsyncTask<String, Void, String> {
	private HttpResponse  httpResponse;
	private InputStream responseStream;
	private String response ;
	private ProgressDialog progressDialog;
	private Activity activity;
	private SharedPreferences prefs;
	/**
	 * The dialog is created and shown here, on the caller's thread, so the task has to be
	 * constructed on the UI thread before execute is called.
	 */
	public ChequeUploadTask(Activity activity) {
		super();
		this.activity = activity;
		prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
		progressDialog = new ProgressDialog(this.activity,StyleIds.MyTheme);
		progressDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	@Override
	protected String doInBackground(String... params) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost("https://upload-service.example/MobileAppService/UploadFile/api/Upload/PostFile");
			// The listener ignores every progress callback, so the entity here acts as a plain
			// multipart body.
			MultipartEntity mutiEntity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener() {

				@Override
				public void onProgress(long uploadedBytes) {
				}

			});

			// The path is read from a static field of AddClientActivity at run time, so that field
			// must be set before the task executes.
			File SourceFile = new File(AddClientActivity.chequeImagePathValue);
			mutiEntity.addPart("File", new FileBody(SourceFile));
			mutiEntity.addPart("FileName",new StringBody("cheque.jpg"));
			// If the preference key is absent, an empty ClientCode part is sent.
			mutiEntity.addPart("ClientCode",new StringBody(prefs.getString("add_client_client_id_bse","")));
			mutiEntity.addPart("DistributorCode",new StringBody("V0029"));

			httpPost.setEntity(mutiEntity);
			httpResponse = httpClient.execute(httpPost);
		} catch (Exception e) {
			Log.e("Fail","UploadchequeFile "+ e);
		}
		try{
			responseStream = httpResponse.getEntity().getContent();
			// The body is decoded as ISO-8859-1, and lines are joined with no separator, so a
			// reply of "a\nb" is stored as "ab".
			BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"),8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			responseStream.close();
			response = sb.toString();
			System.err.println("response "+response);
		} catch(Exception e) {
			Log.e("Error Converting Result","UploadchequeFile "+ e);
		}
		// The reply is kept only in the response field, so onPostExecute always receives null.
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			progressDialog.dismiss();
			DownloadFileTask downloadFileTask1 = new DownloadFileTask(activity);
			downloadFileTask1.execute(new String[0]);
		}catch (Exception e){
			progressDialog.dismiss();
			Log.e("Error parssing Result","UploadchequeFile "+ e);
		}
	}}
