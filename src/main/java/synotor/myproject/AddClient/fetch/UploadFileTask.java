/*
 * Uploads a local file as a multipart POST for the client whose code is saved under
 * add_client_client_id_bse, then signs that client in by starting LoginTask. Execute takes the
 * file path and then the file name. The constructor shows a progress dialog at once, so the task
 * runs on the UI thread. onPostExecute dismisses that dialog before LoginTask shows its own, and
 * it starts LoginTask only when the reply parses as a JSON object.
 */
package synotor.myproject.AddClient.fetch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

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
import org.json.JSONObject;

import synotor.myproject.Custom.ProgressMultipartEntity;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;

@SuppressLint("StaticFieldLeak")
public class UploadFileTask extends AsyncTask<String, Void, String> {

    private String responseText;
    private InputStream inputStream;
    private HttpResponse httpResponse;
    private Activity context;
    private ProgressDialog progressDialog;
    /**
     * Opened in the constructor and read in both doInBackground and onPostExecute for the saved
     * client code.
     */
    private SharedPreferences prefs;

    public UploadFileTask(Activity context) {
        this.context = context;
        prefs = context.getSharedPreferences(context.getString(StringResources.app_name), context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(context, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... arg0) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost("http://backend.example/MobileAppService/UploadFile/api/Upload/PostFile");
            // The progress callback does nothing, so upload progress is not shown anywhere.
            MultipartEntity multipartEntity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener() {
                @Override
                public void onProgress(long progress) {
                }
            });
            // arg0[0] must be a readable file path; a missing file causes a failure that is caught
            // below, and the upload is skipped.
            File file = new File(arg0[0]);
            multipartEntity.addPart("File", new FileBody(file));
            multipartEntity.addPart("FileName", new StringBody(arg0[1]));
            // Sends an empty client code when none has been saved.
            multipartEntity.addPart("ClientCode", new StringBody(prefs.getString("add_client_client_id_bse", "")));
            multipartEntity.addPart("DistributorCode", new StringBody("V0029"));
            httpPost.setEntity(multipartEntity);
            // If this fails, httpResponse stays null and the read below throws and is caught,
            // leaving responseText null.
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            Log.e("Fail", "UploadFile " + e);
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            responseText = sb.toString();
            System.err.println("response " + responseText);
        } catch (Exception e) {
            Log.e("Error Converting Result", "UploadFile " + e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignored) {
            }
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Dismissed before parsing, so the dialog closes even when parsing throws.
            progressDialog.dismiss();
            JSONObject response = new JSONObject(responseText);
            // The Success text is shown only when SuccessCode is "1"; for any other code nothing
            // is shown, but the sign-in below still runs.
            if (response.optString("SuccessCode").equalsIgnoreCase("1")) {
                Toast.makeText(context, response.optString("Success"), Toast.LENGTH_SHORT).show();
            }
            // log in again with the uploaded client's code
            new LoginTask(context).execute("V0029", prefs.getString("add_client_client_id_bse", "").replaceAll("_BSE", ""));
        } catch (Exception e) {
            // A null or non-object reply ends here, so no sign-in is started.
            progressDialog.dismiss();
            Log.e("Error parssing Result", "UploadFile " + e);
            Toast.makeText(context, "Upload failed", Toast.LENGTH_SHORT).show();
        }
    }
}
