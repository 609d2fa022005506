/*
 * Fetches the country list into the shared static items list as code/label records and makes India
 * the activity's default country. doInBackground posts an empty form and parses the body into
 * root, and onPostExecute reads root on the UI thread. onPostExecute then starts NsdlDpIdTask on
 * both success and failure, so the lookups after it still run when this one fails.
 */
package synotor.myproject.AddClient.fetch;

import android.annotation.SuppressLint;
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
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.AddClient.model.AddressRecord;

@SuppressLint("StaticFieldLeak")
public class CountryTask extends AsyncTask<String, Void, String> {

    private HttpResponse httpResponse;
    private InputStream content;
    private String responseText;
    private JSONObject root, row;
    /**
     * This list is static, so every instance and any reader elsewhere share it; each finished run
     * clears it first, so it holds only the latest result, or nothing after a failed parse.
     */
    public static ArrayList<AddressRecord> items = new ArrayList<AddressRecord>();


    @Override
    protected String doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://backend.example/mobileappservice/IinvestService.asmx/GET_BSE_Country");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            System.err.println("GetCountry http://backend.example/mobileappservice/IinvestService.asmx/GET_BSE_Country"+nameValuePairs);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception exception) {
            Log.e("Fail", "GetCountry "+exception);
        }

        try {
            // A failed request leaves httpResponse null, so this line throws and root stays null;
            // onPostExecute then fails at getJSONArray and takes its catch path.
            content = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(content, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            content.close();
            responseText = stringBuilder.toString();
            System.err.println("response "+ responseText);
            // The body must be a JSON object whose "Table" array holds rows with "code" and
            // "country_name".
            root = new JSONObject(responseText);
        } catch (Exception exception) {
            Log.e("Error Converting Result", "GetCountry "+exception);
        } finally {
            try {
                if (content != null) content.close();
            } catch (Exception closeException) {
                Log.e("Error Converting Result", "GetCountry "+closeException);
            }
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // The list is cleared before parsing, so a failed response empties it rather than
            // keeping the previous list.
            items.clear();
            JSONArray jsonArray = root.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                row = jsonArray.optJSONObject(i);
                AddressRecord recs = new AddressRecord();
                recs.setCode(row.optString("code"));
                recs.setLabel(row.optString("country_name"));
                items.add(recs);

                // India is the default country
                if (recs.getLabel().trim().equalsIgnoreCase("India")) {
                    AddClientActivity.countryCode = recs.getCode();
                    AddClientActivity.countryValue = recs.getLabel();
                }
            }

            // The chain goes on here, and the catch starts the same task, so a failed country list
            // does not stop the DP list from loading.
            new NsdlDpIdTask().execute();
        } catch (Exception exception) {
            new NsdlDpIdTask().execute();
            Log.e("Error parssing Result", "GetCountry "+exception);
            // The toast uses the activity's static reference as its context and appears after the
            // next task has already been started.
            Toast.makeText(AddClientActivity.activity, "Unable to load country list", Toast.LENGTH_SHORT).show();
        }
    }
}
