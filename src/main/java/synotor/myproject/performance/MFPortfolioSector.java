/*
 * Looks up the fund house and sector types for the saved fund ID and makes them available to the
 * rest of the app. doInBackground posts the ID as a form field to a backend service and keeps the
 * parsed JSON. onPostExecute then replaces the stored code and type tables and rebuilds the public
 * static sectorList, amcList and amcCode. It then chooses a logo for the snapshot screen, records
 * in preferences which ID was loaded and on what day, and starts MfSnapShotLoader, which runs even
 * when parsing fails.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.DrawableResIds;
import synotor.myproject.StringResources;
import synotor.myproject.fragments.SnapshotFragment;
import synotor.myproject.model2.FundDetails;
import synotor.myproject.model2.FundManager;
import synotor.myproject.model2.FundResponse;

@SuppressLint("StaticFieldLeak")
public class MFPortfolioSector extends AsyncTask<String, Void, String> {

    private HttpResponse httpResponse;
    private String responseText = "";
    private JSONObject responseJson, rowJson;
    private SharedPreferences prefs;
    private InputStream responseStream;
    private Activity activity;
    /**
     * Shared through static fields, so any other code reading sectorList, amcList or amcCode sees
     * what the most recent run of this task produced.
     */
    public static ArrayList<FundResponse> sectorList = new ArrayList();
    private ArrayList<FundDetails> funds = new ArrayList();
    public static ArrayList<FundManager> amcList = new ArrayList<>();
    private FundDatabaseHelper dbHelper;
    public static String amcCode;
    /**
     * Reset to true for each row and set to false when that row's SubType is already in
     * sectorList.
     */
    private Boolean isExist = false;

    public MFPortfolioSector(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected String doInBackground(String... strings) {
        HttpClient HttpClient = new DefaultHttpClient();
        // The set code is sent as a form-encoded POST body, not as a query string.
        HttpPost getRequest = new HttpPost("http://backend.example/mobileappservice/fundservice.asmx/GetAMCCodeFromSetCode");
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("setcode", prefs.getString("MSTARID", "")));
            // Logs the equivalent GET form of the request for debugging; the request actually sent
            // is the POST above.
            System.err.println("http://backend.example/mobileappservice/fundservice.asmx/GetAMCCodeFromSetCode?setcode=" + prefs.getString("MSTARID", ""));
            getRequest.setEntity(new UrlEncodedFormEntity(pairs));
            // On failure httpResponse stays null, and the read below throws, logs and leaves
            // responseJson null.
            httpResponse = HttpClient.execute(getRequest);

        } catch (Exception e) {
            Log.e("Fail", "MFPortfolioSector " + e.toString());
        }

        try {
            responseStream = httpResponse.getEntity().getContent();
            // This service is read as UTF-8, unlike the ISO-8859-1 decoding used by the allocation
            // task.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"), 8);
            StringBuilder response = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            responseStream.close();
            responseText = response.toString();
            System.err.println("response " + responseText);
            responseJson = new JSONObject(responseText);
        } catch (Exception e) {
            Log.e("Error Converting Result", "MFPortfolioSector " + e.toString());
        } finally {
            try {
                if (responseStream != null)
                    responseStream.close();
            } catch (Exception ignored) {
            }
            // Shuts down this task's own client once reading has finished or failed.
            HttpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            dbHelper = new FundDatabaseHelper(activity);
            // Both code tables are cleared before parsing, so a failure later in this method
            // leaves them partly or wholly empty instead of holding the previous fund's rows.
            dbHelper.onCreate(dbHelper.getWritableDatabase());
            dbHelper.clearAmcCodes();
            dbHelper.clearAmcCodeTypes();
            // The static lists are emptied first so readers never mix rows from two responses.
            sectorList.clear();
            amcList.clear();
            funds.clear();
            // Only the first row of Table is used; a missing or empty Table yields null and a
            // NullPointerException that the catch below handles.
            rowJson = responseJson.optJSONArray("Table").optJSONObject(0);
            amcCode = rowJson.optString("AMCCode");
            dbHelper.insertAmcCode(rowJson.optString("AMCCode"), rowJson.optString("AssetType"), rowJson.optString("Category"),
                    rowJson.optString("SubCategory"), rowJson.optString("Option"), rowJson.optString("Plan"));
            // Each Table1 row is stored in the database and in amcList, but sectorList gets only
            // one entry per SubType; a missing Table1 throws after the AMC code was already
            // stored.
            JSONArray amcArray = responseJson.optJSONArray("Table1");
            for (int i = 0; i < amcArray.length(); i++) {
                rowJson = amcArray.optJSONObject(i);
                isExist = true;
                FundManager fundManager = new FundManager();
                fundManager.setId(rowJson.optString("Id"));
                fundManager.setType(rowJson.optString("Type"));
                fundManager.setBroadType(rowJson.optString("Broad_Type"));
                fundManager.setSubType(rowJson.optString("SubType"));
                dbHelper.insertAmcCodeType(fundManager);
                amcList.add(fundManager);

                // Compares case-insensitively against entries added so far, so SubTypes "Banks",
                // "banks", "IT" produce two sector entries, Banks and IT.
                if (sectorList.size() > 0) {
                    for (int k = 0; k < sectorList.size(); k++) {
                        if (sectorList.get(k).getSubType().equalsIgnoreCase(rowJson.optString("SubType"))) {
                            isExist = false;
                            break;
                        }
                    }
                }

                if (isExist) {
                    FundResponse response = new FundResponse();
                    response.setSubType(rowJson.optString("SubType"));
                    // Every FundResponse added here and below holds the same funds list instance,
                    // which was cleared at the start of this method.
                    response.setFunds(funds);
                    sectorList.add(response);
                }

            }

            // The two fixed entries are appended after the loop, so they are always the last two
            // items of sectorList, with Grand Total before Exited Stocks.
            FundResponse response = new FundResponse();
            response.setSubType("Grand Total");
            response.setFunds(funds);
            sectorList.add(response);

            FundResponse extiedResponse = new FundResponse();
            extiedResponse.setSubType("Exited Stocks");
            extiedResponse.setFunds(funds);
            sectorList.add(extiedResponse);

            // Picks the logo by a case-insensitive match on the stored code; a code that matches
            // no branch, including an empty one from a missing field, leaves the current image
            // unchanged.
            if (amcCode.equalsIgnoreCase("101")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_101);
            } else if (amcCode.equalsIgnoreCase("102")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_102);
            } else if (amcCode.equalsIgnoreCase("103")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_103);
            } else if (amcCode.equalsIgnoreCase("104")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_104);
            } else if (amcCode.equalsIgnoreCase("105")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_105);
            } else if (amcCode.equalsIgnoreCase("107")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_107);
            } else if (amcCode.equalsIgnoreCase("108")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_108);
            } else if (amcCode.equalsIgnoreCase("113")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_113);
            } else if (amcCode.equalsIgnoreCase("116")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_116);
            } else if (amcCode.equalsIgnoreCase("117")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_117);
            } else if (amcCode.equalsIgnoreCase("118")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_118);
            } else if (amcCode.equalsIgnoreCase("120")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_120);
            } else if (amcCode.equalsIgnoreCase("122")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_122);
            } else if (amcCode.equalsIgnoreCase("123")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_123);
            } else if (amcCode.equalsIgnoreCase("125")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_125);
            } else if (amcCode.equalsIgnoreCase("127")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_127);
            } else if (amcCode.equalsIgnoreCase("128")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_128);
            } else if (amcCode.equalsIgnoreCase("129")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_129);
            } else if (amcCode.equalsIgnoreCase("130")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_130);
            } else if (amcCode.equalsIgnoreCase("135")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_135);
            } else if (amcCode.equalsIgnoreCase("b")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_b);
            } else if (amcCode.equalsIgnoreCase("blank")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_blank);
            } else if (amcCode.equalsIgnoreCase("d")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_d);
            } else if (amcCode.equalsIgnoreCase("f")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_f);
            } else if (amcCode.equalsIgnoreCase("fti")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_fti);
            } else if (amcCode.equalsIgnoreCase("g")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_g);
            } else if (amcCode.equalsIgnoreCase("h")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_h);
            } else if (amcCode.equalsIgnoreCase("if")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_if);
            } else if (amcCode.equalsIgnoreCase("k")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_k);
            } else if (amcCode.equalsIgnoreCase("l")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_l);
            } else if (amcCode.equalsIgnoreCase("m")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_m);
            } else if (amcCode.equalsIgnoreCase("mm")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_mm);
            } else if (amcCode.equalsIgnoreCase("o")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_o);
            } else if (amcCode.equalsIgnoreCase("p")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_p);
            } else if (amcCode.equalsIgnoreCase("pp")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_pp);
            } else if (amcCode.equalsIgnoreCase("rmf")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_rmf);
            } else if (amcCode.equalsIgnoreCase("sh")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_sh);
            } else if (amcCode.equalsIgnoreCase("t")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_t);
            } else if (amcCode.equalsIgnoreCase("uk")) {
                SnapshotFragment.logo.setImageResource(DrawableResIds.amclogo_uk);
            }

            // Closed before the preference writes and the next task, which only run on the success
            // path.
            dbHelper.close();

            // Records today's date as year-month-day next to the ID just loaded; neither value is
            // saved when parsing threw.
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("PrevMSTARID", prefs.getString("MSTARID", ""));
            editor.putString("MSTARIDDate", df.format(c));
            editor.apply();

            // Starts the next loader in the chain.
            new MfSnapShotLoader(activity).execute();
        } catch (Exception e) {
            // On failure the database is closed and MfSnapShotLoader still starts, so the snapshot
            // screen continues loading with whatever this task managed to set.
            if (dbHelper != null) {
                dbHelper.close();
            }
            new MfSnapShotLoader(activity).execute();
            Log.e("Error parssing Result", "MFPortfolioSector " + e.toString());
        }


    }

    /**
     * Adds nothing beyond the default behaviour of AsyncTask.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
