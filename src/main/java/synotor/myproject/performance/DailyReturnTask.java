/*
 * Downloads a fund's daily return index for a date range, turns each value into a percentage
 * change from the first value, stores the rows and draws them as a line on the snapshot fragment's
 * trailing return chart. doInBackground only fetches the text and parses it into the response
 * field. onPostExecute, on the UI thread, walks data.api.r to fill items and the database, then
 * calls setupChart, which in turn calls updateChartData. The items list is shared by the chart
 * entries, the marker view and the axis label formatter, and all three index it by x position.
 * Callers pass the start and end date strings as the first two execute arguments.
 */
package synotor.myproject.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.Custom.ReturnMarkerView;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.StringResources;
import synotor.myproject.fragments.SnapshotFragment;
import synotor.myproject.model2.FundDividend;

/**
 * The task keeps the Activity in a field until it finishes and writes to static chart views; the
 * annotation only silences the lint check for that.
 */
@SuppressLint("StaticFieldLeak")
public class DailyReturnTask extends AsyncTask<String, Void, String> {
    /**
     * Preferences file named after the app name string; doInBackground reads the fund id and
     * access code from it.
     */
    private SharedPreferences prefs;
    private HttpResponse httpResponse;
    private InputStream inputStream;
    /**
     * response is written on the background thread and read in onPostExecute, and stays null if
     * the request or the JSON parse fails; item, data and api hold intermediate parse steps.
     */
    private JSONObject response, item, data, api;
    private JSONArray returnsArray;
    private String responseText;
    private FundDatabaseHelper dbHelper;
    private Activity activity;
    /**
     * One entry per element of the r array; x index i on the chart maps to items.get(i).
     */
    private ArrayList<FundDividend> items = new ArrayList<>();

