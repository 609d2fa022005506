package synotor.myproject.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

@SuppressLint("StaticFieldLeak")
public class TrailingReturnTask extends AsyncTask<String, Void, String> {
    private SharedPreferences prefs;
    private HttpResponse httpResponse;
    private InputStream inputStream;
    private JSONObject response, item, data;
    private JSONArray returnsArray;
    private String responseText;
    private FundDatabaseHelper dbHelper;
    private Activity activity;
    /**
     * The date goes in fundCode, the raw index value in dividendDate and the percentage in amount;
     * the axis labels read the date back from fundCode.
     */
    private ArrayList<FundDividend> items = new ArrayList<>();

    public TrailingReturnTask(Activity activity) {
        this.activity = activity;
        prefs = this.activity.getSharedPreferences(this.activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    private void setupChart() {

        Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Cabin-Regular-TTF.ttf");
        d.b.a.a.c.h mv = new ReturnMarkerView(activity, LayoutIds.custom_marker_view, items);
        mv.setChartView(SnapshotFragment.trailingReturnChart);
        SnapshotFragment.trailingReturnChart.setMarker(mv);
        updateChartData();
        SnapshotFragment.trailingReturnChart.a(3000, d.b.a.a.a.b_2.c_2.EaseOutCubic);
        SnapshotFragment.trailingReturnChart.getLegend().a(d.b.a.a.c.e_2.c_2.LINE);
        d.b.a.a.c.i xAxis = SnapshotFragment.trailingReturnChart.getXAxis();
        xAxis.a(typeface);
        xAxis.a(new d.b.a.a.e.d_2() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public String a(float value, d.b.a.a.c.a_2 axis) {

                // Long ranges show only the year on the axis
                if (items.size() > 2465) {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // value is the x index set in updateChartData; an index past the list or
                        // an unparsable date gives an empty label.
                        Date date = originalFormat.parse(items.get((int) value).getFundCode());
                        return new SimpleDateFormat("yyyy").format(date);
                    } catch (Exception e) {
                        return "";
                    }
                } else {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = originalFormat.parse(items.get((int) value).getFundCode());
                        return new SimpleDateFormat("dd MMM").format(date);
                    } catch (Exception e) {
                        return "";
                    }
                }
            }
        });
        d.b.a.a.c.j leftAxis = SnapshotFragment.trailingReturnChart.getAxisLeft();
        leftAxis.a(typeface);
    }

    private void updateChartData() {
        ArrayList<d.b.a.a.d.k> values = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Grouping commas were removed in onPostExecute, so this parse accepts the amount.
            float val = Float.parseFloat(items.get(i).getAmount());
            values.add(new d.b.a.a.d.k(i, val, ""));
        }
        if (SnapshotFragment.trailingReturnChart.getData() != null &&
                SnapshotFragment.trailingReturnChart.getData().b() > 0) {
            d.b.a.a.d.m set1 = (d.b.a.a.d.m) SnapshotFragment.trailingReturnChart.getData().a(0);
            set1.b(values);
            SnapshotFragment.trailingReturnChart.getData().j();
            SnapshotFragment.trailingReturnChart.l();
        } else {
            d.b.a.a.d.m set1;

            set1 = new d.b.a.a.d.m(values, "");
            set1.a(false);
            set1.d(false);
            set1.b(false);
            set1.c(false);
            set1.e(false);
            set1.c(true);
            set1.f(Color.parseColor("#7BC0E0"));
            set1.e(1.0f);
            set1.a(9.0f);
            set1.c(1.0f);
            set1.d(15.0f);
            set1.g(Color.parseColor("#C5E3F1"));

            ArrayList<d.b.a.a.g.b.e_2> dataSets = new ArrayList<>();
            dataSets.add(set1);
            d.b.a.a.d.l data = new d.b.a.a.d.l(dataSets);
            SnapshotFragment.trailingReturnChart.setData(data);
        }
        SnapshotFragment.trailingReturnChart.invalidate();
    }

    @Override
    protected String doInBackground(String... args) {
        // args[0] is the start date and args[1] the end date; the frequency is fixed to daily.
        String url = "https://api.morningstar.com/service/mf/DailyReturnIndex/mstarid/"
                + prefs.getString("MSTARID", "")
                + "?accesscode=" + prefs.getString("GetAccessCode", "") + "&startdate=" + args[0] + "&enddate=" + args[1] +
                "&frequency=d&format=json";
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        try {
            // Log the request without the access code
            System.err.println(url.substring(0, url.indexOf('?')));
            // On failure httpResponse stays null and the next block throws inside its own try,
            // leaving response null.
            httpResponse = client.execute(request);

        } catch (Exception e) {
            Log.e("Fail", "MFPerfomanceTrailingReturn " + e.toString());
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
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
        }
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        dbHelper = new FundDatabaseHelper(activity);
        dbHelper.onCreate(dbHelper.getWritableDatabase());
        dbHelper.clearTrailingReturns();
        // A missing status object or code counts as 0, the only value that goes on to parse data.
        int status = 0;

        Calendar cal = Calendar.getInstance();
        // Calendar recomputes its fields only at getTime, so the order of these calls does not
        // matter. The time of day stays the current one, but only the date is formatted.
        cal.set(Calendar.YEAR, 2000);
        cal.set(Calendar.DAY_OF_MONTH, 11);
        cal.set(Calendar.MONTH, Calendar.SEPTEMBER);
        Date monthlyRollingDate = cal.getTime();
        SimpleDateFormat lmRollToFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = Calendar.getInstance().getTime();
        //format date in string
        SimpleDateFormat lmRollFormFormatter = new SimpleDateFormat("yyyy-MM-dd");
        // Cleared before parsing, so a non-zero status leaves setupChart with no points.
        items.clear();
        try {


            if (response.has("status")) {
                JSONObject statusOb = response.getJSONObject("status");
                if (statusOb.has("code")) {
                    status = statusOb.getInt("code");
                }
            }
            if (status == 0) {
                if (response.has("data")) {
                    data = response.getJSONObject("data");
                    if (data.has("api")) {
                        data = data.getJSONObject("api");
                        if (data.has("r")) {
                            returnsArray = data.getJSONArray("r");
                            Double initialVal = 0.0;
                            for (int i = 0; i < returnsArray.length(); i++) {
                                item = returnsArray.getJSONObject(i);
                                FundDividend fundDividend = new FundDividend();
                                fundDividend.setFundCode(item.getString("d"));
                                fundDividend.setDividendDate(item.getString("v"));
                                if (i == 0)
                                    initialVal = Double.parseDouble(item.getString("v"));
                                // Return relative to the first value, in percent
                                Double value = ((Double.parseDouble(item.getString("v")) * 100) / initialVal) - 100;
                                // Grouping commas are removed because Float.parseFloat in
                                // updateChartData rejects them, e.g. 1,234.50 becomes 1234.50.
                                fundDividend.setAmount(ViewUtils.formatCurrency(value).replaceAll(",",""));
                                dbHelper.insertFundDividend(fundDividend);
                                items.add(fundDividend);
                            }
                            // Saves the dates the fragment shows now, not this request's
                            // arguments, and only after "r" was parsed.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("SnapShotTrailingReturnfromdate", SnapshotFragment.trailingFromDate.getText().toString());
                            editor.putString("SnapShotTrailingReturntodate", SnapshotFragment.trailingToDate.getText().toString());
                            editor.apply();
                        }
                    } else {
                        SnapshotFragment.trailingReturnChart.setVisibility(View.GONE);
                    }
                }
            } else {
                SnapshotFragment.trailingReturnChart.setVisibility(View.GONE);
            }
            // Runs even after the chart was hidden, with whatever items were parsed.
            setupChart();
            dbHelper.close();
            // The fixed date is the start and today the end. The catch below starts the same task,
            // so it runs whether or not parsing succeeded.
            new RollingReturnTask(activity).execute(lmRollToFormatter.format(monthlyRollingDate), lmRollFormFormatter.format(currentDate), "12");


        } catch (Exception e) {
             new RollingReturnTask(activity).execute(lmRollToFormatter.format(monthlyRollingDate), lmRollFormFormatter.format(currentDate), "12");
            Log.e("Error parssing Result", "MFPerfomanceTrailingReturn " + e.toString());
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
