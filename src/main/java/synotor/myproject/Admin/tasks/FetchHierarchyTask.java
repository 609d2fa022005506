/*
 * Fetches the hierarchy types for a distributor code and keeps them in a static list. Construction
 * shows a non-cancelable progress dialog at once. doInBackground posts the code as a form field
 * and stores the ISO-8859-1 body in the response field. It returns null, so onPostExecute reads
 * that field on the UI thread, parses it as a JSON array, refills types with each element's "Type"
 * and dismisses the dialog on both success and failure.
 */
package synotor.myproject.Admin.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.StyleIds;

public class FetchHierarchyTask extends AsyncTask<String, Void, String> {

    private InputStream inputStream;
    private HttpResponse httpResponse;
    private ProgressDialog progressDialog;
    private JSONObject currentObject;
    /**
     * Static, so every task instance shares this list. A parse that fails before the loop leaves
     * the previous contents in place.
     */
    public static ArrayList<String> types = new ArrayList<>();
    public static ArrayList<String> cachedItems = new ArrayList<>();
    private String response;




    public FetchHierarchyTask(Activity activity) {
        // Shown in the constructor, so the dialog appears when the task is created, even before
        // execute is called.
        this.progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        this.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient client = new DefaultHttpClient();
        HttpEntityEnclosingRequestBase request = new HttpPost("https://api.example/mobileappservice/AppService.asmx/GetHierchy");

        try {
            List<BasicNameValuePair> arguments = new ArrayList();
            // Expects the distributor code as params[0]. Without it, the exception is logged and
            // httpResponse stays null.
            arguments.add(new BasicNameValuePair("distributorcode",params[0]));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(arguments);
            request.setEntity(entity);
            this.httpResponse = client.execute(request);
        } catch (Exception exception) {
            Log.e("Fail", "GetHierchy " + exception);
        }

        try {
            // After a failed request httpResponse is null. The resulting exception is caught
            // below, and response stays null.
            this.inputStream = this.httpResponse.getEntity().getContent();
            // Uses an 8-character buffer. Lines are appended without separators, so line breaks in
            // the body are dropped.
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.inputStream, "iso-8859-1"), 8);
            StringBuilder builder = new StringBuilder();

            while (true) {
                String line;
                if ((line = reader.readLine()) == null) {
                    this.inputStream.close();
                    this.response = builder.toString();
                    // The body travels to onPostExecute through the response field, not through
                    // the return value.
                    return null;
                }

                builder.append(line);
            }
        } catch (Exception exception) {
            Log.e("Error Converting Result", "GetHierchy " + exception);
        } finally {
            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // A null or non-array response makes this throw, and the catch dismisses the dialog
            // without touching types.
            JSONArray array = new JSONArray(response);

            // Clears only after the array parses, so an element that fails getJSONObject leaves a
            // partly refilled list.
            types.clear();
            for (int index = 0; index < array.length(); index++) {
                this.currentObject = array.getJSONObject(index);
                // optString gives "" for a missing key, so [{"Type":"A"},{}] yields ["A", ""], one
                // entry per element.
                types.add(this.currentObject.optString("Type"));
            }

            this.progressDialog.dismiss();
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Error Parsing Result", "SignIn " + e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