    public DailyReturnTask(Activity activity) {
        this.activity = activity;
        prefs = this.activity.getSharedPreferences(this.activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Attaches the marker and loads the data before starting the animation, so the animation runs
     * over the new entries; the typeface is read from assets on each call.
     */
    private void setupChart() {

        Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Cabin-Regular-TTF.ttf");
        // The marker gets the same items list, so a highlighted x index looks up the matching
        // entry.
        MarkerView mv = new ReturnMarkerView(activity, LayoutIds.custom_marker_view, items);
        mv.setChartView(SnapshotFragment.trailingReturnChart);
        SnapshotFragment.trailingReturnChart.setMarker(mv);
        updateChartData();
        SnapshotFragment.trailingReturnChart.animateY(3000, Easing.EasingOption.EaseOutCubic);
        SnapshotFragment.trailingReturnChart.getLegend().setForm(Legend.LegendForm.LINE);
        XAxis xAxis = SnapshotFragment.trailingReturnChart.getXAxis();
        xAxis.setTypeface(typeface);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Long ranges show only the year on the axis
                if (items.size() > 2465) {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // The float x is truncated to an index; an index outside items or an
                        // unparsable date throws, and the catch returns a blank label.
                        Date date = originalFormat.parse(items.get((int) value).getDate());
                        return new SimpleDateFormat("yyyy").format(date);
                    } catch (Exception e) {
                        return "";
                    }
                } else {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = originalFormat.parse(items.get((int) value).getDate());
                        return new SimpleDateFormat("dd MMM").format(date);
                    } catch (Exception e) {
                        return "";
                    }
                }
            }
        });
        YAxis leftAxis = SnapshotFragment.trailingReturnChart.getAxisLeft();
        leftAxis.setTypeface(typeface);
    }

    /**
     * Builds one Entry per item with x = i and y = the parsed point string; a point that
     * Float.parseFloat rejects throws into onPostExecute's catch.
     */
    private void updateChartData() {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            float val = Float.parseFloat(items.get(i).getPoint());
            values.add(new Entry(i, val,""));
        }
        // When the chart already holds a data set, its first set gets the new values in place and
        // both the data and the chart are notified so ranges are recomputed; otherwise a new
        // styled set is built.
        if (SnapshotFragment.trailingReturnChart.getData() != null &&
                SnapshotFragment.trailingReturnChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) SnapshotFragment.trailingReturnChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            SnapshotFragment.trailingReturnChart.getData().notifyDataChanged();
            SnapshotFragment.trailingReturnChart.notifyDataSetChanged();
        } else {
            LineDataSet set1;

            set1 = new LineDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawFilled(false);
            set1.setDrawCircleHole(false);
            // This later call wins over the earlier setDrawFilled(false), so the area under the
            // line is filled with the fill colour set below.
            set1.setDrawFilled(true);
            set1.setColor(Color.parseColor("#7BC0E0"));
            set1.setLineWidth(1.0f);
            set1.setValueTextSize(9.0f);
            set1.setFormLineWidth(1.0f);
            set1.setFormSize(15.0f);
            set1.setFillColor(Color.parseColor("#C5E3F1"));

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            SnapshotFragment.trailingReturnChart.setData(data);
        }
        // Redraw runs in both branches.
        SnapshotFragment.trailingReturnChart.invalidate();
    }

    @Override
    protected String doInBackground(String... args) {
        // Fund id and access code come from preferences, with an empty string when missing;
        // args[0] is the start date and args[1] the end date, with daily frequency and JSON
        // output.
        String url = "https://api.morningstar.com/service/mf/DailyReturnIndex/mstarid/"
                + prefs.getString("MSTARID", "")
                + "?accesscode=" + prefs.getString("GetAccessCode", "") + "&startdate=" + args[0] + "&enddate=" + args[1] +
                "&frequency=d&format=json";
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        try {
            // Log the request without the access code
            System.err.println(url.substring(0, url.indexOf('?')));
            // If execute throws, httpResponse keeps its earlier value (null on the first run), the
            // next block fails on it, the failure is logged and response stays null.
            httpResponse = client.execute(request);

        } catch (Exception e) {
            Log.e("Fail", "MFPerfomanceTrailingReturn " + e.toString());
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            // Decoded as ISO-8859-1 through an 8-character buffer; readLine drops line breaks, and
            // the lines are joined with nothing between them.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            responseText = sb.toString();
            System.err.println("response " + responseText);
            response = new JSONObject(responseText);

        } catch (Exception e) {
            Log.e("Error Converting Result", "MFPerfomanceTrailingReturn " + e.toString());
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception ignored) {
            }
            client.getConnectionManager().shutdown();
        }
        // The parsed result travels through the response field, not through this return value.
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A new helper is opened on each run, and onCreate is called directly on the writable
        // database before the table is cleared.
        dbHelper = new FundDatabaseHelper(activity);
        dbHelper.onCreate(dbHelper.getWritableDatabase());
        // Clearing runs before the try, so the stored rows are removed even when the response
        // turns out unusable and nothing replaces them.
        dbHelper.clearTrailingReturns();
        try {
            // A missing data, api or r key skips the update without any error; a null response
            // throws here and is caught below.
            if (response.has("data")) {
                data = response.getJSONObject("data");
                if (data.has("api")) {
                    api = data.getJSONObject("api");
                    if (api.has("r")) {
                        returnsArray = api.getJSONArray("r");
                        items.clear();
                        Double initialVal = 0.0;
                        for (int i = 0; i < returnsArray.length(); i++) {
                            item = returnsArray.getJSONObject(i);
                            FundDividend fundDividend = new FundDividend();
                            fundDividend.setDate(item.getString("d"));
                            fundDividend.setValue(item.getString("v"));
                            if (i == 0)
                                initialVal = Double.parseDouble(item.getString("v"));
                            // Return relative to the first value, in percent
                            Double value = ((Double.parseDouble(item.getString("v")) * 100) / initialVal) - 100;
                            // Commas are removed so that updateChartData can read the point with
                            // Float.parseFloat.
                            fundDividend.setPoint(ViewUtils.formatCurrency(value).replaceAll(",",""));
                            // Each row is stored and added to items in the same order, so database
                            // order matches chart x order.
                            dbHelper.insertTrailingReturn(fundDividend);
                            items.add(fundDividend);
                        }
                        setupChart();
                    }
                }
            }



            dbHelper.close();
        } catch (Exception e) {
            // Rows inserted before the failing element stay in the database; the helper is closed
            // on this path as well.
            Log.e("Error parssing Result", "MFPerfomanceTrailingReturn " + e.toString());
            dbHelper.close();
        }
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
