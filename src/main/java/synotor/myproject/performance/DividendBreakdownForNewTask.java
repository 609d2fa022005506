/*
 * Downloads the dividend history of the fund stored as MSTARID between a start and an end date,
 * passed as execute's first two arguments, and pushes it into the dividend table and the static
 * list and views held by SnapshotFragment. doInBackground builds the URL from preferences, fetches
 * the body and parses it into the json field; onPostExecute, on the UI thread, rewrites the table
 * and list from it. Unlike DividendBreakdownTask it keeps every entry, ignores any status code,
 * updates only the from date and notifies the existing adapter instead of creating one.
 */
package synotor.myproject.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.StringResources;
import synotor.myproject.fragments.SnapshotFragment;
import synotor.myproject.model2.SchemeInfo;

@SuppressLint("StaticFieldLeak")
public class DividendBreakdownForNewTask extends AsyncTask<String, Void, String> {
    private FundDatabaseHelper database;
    private Date fromDate;
    private SimpleDateFormat dateFormat;
    private String responseBody;
    private HttpResponse response;
    private Activity activity;
    private InputStream inputStream;
    private SharedPreferences prefs;
    private JSONObject json;

    public DividendBreakdownForNewTask(Activity activity) {
        this.activity = activity;
        // The access code and fund id are not captured here; they are read from these preferences
        // when doInBackground runs.
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] and params[1] are inserted unencoded as startdate and enddate; calling execute
        // with fewer than two arguments throws before any request is made.
        String url = "https://api.morningstar.com/service/mf/DividendBreakdown/mstarid/" + prefs.getString("MSTARID", "") + "?accesscode=" + prefs.getString("GetAccessCode", "") + "&startdate=" + params[0] + "&enddate=" + params[1] + "&format=json";

        HttpClient client = new DefaultHttpClient();
        HttpGet post = new HttpGet(url);
        // The log line prints only the part of the URL before the access-code query, which keeps
        // the code out of the log.
        try {
            // execute the request
            System.err.println(url.substring(0, url.indexOf("?accesscode=")));
            response = client.execute(post);
        } catch (Exception e) {
            Log.e("Fail", "MFDividendBreakdownForNew " + e.toString());
        }
        try {
            // A failed execute leaves response null; the exception here is logged by the catch and
            // json stays null.
            inputStream = response.getEntity().getContent();
            // Unlike the other two tasks, this one decodes the body as UTF-8.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            responseBody = sb.toString();
            System.err.println("response " + responseBody);
            //Creating json object from response
            json = new JSONObject(responseBody);
        } catch (Exception e) {
            Log.e("Error Converting Result", "MFDividendBreakdownForNew " + e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        //Parsing jason response
        try {
            // A null json means the request or parse failed; the toast reports it and the early
            // return skips every update, while the finally block finds database still null.
            if (json == null) {
                Toast.makeText(activity, "Unable to load dividend history", Toast.LENGTH_SHORT).show();
                return;
            }
            // Database handler
            database = new FundDatabaseHelper(activity);
            // Calls onCreate directly on the writable database before clearing, so the table setup
            // runs on every load.
            database.onCreate(database.getWritableDatabase());
            // The old rows and list entries are cleared before the response is inspected, so a
            // response without dividends leaves the history empty.
            database.clearDividends();
            SnapshotFragment.fundManagers.clear();

            // A missing data object, a missing DividendBreakdown array or an empty array each hide
            // the list, since its rows were already cleared above.
            if (json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                if (data.has("DividendBreakdown")) {
                    JSONArray jsonArray_ = data.getJSONArray("DividendBreakdown");
                    if (jsonArray_.length() > 0) {
                        // Walks the array from the last element to the first, so the table and
                        // list get entries in reverse response order; with three entries, indexes
                        // 2, 1 and 0 are added in that order.
                        for (int i = jsonArray_.length() - 1; i >= 0; i--) {

                            JSONObject jsonObject_ = jsonArray_.getJSONObject(i);
                            SchemeInfo fundFacts_ = new SchemeInfo();
                            fundFacts_.setValue(jsonObject_.getString("v"));
                            fundFacts_.setDate(jsonObject_.getString("d"));
                            database.insertDividend(fundFacts_);
                            SnapshotFragment.fundManagers.add(fundFacts_);
                        }
                        // From date
                        String lastDate = SnapshotFragment.fundManagers.get(SnapshotFragment.fundManagers.size() - 1).getDate();
                        // The last list element came from array index 0; its date is split on '-'
                        // as year, month and day, and the month is lowered by one because Calendar
                        // months start at zero.
                        String[] lastDateArray = lastDate.split("-");
                        Calendar fromCalendar = Calendar.getInstance();
                        fromCalendar.set(Calendar.YEAR, Integer.parseInt(lastDateArray[0]));
                        fromCalendar.set(Calendar.MONTH, Integer.parseInt(lastDateArray[1]) - 1);
                        fromCalendar.set(Calendar.DATE, Integer.parseInt(lastDateArray[2]));
                        // fromCalendar starts at the current time, so its time of day stays in
                        // fromDate; only the formatted day is used below.
                        fromDate = fromCalendar.getTime();
                        // The same day is stored twice: as dd/MM/yyyy display text and as
                        // yyyy-MM-dd in fromDateValue.
                        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        SnapshotFragment.fromDate.setText(dateFormat.format(fromDate));
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        SnapshotFragment.fromDateValue = dateFormat.format(fromDate);

                        SharedPreferences.Editor editor = prefs.edit();
                        // Saves the displayed dd/MM/yyyy text, not the yyyy-MM-dd value.
                        editor.putString("SnapShotFromdate", SnapshotFragment.fromDate.getText().toString());
                        editor.apply();
                        // No adapter is created here; the refresh relies on the adapter already
                        // held by SnapshotFragment over fundManagers, such as the one
                        // DividendBreakdownTask sets.
                        SnapshotFragment.dividendHistoryAdapter.notifyDataSetChanged();
                        SnapshotFragment.dividendHistoryList.setVisibility(View.VISIBLE);
                    } else {
                        SnapshotFragment.dividendHistoryList.setVisibility(View.GONE);
                    }
                } else {
                    SnapshotFragment.dividendHistoryList.setVisibility(View.GONE);
                }
            } else {
                SnapshotFragment.dividendHistoryList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Parse errors, such as a missing "v" or "d" or a date not split into three numbers,
            // are only logged; entries added before the failure stay in the table and list.
            Log.e("Error parssing Result", "MFDividendBreakdownForNew " + e.toString());
        } finally {
            // database is still null only when the early return came before it was created.
            if (database != null) {
                database.close();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
