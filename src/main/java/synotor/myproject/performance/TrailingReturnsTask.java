/*
 * Fetches one fund's trailing-return figures over HTTP in the background, stores them as summary
 * rows in the local database and shows them in the snapshot screen's list. doInBackground builds
 * the request from two values in the app's SharedPreferences, reads the whole body and leaves the
 * parsed JSON in the root field. Its return value is always null, so the data reaches
 * onPostExecute only through that field. onPostExecute runs on the UI thread: it clears the stored
 * summaries, turns the api object into fourteen FundRisk rows in a fixed period order, inserts
 * each row and hands the list to a new TrailingReturnsAdapter on SnapshotFragment's static views.
 * The end of its try block and its catch block both close the database and start
 * MonthlyReturnTask.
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
import org.json.JSONObject;

import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter.TrailingReturnsAdapter;
import synotor.myproject.fragments.SnapshotFragment;
import synotor.myproject.model2.FundRisk;
import synotor.myproject.StringResources;

/**
 * Silences Android lint's StaticFieldLeak check, which the Activity field held by this AsyncTask
 * would otherwise trigger.
 */
@SuppressLint("StaticFieldLeak")
public class TrailingReturnsTask extends AsyncTask<String, Void, String> {

    /**
     * Used for the preferences lookup, to build the database helper and to start
     * MonthlyReturnTask; kept for the task's whole life.
     */
    private Activity activity;
    /**
     * These fields are written in doInBackground and read in onPostExecute; AsyncTask runs the
     * second callback after the first has finished, so root carries the parsed body across
     * threads.
     */
    private HttpResponse response;
    private InputStream stream;
    private String responseText;
    private JSONObject root, fundData;
    /**
     * Starts empty and is filled in period order; the same list instance is handed to the adapter,
     * so the list shows exactly what was added here.
     */
    private ArrayList<FundRisk> rows = new ArrayList<>();
    private FundDatabaseHelper database;
    /**
     * Set only when the response has an api object, so it is still null on every path that hides
     * the section.
     */
    private String fundName;
    private TrailingReturnsAdapter adapter;
    private SharedPreferences prefs;

    /**
     * The preferences file is the one named by the app_name string resource; it is opened once
     * here and reused by both callbacks.
     */
    public TrailingReturnsTask(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Runs off the UI thread and returns null; errors are logged and leave root unset instead of
     * propagating.
     */
    @Override
    protected String doInBackground(String... strings) {
        // The fund id and the access code are read from the preferences at request time, so values
        // written after construction but before execute are picked up.
        String string = "https://api.morningstar.com/v2/service/mf/DailyPerformance/mstarid/" +
                prefs.getString("MSTARID", "") + "?accesscode=" + prefs.getString("GetAccessCode", "") + "&currency=CU$$$$$INR&format=json";

        // A fresh client per task; it is local to this method and its connections are released in
        // the finally block.
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(string);
        try {
            // the access code is masked before the URL is logged
            System.err.println(string.replace("accesscode=" + prefs.getString("GetAccessCode", ""), "accesscode=***"));
            // A failure here is only logged, so response stays null, the getEntity call below
            // throws a NullPointerException that the next catch logs, and root is never assigned.
            response = client.execute(get);

        } catch (Exception e) {
            Log.e("Fail", "MFPerfomanceTrailingReturns " + e.toString());
        }
        try {
            // Both the normal path and every failure after this line reach the finally block,
            // which closes this stream again if it was opened.
            stream = response.getEntity().getContent();
            // The response is UTF-8. Malformed byte sequences are replaced rather than failing the
            // read. The 8 is the reader's buffer size in chars.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 8);
            StringBuilder builder = new StringBuilder();

            String line;
            // readLine strips line terminators, so the builder holds the body joined without
            // newlines; the JSON parse below does not need them.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            stream.close();
            responseText = builder.toString();
            // The full body is written to stderr, unlike the URL, whose access code is masked
            // above.
            System.err.println("response " + responseText);
            // root is assigned only when the whole body parses as a JSON object; a body that is
            // not a JSON object throws JSONException here, which the catch logs, leaving root
            // null.
            root = new JSONObject(responseText);

        } catch (Exception e) {
            Log.e("Error Converting Result", "MFPerfomanceTrailingReturns " + e.toString());
        } finally {
            // The null check covers the path where execute or getEntity failed before a stream was
            // obtained; a failing close is only logged, so the connection manager is still shut
            // down.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    Log.e("Fail", "MFPerfomanceTrailingReturns " + e.toString());
                }
            }
            // Runs on every path, including after a failed request, so this task's client does not
            // keep connections open.
            client.getConnectionManager().shutdown();
        }
        // The result travels through the root field, so the s parameter of onPostExecute is always
        // null.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // A new helper each run; it is closed either at the end of the try block or in the
            // catch, and stays null in the catch only if this constructor threw.
            database = new FundDatabaseHelper(activity);
            // onCreate is called explicitly on the writable database ahead of the clear and the
            // inserts, so whatever it prepares is in place before they run.
            database.onCreate(database.getWritableDatabase());
            // Clearing first means the stored summaries afterwards hold only this response's rows;
            // if parsing throws part way, the table keeps just the rows inserted before the
            // exception.
            database.clearTrailingReturnSummaries();

