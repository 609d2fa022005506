/*
 * Downloads a fund's monthly rolling returns for a date range and period, stores each dated value
 * and draws them as bars on the snapshot fragment's monthly rolling chart. onPreExecute shows a
 * blocking progress dialog. doInBackground fetches and parses the JSON into the response field.
 * onPostExecute walks data.api.r to fill items and the database, records whether any value is
 * negative, builds the chart through setupChart and updateChartData, and then dismisses the
 * dialog. The items list is shared by the bar entries, the date marker and the axis label
 * formatter, and each of them indexes it by x position.
 */
package synotor.myproject.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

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

import synotor.myproject.Custom.DateMarkerView;
import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;
import synotor.myproject.fragments.SnapshotFragment;
import synotor.myproject.model2.KeyValue;

/**
 * The task keeps the Activity in a field until it finishes and writes to static chart views; the
 * annotation only silences the lint check for that.
 */
@SuppressLint("StaticFieldLeak")
public class MonthlyRollingReturnTask extends AsyncTask<String, Void, String> {
    private SharedPreferences prefs;
    private HttpResponse httpResponse;
    private InputStream inputStream;
    private JSONObject response,item,data,api;
    private JSONArray returnsArray;
    private String responseText;
    private FundDatabaseHelper dbHelper;
    private Activity activity;
    /**
     * Loaded once in the constructor and reused for both axes and the bar value text.
     */
    private Typeface typeface;
    /**
     * Created in onPreExecute and dismissed on both the normal and the exception path of
     * onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to true by the first negative value and never reset; it decides whether the left axis is
     * pinned at zero.
     */
    private Boolean hasNegative = false;
    /**
     * One key/value per element of the r array: the key is the date string and the value is the
     * return as text.
     */
    private ArrayList<KeyValue> items = new ArrayList<>();

