/*
 * Fetches an access code with a bodiless HTTP POST on a background thread and stores it under
 * "GetAccessCode" in the app's private preferences, where the dividend tasks read it into their
 * request URLs. doInBackground fills the json field and onPostExecute reads it on the UI thread,
 * so AsyncTask's call order links the two. Whether parsing succeeds or fails, onPostExecute then
 * decides from MSTARID, PrevMSTARID and MSTARIDDate whether to start MFPortfolioSector.
 */
package synotor.myproject.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import synotor.myproject.StringResources;

@SuppressLint("StaticFieldLeak")
public class AccessCodeTask extends AsyncTask<String, Void, String> {
    private String responseBody;
    private HttpResponse response;
    private Activity activity;
    private InputStream inputStream;
    private String accessCode;
    private SharedPreferences prefs;
    /**
     * Parsed response; stays null when the request or JSON parsing failed, which makes
     * onPostExecute go to its catch branch.
     */
    private JSONObject json;
    private JSONObject tableRow;

    private Boolean ThrowMSID = false;

    public AccessCodeTask(Activity activity) {
        this.activity = activity;
        // Same preferences file, named by the app_name string, from which the dividend tasks read
        // the stored access code and MSTARID.
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected String doInBackground(String... params) {


        String url = "http://appservice.example/mobileappservice/IinvestService.asmx/GetAccessCode";

        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);


        System.err.println("Url GetAccessCode " + url);

        try {
            // execute the request
            this.response = client.execute(post);


        } catch (Exception e) {
            Log.e("Fail", "GetAccessCode " + e.toString());

        }
        // If execute threw, response is still null here and getEntity throws; the catch below logs
        // it and json stays null.
        try {
            inputStream = response.getEntity().getContent();

            // Decodes the body as ISO-8859-1 with an 8-character buffer; readLine drops line
            // breaks, which the JSON parser does not need.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "iso-8859-1"), 8);

            StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            responseBody = sb.toString();
            System.err.println("GetAccessCode response received");

            //Creating json object from response
            json = new JSONObject(responseBody);

        } catch (Exception e) {
            Log.e("Error Converting Result", "GetAccessCode " + e.toString());
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception ignored) {
            }
            // Runs after both success and failure, releasing the client's connections once the
            // body has been read.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        //Parsing jason response

        try {
            // Only the first row of the "Table" array is used; a missing array or row gives null,
            // and the resulting exception skips the save, so the previously stored access code
            // stays in place.
            tableRow = json.optJSONArray("Table").optJSONObject(0);
            accessCode = tableRow.optString("AccessCode");
            prefs.edit().putString("GetAccessCode", accessCode).apply();

            Date today_Date = Calendar.getInstance().getTime();
            // Today's date as yyyy-MM-dd, the form in which MSTARIDDate is compared.
            SimpleDateFormat formatter_ = new SimpleDateFormat("yyyy-MM-dd");
            String todayDate = formatter_.format(today_Date);


            // Reload the fund details when the fund changed or was last loaded on another day
            if (prefs.getString("PrevMSTARID", "").equals(prefs.getString("MSTARID", ""))
                    ) {
                if (!prefs.getString("MSTARIDDate", "").equals(todayDate)) {

                    new MFPortfolioSector(activity).execute();
                }
            } else {

                new MFPortfolioSector(activity).execute();
            }

        } catch (Exception e) {
            // Repeats the reload decision so that a failed or malformed access-code response still
            // reloads fund details when the fund or day changed, using whatever access code was
            // stored before.
            Date today_Date = Calendar.getInstance().getTime();
            SimpleDateFormat formatter_ = new SimpleDateFormat("yyyy-MM-dd");
            String todayDate = formatter_.format(today_Date);

            if (prefs.getString("PrevMSTARID", "").equals(prefs.getString("MSTARID", ""))
                    ) {
                if (!prefs.getString("MSTARIDDate", "").equals(todayDate)) {

                    new MFPortfolioSector(activity).execute();
                }
            } else {

                new MFPortfolioSector(activity).execute();
            }


            Log.e("Error parssing Result", "GetAccessCode " + e.toString());
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
}