            // Defaults to 0, so a response with no status object, or a status without a code, is
            // treated as a success; getInt throws if code cannot be read as an int, which ends in
            // the catch.
            int status = 0;
            JSONObject jsonObject;
            // When the request or read failed, root is still null and this call throws. The catch
            // then skips the views, but it closes the database and still starts MonthlyReturnTask.
            if (root.has("status")) {
                jsonObject = root.getJSONObject("status");
                if (jsonObject.has("code")) {
                    status = jsonObject.getInt("code");
                }
            }
            // Example: code absent or 0 goes on to parse data; any other code, such as 5, takes
            // the else branch that hides the section.
            if (status == 0) {
                // With status 0 but no data key, neither hiding branch runs; the views below still
                // get a null name and an empty list.
                if (root.has("data")) {
                    jsonObject = root.getJSONObject("data");
                    if (jsonObject.has("api")) {
                        // All period figures are flat keys on this one object, read by name in
                        // each block below.
                        fundData = jsonObject.getJSONObject("api");
                        // The list is already empty for a new task; clearing keeps it from growing
                        // should this code run again on the same instance.
                        rows.clear();

                        FundRisk risk;

                        // getString throws JSONException when FundName is absent, which jumps to
                        // the catch after the clear but before any row is inserted.
                        fundName = fundData.getString("FundName");
                        // apply writes the name to the preferences file asynchronously; the value
                        // is readable from this prefs object immediately.
                        prefs.edit().putString("TrailingReturnFundName", fundName).apply();

                        // Each block sets fundCode to a period label, then maps Return to beta,
                        // Rank to alpha, CategoryReturn to stdDev and CategorySize to sharpe,
                        // using "-" for any key the object lacks. Example: with Return1Yr "12.5"
                        // and no Rank1Yr, the 1 Year row gets beta formatCurrency(12.5) and alpha
                        // "-".
                        risk = new FundRisk();
                        risk.setFundCode("YTD");
                        if (fundData.has("ReturnYTD")) {
                            // getString returns the value as text, which parseDouble converts;
                            // text that is not a number throws NumberFormatException, abandoning
                            // every later row and going to the catch.
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("ReturnYTD"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("RankYTD")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("RankYTD"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturnYTD")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturnYTD"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySizeYTD")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySizeYTD"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        // Each row is inserted before it is added to the list, so the database and
                        // the list receive rows in the same order.
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // The 1 Day row uses keys with the 1Day suffix; the pattern is the same as
                        // for YTD.
                        risk = new FundRisk();
                        risk.setFundCode("1 Day");
                        if (fundData.has("Return1Day")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Return1Day"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("Rank1Day")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Rank1Day"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturn1Day")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturn1Day"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySize1Day")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySize1Day"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // The 1 Week row reads keys ending in 1Week.
                        risk = new FundRisk();
                        risk.setFundCode("1 Week");
                        if (fundData.has("Return1Week")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Return1Week"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("Rank1Week")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Rank1Week"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturn1Week")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturn1Week"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySize1Week")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySize1Week"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // Month periods use the Mth suffix in the keys, not Month, while the label
                        // reads "1 Month".
                        risk = new FundRisk();
                        risk.setFundCode("1 Month");
                        if (fundData.has("Return1Mth")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Return1Mth"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("Rank1Mth")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Rank1Mth"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturn1Mth")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturn1Mth"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySize1Mth")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySize1Mth"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // The 3 Months row reads the 3Mth keys.
                        risk = new FundRisk();
                        risk.setFundCode("3 Months");
                        if (fundData.has("Return3Mth")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Return3Mth"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("Rank3Mth")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Rank3Mth"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturn3Mth")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturn3Mth"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySize3Mth")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySize3Mth"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // The 6 Months row reads the 6Mth keys.
                        risk = new FundRisk();
                        risk.setFundCode("6 Months");
                        if (fundData.has("Return6Mth")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Return6Mth"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("Rank6Mth")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Rank6Mth"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturn6Mth")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturn6Mth"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySize6Mth")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySize6Mth"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // Year periods use the Yr suffix in the keys, starting with 1Yr for this
                        // row.
                        risk = new FundRisk();
                        risk.setFundCode("1 Year");
                        if (fundData.has("Return1Yr")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Return1Yr"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("Rank1Yr")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Rank1Yr"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturn1Yr")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturn1Yr"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySize1Yr")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySize1Yr"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // The 3 Years row reads the 3Yr keys.
                        risk = new FundRisk();
                        risk.setFundCode("3 Years");
                        if (fundData.has("Return3Yr")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Return3Yr"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("Rank3Yr")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Rank3Yr"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturn3Yr")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturn3Yr"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySize3Yr")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySize3Yr"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // The 5 Years row reads the 5Yr keys.
                        risk = new FundRisk();
                        risk.setFundCode("5 Years");
                        if (fundData.has("Return5Yr")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Return5Yr"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("Rank5Yr")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Rank5Yr"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturn5Yr")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturn5Yr"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySize5Yr")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySize5Yr"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // The 7 Years row reads the 7Yr keys.
                        risk = new FundRisk();
                        risk.setFundCode("7 Years");
                        if (fundData.has("Return7Yr")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Return7Yr"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("Rank7Yr")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Rank7Yr"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturn7Yr")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturn7Yr"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySize7Yr")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySize7Yr"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // The 10 Years row reads the 10Yr keys.
                        risk = new FundRisk();
                        risk.setFundCode("10 Years");
                        if (fundData.has("Return10Yr")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Return10Yr"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("Rank10Yr")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Rank10Yr"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturn10Yr")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturn10Yr"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySize10Yr")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySize10Yr"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // The 15 Years row reads the 15Yr keys.
                        risk = new FundRisk();
                        risk.setFundCode("15 Years");
                        if (fundData.has("Return15Yr")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Return15Yr"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("Rank15Yr")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Rank15Yr"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturn15Yr")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturn15Yr"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySize15Yr")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySize15Yr"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // The 20 Years row reads the 20Yr keys.
                        risk = new FundRisk();
                        risk.setFundCode("20 Years");
                        if (fundData.has("Return20Yr")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Return20Yr"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("Rank20Yr")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("Rank20Yr"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturn20Yr")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturn20Yr"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySize20Yr")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySize20Yr"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);

                        // Fourteenth and last row; its label is the short "Since" while its keys
                        // end in SinceInception.
                        risk = new FundRisk();
                        risk.setFundCode("Since");
                        if (fundData.has("ReturnSinceInception")) {
                            risk.setBeta(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("ReturnSinceInception"))));
                        } else {
                            risk.setBeta("-");
                        }
                        if (fundData.has("RankSinceInception")) {
                            risk.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("RankSinceInception"))));
                        } else {
                            risk.setAlpha("-");
                        }
                        if (fundData.has("CategoryReturnSinceInception")) {
                            risk.setStdDev(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategoryReturnSinceInception"))));
                        } else {
                            risk.setStdDev("-");
                        }
                        if (fundData.has("CategorySizeSinceInception")) {
                            risk.setSharpe(ViewUtils.formatCurrency(Double.parseDouble(fundData.getString("CategorySizeSinceInception"))));
                        } else {
                            risk.setSharpe("-");
                        }
                        database.insertTrailingReturnSummary(risk);
                        rows.add(risk);
                    } else {
                        // A data object without api hides the section; control still goes on to
                        // set the name and adapter below, with fundName null and rows empty.
                        SnapshotFragment.TrailingReturnsLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // A non-zero status hides the section; rows stays empty, so the adapter set below
                // has no rows to show.
                SnapshotFragment.TrailingReturnsLayout.setVisibility(View.GONE);
            }
            // fundName is only assigned inside the api branch, so it is null on the hiding paths;
            // a null static view here throws into the catch.
            SnapshotFragment.trailingReturnFundName.setText(fundName);
            // The adapter is created on every path that reaches this line, including the hiding
            // ones, so it replaces any adapter already set on the list.
            adapter = new TrailingReturnsAdapter(rows);
            SnapshotFragment.trailingReturnsList.setAdapter(adapter);

            // Closed before the next task starts, so this helper is released before
            // MonthlyReturnTask runs.
            database.close();
            // Chains the next task with the same activity; it starts only after this task's views
            // and database work are done.
            new MonthlyReturnTask(activity).execute();
        } catch (Exception e) {
            // Any exception from the try block lands here, including number parse errors in the
            // row blocks and a missing FundName.
            if (database != null) {
                database.close();
            }
            // Starting the next task here as well keeps the chain going whatever this task's
            // outcome.
            new MonthlyReturnTask(activity).execute();
            Log.e("Error parssing Result", "MFPerfomanceTrailingReturns " + e.toString());
        }
    }

    /**
     * Adds nothing before the background work; all setup happens in the constructor.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