    public MonthlyRollingReturnTask(Activity activity) {
        this.activity = activity;
        typeface = Typeface.createFromAsset(this.activity.getAssets(),
                "fonts/Cabin-Regular-TTF.ttf");
        prefs = this.activity.getSharedPreferences(this.activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }
    /**
     * Configures the axes before attaching the marker and loading the data, and starts the
     * animation before updateChartData supplies the bars.
     */
    private void setupChart(){
        XAxis xAxis = SnapshotFragment.monthlyRollingChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(typeface);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Long ranges show only the year on the axis
                if (items.size() > 106) {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // The float x is truncated to an index; an index outside items or an
                        // unparsable key throws, and the catch returns a blank label.
                        Date date = originalFormat.parse(items.get((int) value).getKey());
                        return new SimpleDateFormat("yyyy").format(date);
                    } catch (Exception e) {
                        return "";
                    }
                } else {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = originalFormat.parse(items.get((int) value).getKey());
                        return new SimpleDateFormat("dd MMM").format(date);
                    } catch (Exception e) {
                        return "";
                    }
                }
            }
        });
        YAxis leftAxis = SnapshotFragment.monthlyRollingChart.getAxisLeft();
        leftAxis.setTypeface(typeface);
        // Example: values 3.2 and 5.1 pin the axis minimum at 0, while a single -1.4 leaves the
        // minimum to the chart's automatic range so negative bars stay visible.
        if (!hasNegative) {
            leftAxis.setAxisMinimum(0f);
        } else {
            leftAxis.resetAxisMinimum();
        }
        SnapshotFragment.monthlyRollingChart.animateXY(3000, 3000);
        // The marker gets the same items list, so a highlighted bar index looks up its date and
        // value.
        DateMarkerView mv = new DateMarkerView(activity, items);
        mv.setChartView(SnapshotFragment.monthlyRollingChart);
        SnapshotFragment.monthlyRollingChart.setMarker(mv);
        updateChartData();
    }
    /**
     * One BarEntry per item at x = i; a value that Float.parseFloat rejects throws into
     * onPostExecute's catch.
     */
    private void updateChartData() {
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            float val = Float.parseFloat(items.get(i).getValue());
            values.add(new BarEntry(i, val));
        }
        // An existing data set is updated in place and both the data and the chart are notified;
        // otherwise a new set is built with value labels turned off.
        if (SnapshotFragment.monthlyRollingChart.getData() != null && SnapshotFragment.monthlyRollingChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) SnapshotFragment.monthlyRollingChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            SnapshotFragment.monthlyRollingChart.getData().notifyDataChanged();
            SnapshotFragment.monthlyRollingChart.notifyDataSetChanged();
        } else {
            DataSet<BarEntry> set1;
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setDrawValues(false);
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTypeface(typeface);
            // Bars sit one x unit apart, so a width of 0.9 leaves a gap of 0.1 between neighbours.
            data.setBarWidth(0.9f);
            SnapshotFragment.monthlyRollingChart.setData(data);
        }

        SnapshotFragment.monthlyRollingChart.invalidate();
    }
    @Override
    protected String doInBackground(String... args) {
        // Fund id and access code come from preferences, with an empty string when missing;
        // args[0] and args[1] are the start and end dates, and args[2] is passed as the
        // periodreturn parameter.
        String url = "https://api.morningstar.com/service/mf/MonthlyRollingReturns/mstarid/"
                + prefs.getString("MSTARID", "")
                + "?accesscode=" + prefs.getString("GetAccessCode", "") + "&startdate=" + args[0] + "&enddate=" + args[1] +
                "&periodreturn=" + args[2] + "&format=json";
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        try {
            // Log the request without the access code
            System.err.println(url.substring(0, url.indexOf('?')));
            // If execute throws, httpResponse keeps its earlier value (null on the first run), the
            // read below fails and is logged, and response stays null.
            httpResponse = client.execute(request);

        } catch (Exception e) {
            Log.e("Fail", "MFPerfomanceMonthlyRollingReturn " + e.toString());
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            // Decoded as ISO-8859-1 through an 8-character buffer; the lines are joined without
            // their line breaks.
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
            Log.e("Error Converting Result", "MFPerfomanceMonthlyRollingReturn " + e.toString());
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
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        dbHelper = new FundDatabaseHelper(activity);
        dbHelper.onCreate(dbHelper.getWritableDatabase());
        // Clearing runs before parsing, so a failed response leaves the stored rolling returns
        // empty.
        dbHelper.clearRollingReturns();

        try {
            // A missing data, api or r key skips the chart without a toast; only an exception,
            // such as a null response, shows "No record found".
            if (response.has("data")) {
                data = response.getJSONObject("data");
                if (data.has("api")) {
                    api = data.getJSONObject("api");
                    if (api.has("r")) {
                        returnsArray = api.getJSONArray("r");
                        items.clear();
                        for (int i = 0; i < returnsArray.length(); i++) {
                            item = returnsArray.getJSONObject(i);
                            KeyValue kv = new KeyValue();
                            kv.setKey(item.getString("d"));
                            kv.setValue(item.getString("v"));

                            // A value that does not parse as a number throws here, before the row
                            // is stored or added.
                            if (Double.parseDouble(item.getString("v")) < 0) {
                                if (!hasNegative){
                                    hasNegative = true;
                                }
                            }
                            dbHelper.insertRollingReturn(kv);
                            items.add(kv);
                        }
                        // The chart is built only after every row has been read, so hasNegative
                        // already reflects the whole series.
                        setupChart();
                    }
                }
            }
            progressDialog.dismiss();
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(activity,"No record found", Toast.LENGTH_SHORT).show();
            Log.e("Error parssing Result", "MFPerfomanceMonthlyRollingReturn " + e.toString());
        }
        // Closed after both paths, since neither the try nor the catch returns early.
        dbHelper.close();
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled and keeps the screen on until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(activity,StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
