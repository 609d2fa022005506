package synotor.myproject.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;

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

@SuppressLint("StaticFieldLeak")
public class DailyReturnTask extends AsyncTask<String, Void, String> {
    private SharedPreferences prefs;
    private HttpResponse httpResponse;
    private InputStream inputStream;
    private JSONObject response, item, data, api;
    private JSONArray returnsArray;
    private String responseText;
    private FundDatabaseHelper dbHelper;
    private Activity activity;
    private ArrayList<FundDividend> items = new ArrayList<>();

    public DailyReturnTask(Activity activity) {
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
            values.add(new d.b.a.a.d.k(i, val,""));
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
        // args[0] is the start date and args[1] the end date; fewer than two arguments throws
        // here, outside any try.
        String url = "https://api.morningstar.com/service/mf/DailyReturnIndex/mstarid/"
                + prefs.getString("MSTARID", "")
                + "?accesscode=" + prefs.getString("GetAccessCode", "") + "&startdate=" + args[0] + "&enddate=" + args[1] +
                "&frequency=d&format=json";
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        try {
            // Log the request without the access code
            System.err.println(url.substring(0, url.indexOf('?')));
            // On failure response stays null; onPostExecute then throws at response.has, logs the
            // error and draws nothing.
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
        // Cleared before parsing, so a failed or empty response leaves nothing stored.
        dbHelper.clearTrailingReturns();
        try {
            if (response.has("data")) {
                data = response.getJSONObject("data");
                if (data.has("api")) {
                    api = data.getJSONObject("api");
                    if (api.has("r")) {
                        returnsArray = api.getJSONArray("r");
                        // Cleared only when "r" is present; otherwise items keeps its earlier
                        // contents, which for a new task is empty.
                        items.clear();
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
                            // updateChartData rejects them.
                            fundDividend.setAmount(ViewUtils.formatCurrency(value).replaceAll(",",""));
                            dbHelper.insertFundDividend(fundDividend);
                            items.add(fundDividend);
                        }
                        setupChart();
                    }
                }
            }



            dbHelper.close();
        } catch (Exception e) {
            Log.e("Error parssing Result", "MFPerfomanceTrailingReturn " + e.toString());
        }
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
