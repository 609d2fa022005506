/*
 * Fetches the list of tax statuses, fills a shared static list with code/label pairs and
 * preselects INDIVIDUAL in FirstApplicationFragment. It comes after MemberIdTask in the lookup
 * chain, and whether parsing succeeds or fails, onPostExecute starts HoldingTask next.
 */
package synotor.myproject.AddClient.fetch;

import android.annotation.SuppressLint;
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
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.AddClient.bankdetails.FirstApplicationFragment;
import synotor.myproject.AddClient.model.DirectorRecord;

@SuppressLint("StaticFieldLeak")
public class TaxStatusTask extends AsyncTask<String, Void, String> {

    /**
     * Shared across the app; cleared and refilled with one DirectorRecord per row on each run.
     */
    public static ArrayList<DirectorRecord> items = new ArrayList<>();
    private String responseText;
    private InputStream inputStream;
    private HttpResponse httpResponse;
    /**
     * Parsed reply object; stays null when the request, reading or parsing fails.
     */
    private JSONObject json;
    private JSONObject row;

    @Override
    protected String doInBackground(String... arg0) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://backend.example/mobileappservice/IinvestService.asmx/GET_BSE_Taxstatus");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            System.err.println("GetTaxStatus http://backend.example/mobileappservice/IinvestService.asmx/GET_BSE_Taxstatus" + nameValuePairs);
            // Sends an empty form body, since this service takes no parameters.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            Log.e("Fail", "GetTaxStatus " + e);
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
            // The reply must be a JSON object; a top-level array would throw here and leave json
            // null.
            json = new JSONObject(responseText);
        } catch (Exception e) {
            Log.e("Error Converting Result", "GetTaxStatus " + e);
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception ignored) {
            }
            // Releases this task's own client after each run.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            items.clear();
            // getJSONArray throws if Table is missing, and a null json throws too; both go to the
            // catch.
            JSONArray taxStatusesJsonArray = json.getJSONArray("Table");
            for (int i = 0; i < taxStatusesJsonArray.length(); i++) {
                row = taxStatusesJsonArray.optJSONObject(i);
                DirectorRecord taxStatus = new DirectorRecord();
                taxStatus.setCode(row.optString("TaxstatusCode"));
                taxStatus.setLabel(row.optString("TaxstatusName"));
                items.add(taxStatus);
                // "INDIVIDUAL" is preselected in the form
                if(taxStatus.getLabel().equalsIgnoreCase("INDIVIDUAL")) {
                    FirstApplicationFragment.taxStatus.setText(taxStatus.getLabel());
                    FirstApplicationFragment.taxStatusCode = taxStatus.getCode();
                }
            }
            // Runs next on success; the catch starts the same task, so the chain goes on even when
            // this step fails.
            new HoldingTask().execute();
        } catch (Exception e) {
            new HoldingTask().execute();
            Log.e("Error parssing Result", "GetTaxStatus " + e);
        }
    }

}
