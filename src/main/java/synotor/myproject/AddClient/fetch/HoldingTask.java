/*
 * Fetches the holding-nature options into the shared static items list and preselects "ANYONE OR
 * SURVIVOR" on the first application screen. doInBackground posts an empty form and parses the
 * response into root, and onPostExecute turns root's "Table" rows into code/label records on the
 * UI thread. It then starts OccupationTask on both success and failure, which in turn leads on to
 * DivPaymodeTask, StateTask, CountryTask and NsdlDpIdTask.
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
import synotor.myproject.AddClient.model.ReferenceRecord;

@SuppressLint("StaticFieldLeak")
public class HoldingTask extends AsyncTask<String, Void, String> {

    private HttpResponse httpResponse;
    private InputStream content;
    private String responseText;
    private JSONObject root, row;
    /**
     * This list is static, so its contents outlive the task; each finished run clears it before
     * refilling, and it is left empty if the response cannot be parsed.
     */
    public static ArrayList<ReferenceRecord> items = new ArrayList<ReferenceRecord>();


    @Override
    protected String doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://backend.example/mobileappservice/IinvestService.asmx/GET_BSE_Holding");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            System.err.println("GetHolding http://backend.example/mobileappservice/IinvestService.asmx/GET_BSE_Holding"+nameValuePairs);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception exception) {
            Log.e("Fail", "GetHolding "+exception);
        }

        try {
            // A failed request leaves httpResponse null, so this line throws, root stays null, and
            // onPostExecute ends up in its catch.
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
            root = new JSONObject(responseText);
        } catch (Exception exception) {
            Log.e("Error Converting Result", "GetHolding "+exception);
        } finally {
            // The stream is closed again in case reading threw midway; this task does not shut
            // down the client's connection manager.
            if (content != null) {
                try {
                    content.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            items.clear();
            JSONArray jsonArray = root.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                row = jsonArray.optJSONObject(i);
                ReferenceRecord recs = new ReferenceRecord();
                // Each row needs "HoldingCode" and "HoldingName"; missing keys become empty
                // strings rather than errors.
                recs.setCode(row.optString("HoldingCode"));
                recs.setLabel(row.optString("HoldingName"));
                items.add(recs);

                // "ANYONE OR SURVIVOR" is preselected
                if (recs.getLabel().equalsIgnoreCase("ANYONE OR SURVIVOR"))
                {
                    FirstApplicationFragment.holdingNature.setText(recs.getLabel());
                    FirstApplicationFragment.holdingNatureCode = recs.getCode();
                }
            }

            // The next lookup starts here, and the catch starts it too, so one failed list does
            // not halt the rest of the chain.
            new OccupationTask().execute();
        } catch (Exception exception) {
            new OccupationTask().execute();
            Log.e("Error parssing Result", "GetHolding "+exception);
        }
    }
}
