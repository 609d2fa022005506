/*
 * Fetches the fund-manager list for the fund id and access code stored in shared preferences,
 * stores it in the local database and shows it on the snapshot screen. doInBackground runs off the
 * UI thread, performs the HTTP GET and leaves the parsed JSON in the shared jsonObj field.
 * onPostExecute then runs on the UI thread: it reads that field, replaces the stored managers, and
 * binds the result to SnapshotFragment's static list, card and progress dialog. When the request
 * or parsing fails, jsonObj stays null, so the UI step falls into its catch branch, which clears
 * the list and dismisses the dialog.
 */
package synotor.myproject.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.StringResources;
import synotor.myproject.adapter.SinceDateAdapter;
import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.fragments.SnapshotFragment;
import synotor.myproject.model2.FundPerformance;

/**
 * The task keeps the Activity for its whole run, and this annotation silences the lint warning
 * about that reference.
 */
@SuppressLint("StaticFieldLeak")
public class FundManagerTask extends AsyncTask<String, Void, String> {
    private InputStream stream;
    /**
     * Filled only in onPostExecute, after it is cleared, so each run shows just the managers from
     * its own response.
     */
    private ArrayList<FundPerformance> managers = new ArrayList<>();
    private HttpResponse response;
    private Activity activity;
    private SharedPreferences prefs;
    private FundDatabaseHelper dbHelper;
    private SinceDateAdapter adapter;

    private String content;
    /**
     * Written by doInBackground and read by onPostExecute; stays null if the request or the JSON
     * parse fails.
     */
    private JSONObject jsonObj;

    public FundManagerTask(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);

    }

    @Override
    protected String doInBackground(String... params) {
        // Missing preference keys become empty strings, which leave an empty id path segment or an
        // empty access code in the URL.
        String url = "https://api.morningstar.com/v2/service/mf/YOUR_SERVICE_ID/mstarid/" + prefs.getString("MSTARID", "") + "?accesscode=" + prefs.getString("GetAccessCode", "") + "&format=json";
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            // Log the request without the access code
            System.err.println(url.substring(0, url.indexOf("?accesscode=")));
            // If execute throws, the error is only logged and response stays null on a first run,
            // so getContent below throws and is caught there.
            response = httpClient.execute(httpGet);

        } catch (Exception e) {
            Log.e("Fail", "MFSnapShotFundManager " + e.toString());
        }
        try {
            stream = response.getEntity().getContent();
            // The body is decoded as UTF-8. readLine drops line breaks, so lines are joined
            // without separators before JSON parsing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            stream.close();
            content = sb.toString();
            System.err.println("response " + content);
            jsonObj = new JSONObject(content);

        } catch (Exception e) {
            Log.e("Error Converting Result", "MFSnapShotFundManager " + e.toString());
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (Exception ignored) {
            }
            // Runs on both the success and failure paths, releasing the client's connections
            // whether or not the body was read.
            httpClient.getConnectionManager().shutdown();
        }
        // The result is always null; the parsed data reaches onPostExecute through jsonObj
        // instead.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        dbHelper = new FundDatabaseHelper(activity);
        // The helper's onCreate is called directly on the writable database before
        // clearFundManagers runs, so that the table then holds only this run's rows.
        dbHelper.onCreate(dbHelper.getWritableDatabase());
        dbHelper.clearFundManagers();
        managers.clear();

        try {
            // A response without a status object or code keeps status 0 and is parsed. A response
            // like {"status":{"code":1}} skips the data block but still sets an empty adapter and
            // dismisses the dialog.
            int status = 0;

            if (jsonObj.has("status")) {
                JSONObject statusObject = jsonObj.getJSONObject("status");
                if (statusObject.has("code"))
                    status = statusObject.getInt("code");
            }
            if (status == 0) {
                if (jsonObj.has("data")) {
                    JSONObject dataObject = jsonObj.getJSONObject("data");
                    if (dataObject.has("api")) {
                        JSONObject api = dataObject.getJSONObject("api");
                        // optJSONArray gives null when the key is absent or not an array;
                        // fm.length() then throws, and the catch branch clears the list.
                        JSONArray fm = api.optJSONArray("FM-Managers");


                        for (int m = 0; m < fm.length(); m++) {
                            JSONObject managerObject = fm.getJSONObject(m);
                            FundPerformance managerObj = new FundPerformance();

                            // Each key goes into the FundPerformance field of the same name.
                            // Absent keys become "".
                            if (managerObject.has("ManagerId"))
                                managerObj.setManagerId(managerObject.getString("ManagerId"));
                            else
                                managerObj.setManagerId("");

                            if (managerObject.has("Name"))
                                managerObj.setName(managerObject.getString("Name"));
                            else
                                managerObj.setName("");

                            if (managerObject.has("Role"))
                                managerObj.setRole(managerObject.getString("Role"));
                            else
                                managerObj.setRole("");

                            if (managerObject.has("Display"))
                                managerObj.setDisplay(managerObject.getString("Display"));
                            else
                                managerObj.setDisplay("");

                            if (managerObject.has("StartDate"))
                                managerObj.setStartDate(managerObject.getString("StartDate"));
                            else
                                managerObj.setStartDate("");

                            if (managerObject.has("Tenure"))
                                managerObj.setTenure(managerObject.getString("Tenure"));
                            else
                                managerObj.setTenure("");

                            // Each manager is written to the database and kept in memory in
                            // response order, so the list matches the stored rows.
                            dbHelper.insertFundManager(managerObj);
                            managers.add(managerObj);
                        }
                    }
                }
            }
            // The adapter is set even when no managers were found; the card is only ever made
            // visible here and is never hidden.
            adapter = new SinceDateAdapter(managers);
            SnapshotFragment.fundManagersList.setAdapter(adapter);

            if (managers.size() > 0)
                SnapshotFragment.fundManagersCard.setVisibility(View.VISIBLE);

            dbHelper.close();
            SnapshotFragment.progressDialog.dismiss();

        } catch (Exception e) {
            // Rows inserted before the failure stay in the database, while the on-screen list is
            // emptied.
            SnapshotFragment.fundManagersList.setAdapter(null);
            dbHelper.close();
            SnapshotFragment.progressDialog.dismiss();
            Log.e("Error parssing Result", "MFSnapShotFundManager " + e.toString());
        }

    }

    /**
     * Does nothing beyond the base class; the progress dialog is dismissed in onPostExecute but is
     * not shown here.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
