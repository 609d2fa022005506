/*
 * Fetches the asset allocation for the fund whose ID is saved in SharedPreferences, stores it in
 * the local database and draws it as a pie chart on the snapshot screen. doInBackground makes a
 * GET request and keeps the parsed JSON in a field. onPostExecute then reads the status and the
 * four allocation fields from that JSON, writes them through FundDatabaseHelper and calls
 * updateChart, which turns each positive value into a slice. Whether parsing succeeds or fails, it
 * then starts MFPortfolioSectorTask, so this task is one step in a chain of loaders run one after
 * another.
 */
package synotor.myproject.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import synotor.myproject.AttrRes;
import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.StringResources;
import synotor.myproject.fragments.SnapshotFragment;

/**
 * The task keeps the Activity in a field so onPostExecute can open the database and read
 * resources; the annotation silences the lint warning about holding that reference.
 */
@SuppressLint("StaticFieldLeak")
public class MFPortfolioAssetAllocation extends AsyncTask<String, Void, String> {

    private HttpResponse httpResponse;
    private String responseText = "";
    private JSONObject responseJson, apiJson;
    private SharedPreferences prefs;
    private InputStream responseStream;
    private Activity activity;
    private FundDatabaseHelper dbHelper;
    private String portfolioDate;
    /**
     * Holds the formatted percentages in the fixed order Bond, Cash, Equity, Other, so index i
     * matches assetTypes[i]; it stays empty when the response has no api object.
     */
    private ArrayList<String> allocationValues = new ArrayList<>();
    private String assetTypes[] = {"Bond", "Cash", "Equity", "Other"};

    public MFPortfolioAssetAllocation(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected String doInBackground(String... strings) {
        // The ID and access code come from preferences; a missing preference leaves that URL
        // segment empty rather than failing here.
        String strinktext = "https://api.morningstar.com/v2/service/mf/YOUR_SERVICE_ID/mstarid/" + prefs.getString("MSTARID", "") + "?accesscode=" + prefs.getString("GetAccessCode", "") + "&format=json";
        HttpClient HttpClient = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(strinktext);
        try {
            // Prints only the part before the access code query parameter, so the code itself is
            // not written to stderr.
            System.err.println(strinktext.substring(0, strinktext.indexOf("?accesscode=")));
            // If execute throws, httpResponse stays null; the next block then fails on getEntity,
            // logs it and leaves responseJson null, which onPostExecute handles through its catch.
            httpResponse = HttpClient.execute(getRequest);

        } catch (Exception e) {
            Log.e("Fail", "MFPortfolioAssetAllocation " + e.toString());
        }

        try {
            responseStream = httpResponse.getEntity().getContent();
            // The body is decoded as ISO-8859-1 and its lines are joined with no separator, which
            // is enough for single-document JSON.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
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
            Log.e("Error Converting Result", "MFPortfolioAssetAllocation " + e.toString());
        } finally {
            try {
                if (responseStream != null)
                    responseStream.close();
            } catch (Exception ignored) {
            }
            // Runs whether reading succeeded or not; the stream may be closed a second time here,
            // and the client's connection manager is shut down because each task creates its own
            // client.
            HttpClient.getConnectionManager().shutdown();
        }
        // The result is passed through the responseJson field rather than the return value.
        return null;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            allocationValues.clear();
            dbHelper = new FundDatabaseHelper(activity);
            // The table is cleared before any parsing, so an error status, a missing api object or
            // a parse failure leaves no new allocation row after the clear.
            dbHelper.onCreate(dbHelper.getWritableDatabase());
            dbHelper.clearAssetAllocations();

            // A missing status object or code counts as 0; only 0 leads to parsing, and any other
            // code hides the chart.
            int responseStatus = 0;
            if (responseJson.has("status")) {
                JSONObject status = responseJson.getJSONObject("status");
                if (status.has("code")) {
                    responseStatus = status.getInt("code");
                }
            }

            if (responseStatus == 0) {
                if (responseJson.has("data")) {
                    JSONObject dataObj = responseJson.getJSONObject("data");
                    if (dataObj.has("api")) {
                        apiJson = dataObj.getJSONObject("api");
                        // Each field is rounded to two decimals with US formatting, e.g. "45.678"
                        // becomes "45.68"; an absent key becomes "0", and a non-numeric value
                        // throws into the catch below.
                        if (apiJson.has("AABRP-AssetAllocBondNet"))
                            allocationValues.add(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("AABRP-AssetAllocBondNet"))));
                        else
                            allocationValues.add("0");

                        if (apiJson.has("AABRP-AssetAllocCashNet"))
                            allocationValues.add(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("AABRP-AssetAllocCashNet"))));
                        else
                            allocationValues.add("0");

                        if (apiJson.has("AABRP-AssetAllocEquityNet"))
                            allocationValues.add(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("AABRP-AssetAllocEquityNet"))));
                        else
                            allocationValues.add("0");

                        if (apiJson.has("AABRP-OtherNet"))
                            allocationValues.add(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("AABRP-OtherNet"))));
                        else
                            allocationValues.add("0");

                        // Stays an empty string when the response carries no portfolio date.
                        portfolioDate = "";
                        if (apiJson.has("AABRP-PortfolioDate")) {
                            portfolioDate = apiJson.getString("AABRP-PortfolioDate");
                        }

                        // Relies on exactly four values having been added above, read by position.
                        dbHelper.insertAssetAllocation(allocationValues.get(0), allocationValues.get(1), allocationValues.get(2), allocationValues.get(3), portfolioDate);
                    } else {
                        SnapshotFragment.assetAllocationChart.setVisibility(View.GONE);
                    }
                }

            } else {
                SnapshotFragment.assetAllocationChart.setVisibility(View.GONE);
            }

            // Runs even when the chart was just hidden or allocationValues is empty, in which case
            // the chart receives a data set with no slices.
            updateChart();
            dbHelper.close();
            new MFPortfolioSectorTask(activity).execute();

        } catch (Exception e) {
            // On any exception the database is closed and the next task is still started, so one
            // failed step does not stop the rest of the chain.
            if (dbHelper != null) {
                dbHelper.close();
            }
            new MFPortfolioSectorTask(activity).execute();
            Log.e("Error parssing Result", "MFPortfolioAssetAllocation " + e.toString());
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Only positive values become slices, and colours are taken in slice order. For example, "0",
     * "5.20", "90.10", "4.70" gives three slices, Cash, Equity and Other, coloured colorHax[0],
     * [1] and [2].
     */
    private void updateChart() {
        ArrayList<PieEntry> yVals1 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int colorHax[] = activity.getResources().getIntArray(AttrRes.colorHax);
        int colorCount = 0;

        for (int i = 0; i < allocationValues.size(); i++) {
            if (Float.parseFloat(allocationValues.get(i)) > 0) {
                yVals1.add(new PieEntry(Float.parseFloat(allocationValues.get(i)), assetTypes[i % assetTypes.length]));
                // colorHax must hold at least 45 entries, since indices up to 44 can be read
                // before the wrap.
                colors.add(colorHax[colorCount++]);
                // Start over at the beginning of the colour palette
                if (colorCount == 45) {
                    colorCount = 0;
                }
            }
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        // The value lines and outside-slice labels keep the text of small slices from overlapping
        // the pie.
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // Values are already percentages from the response, and the formatter adds the percent
        // sign to each label.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        SnapshotFragment.assetAllocationChart.setData(data);
        // Passing null clears any earlier selected slice before the chart is redrawn with the new
        // data.
        SnapshotFragment.assetAllocationChart.highlightValues(null);

        SnapshotFragment.assetAllocationChart.invalidate();
    }

}
