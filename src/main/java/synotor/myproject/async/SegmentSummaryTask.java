/*
 * Fetches a client's segment summary from a web service and shows it in the segment summary
 * screen. onPreExecute shows a blocking dialog, doInBackground posts three saved preference values
 * as a form and parses the reply into jsonResponse, and onPostExecute, back on the UI thread,
 * reads that field. The reply's four tables are written to local database tables; only the first
 * also fills the fragment's shared static lists, total labels, list adapter and pie chart. A
 * successful run also saves a fetched flag and today's date in preferences.
 */
package synotor.myproject.async;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.Custom.DatabaseHelper;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter.CategoryListAdapter;
import synotor.myproject.model2.FundAllocation;
import synotor.myproject.model2.FundAnalytics;
import synotor.myproject.model2.FundFactsheet;
import synotor.myproject.model2.FundProfile;
import synotor.myproject.StringResources;
import synotor.myproject.AttrRes;

import static synotor.myproject.fragments.SegmentSummaryFragment.costWeights;
import synotor.myproject.fragments.SegmentSummaryFragment;
import static synotor.myproject.fragments.SegmentSummaryFragment.marketWeights;
import static synotor.myproject.fragments.SegmentSummaryFragment.pieChart;
import static synotor.myproject.fragments.SegmentSummaryFragment.segmentAdapter;
import static synotor.myproject.fragments.SegmentSummaryFragment.segmentList;
import static synotor.myproject.fragments.SegmentSummaryFragment.segmentNames;
import static synotor.myproject.fragments.SegmentSummaryFragment.summaryItems;
import static synotor.myproject.fragments.SegmentSummaryFragment.totalAbsText;
import static synotor.myproject.fragments.SegmentSummaryFragment.totalCostText;
import static synotor.myproject.fragments.SegmentSummaryFragment.totalCostWeightText;
import static synotor.myproject.fragments.SegmentSummaryFragment.totalMarketValueText;
import static synotor.myproject.fragments.SegmentSummaryFragment.totalXirrText;

/**
 * Holds the Activity for the whole run so onPostExecute can build the database helper, adapter and
 * chart colours from it.
 */
@SuppressLint("StaticFieldLeak")
public class SegmentSummaryTask extends AsyncTask<String, Void, String> {

    private Activity activity;
    private HttpResponse response;
    /**
     * jj is reused as the current row in all four parsing loops; jsonResponse stays null when the
     * request or JSON parsing fails.
     */
    private JSONObject jj, jsonResponse;
    private ProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;
    private DatabaseHelper databaseHelper;
    private InputStream is = null;
    private String result = null;
    /**
     * Running totals for the first table, summed in onPostExecute; an AsyncTask instance executes
     * once, so each run starts them at zero.
     */
    private Double totalAmount = 0.0, totalMarketvalue = 0.0, absTotal = 0.0, xirrTotal = 0.0;

    public SegmentSummaryTask(Activity activity) {
        this.activity = activity;
        // Preferences are opened under the file named by the app name resource; the same file is
        // read for request values and written after a successful load.
        sharedPreferences = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        // Not cancelable, so the user waits until onPostExecute or an error path dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... param) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpEntityEnclosingRequestBase httpPost = new HttpPost("https://api.example/mobileappservice/IinvestService.asmx/GetSegmentData");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // A missing preference key is sent as an empty string rather than omitted.
            nameValuePairs.add(new BasicNameValuePair("distributorcode", sharedPreferences.getString("DistributorCode", "")));
            nameValuePairs.add(new BasicNameValuePair("ClientCode", sharedPreferences.getString("UserCode", "")));
            nameValuePairs.add(new BasicNameValuePair("Reporttype", sharedPreferences.getString("Family", "")));
            System.err.println("MFSagmentSummaryList https://api.example/mobileappservice/IinvestService.asmx/GetSegmentData?distributorcode=" + sharedPreferences.getString("DistributorCode", "") + "&ClientCode=" + sharedPreferences.getString("UserCode", "") + "&Reporttype=" + sharedPreferences.getString("Family", ""));
            // Sends the three pairs as a URL-encoded form body of the POST.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpClient.execute(httpPost);

        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Fail", "MFSagmentSummaryList " + e);
        }
        try {
            is = response.getEntity().getContent();
            // Reads the body as ISO-8859-1; readLine drops line breaks, so the lines are joined
            // with no separator.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            result = sb.toString();
            System.err.println("response " + result);
            // The parsed object is the only result handed to onPostExecute; the method itself
            // returns null.
            jsonResponse = new JSONObject(result);

        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Error Converting Result", "MFSagmentSummaryList " + e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ignored) {
            }
            // Each run creates its own client, so its connections are released here whether or not
            // the read succeeded.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Turns a failed fetch into the same exception path as bad data, so the user sees the
            // toast.
            if (jsonResponse == null) {
                throw new IllegalStateException("No response");
            }
            databaseHelper = new DatabaseHelper(activity);
            // The segment tables are emptied before inserting, so each load replaces the previous
            // data instead of adding to it.
            databaseHelper.resetSegmentTables(databaseHelper.getWritableDatabase());
            summaryItems.clear();
            summaryItems.clear();
            summaryItems.clear();
            summaryItems.clear();
            // These derived lists are rebuilt from summaryItems below and must stay index-aligned
            // with it.
            segmentNames.clear();
            costWeights.clear();
            marketWeights.clear();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // optJSONArray returns null for a missing key, so a reply without this table throws at
            // length() and ends in the catch block.
            JSONArray jArr = jsonResponse.optJSONArray("Table");
            for (int j = 0; j < jArr.length(); j++) {
                jj = jArr.optJSONObject(j);
                FundAllocation fundAllocation = new FundAllocation();
                fundAllocation.setFundCode(jj.optString("CategoryName"));
                // AMOUNT goes into allocEquity and MarketValue into allocCash; the weight loop
                // below reads them back from those getters.
                fundAllocation.setAllocEquity(jj.optString("AMOUNT"));
                fundAllocation.setAllocDebt(jj.optString("Units"));
                fundAllocation.setAllocCash(jj.optString("MarketValue"));
                fundAllocation.setAllocOther(jj.optString("DIVPAY"));
                fundAllocation.setTopHolding(jj.optString("ABS"));
                fundAllocation.setHoldingWeight(jj.optString("XIRR"));
                fundAllocation.setHoldingName(jj.optString("XIRRGRAND"));
                fundAllocation.setHoldingSector(jj.optString("ABSGRAND"));
                databaseHelper.insertSegmentRow(fundAllocation);
                summaryItems.add(fundAllocation);
                // optDouble yields NaN for a missing or non-numeric field, which makes the whole
                // total NaN.
                totalAmount = totalAmount + jj.optDouble("AMOUNT");
                totalMarketvalue = totalMarketvalue + jj.optDouble("MarketValue");
                // Overwritten on each row, so the labels show the grand figures from the last row.
                absTotal = jj.optDouble("ABSGRAND");
                xirrTotal = jj.optDouble("XIRRGRAND");
            }
            totalCostText.setText(ViewUtils.formatCurrency(totalAmount));
            totalMarketValueText.setText(ViewUtils.formatCurrency(totalMarketvalue));
            // Cost weights are each row's share of totalAmount, so together they make 100.
            totalCostWeightText.setText("100.00");
            totalAbsText.setText(ViewUtils.formatCurrency(absTotal));
            totalXirrText.setText(ViewUtils.formatCurrency(xirrTotal));
            // Rows from this table and the next two are stored in their own database tables only;
            // nothing here displays them.
            JSONArray jArr1 = jsonResponse.optJSONArray("Table1");
            for (int j = 0; j < jArr1.length(); j++) {
                jj = jArr1.optJSONObject(j);
                FundProfile fundProfile = new FundProfile();
                fundProfile.setFundCode(jj.optString("CategoryName"));
                fundProfile.setFundName(jj.optString("SectorName"));
                fundProfile.setAmcCode(jj.optString("AMOUNT"));
                fundProfile.setAddress(jj.optString("Units"));
                fundProfile.setCity(jj.optString("MarketValue"));
                fundProfile.setState(jj.optString("DIVPAY"));
                fundProfile.setPincode(jj.optString("ABS"));
                fundProfile.setPhone(jj.optString("XIRR"));
                fundProfile.setEmail(jj.optString("XIRRGRAND"));
                fundProfile.setWebsite(jj.optString("ABSGRAND"));
                databaseHelper.insertSegment1Row(fundProfile);
            }
            JSONArray jArr2 = jsonResponse.optJSONArray("Table2");
            for (int j = 0; j < jArr2.length(); j++) {
                jj = jArr2.optJSONObject(j);
                FundFactsheet fundFactsheet = new FundFactsheet();
                fundFactsheet.setFundCode(jj.optString("CategoryName"));
                fundFactsheet.setFundName(jj.optString("SectorName"));
                fundFactsheet.setSector(jj.optString("SCRIPCODE"));
                fundFactsheet.setAssetClass(jj.optString("SCRIPNAME"));
                fundFactsheet.setSectorWeight(jj.optString("AMOUNT"));
                fundFactsheet.setBenchmark(jj.optString("UNITS"));
                fundFactsheet.setHoldingsCount(jj.optString("NAV"));
                fundFactsheet.setTurnover(jj.optString("MARKETVALUE"));
                fundFactsheet.setCreationDate(jj.optString("AVGNAV"));
                fundFactsheet.setMinLumpsum(jj.optString("NOS_PL"));
                fundFactsheet.setMaxLumpsum(jj.optString("BOOKED_PL"));
                fundFactsheet.setPortfolioDate(jj.optString("DIVPAY"));
                fundFactsheet.setCustodian(jj.optString("XIRR"));
                fundFactsheet.setTrustee(jj.optString("ABS"));
                fundFactsheet.setBankName(jj.optString("XIRRGRAND"));
                fundFactsheet.setBranchName(jj.optString("ABSGRAND"));
                databaseHelper.insertSegment2Row(fundFactsheet);
            }
            JSONArray jArr3 = jsonResponse.optJSONArray("Table3");
            for (int j = 0; j < jArr3.length(); j++) {
                jj = jArr3.optJSONObject(j);
                FundAnalytics fundAnalytics = new FundAnalytics();
                // Unlike the other tables, rows here are keyed by Depname instead of CategoryName.
                fundAnalytics.setFundCode(jj.optString("Depname"));
                fundAnalytics.setFundName(jj.optString("SectorName"));
                fundAnalytics.setLaunchYear(jj.optString("AMOUNT"));
                fundAnalytics.setNavLow(jj.optString("UNITS"));
                fundAnalytics.setReturnYtd(jj.optString("NAV"));
                fundAnalytics.setReturnYear(jj.optString("MARKETVALUE"));
                fundAnalytics.setNavHigh(jj.optString("AVGNAV"));
                fundAnalytics.setReturnWeek(jj.optString("NOS_PL"));
                fundAnalytics.setReturnMonth(jj.optString("BOOKED_PL"));
                fundAnalytics.setReturnQuarter(jj.optString("DIVPAY"));
                fundAnalytics.setRiskLevel(jj.optString("XIRR"));
                fundAnalytics.setAssetName(jj.optString("ABS"));
                fundAnalytics.setTrend(jj.optString("XIRRGRAND"));
                fundAnalytics.setRating(jj.optString("ABSGRAND"));
                databaseHelper.insertSegment3Row(fundAnalytics);
            }
            // Example: a row with AMOUNT 250 and totalAmount 1000 gets cost weight 250 / 1000 *
            // 100 = 25.0, stored as the string "25.0"; market weight uses MarketValue against
            // totalMarketvalue the same way.
            for (int i = 0; i < summaryItems.size(); i++) {
                FundAllocation item = summaryItems.get(i);
                segmentNames.add(item.getFundCode());
                Double costWeight = Double.parseDouble(item.getAllocEquity()) / totalAmount * 100;
                costWeights.add(costWeight + "");
                Double marketWeight = Double.parseDouble(item.getAllocCash()) / totalMarketvalue * 100;
                marketWeights.add(marketWeight + "");
            }
            // The list shows each segment beside its cost weight, not its market weight.
            segmentAdapter = new CategoryListAdapter(activity, summaryItems, costWeights, "Cost Weight");
            segmentList.setAdapter(segmentAdapter);
            // With percent values on, the chart shows each slice as its share of the sum of the
            // entries.
            pieChart.setUsePercentValues(true);
            pieChart.setExtraOffsets(5, 10, 5, 5);
            pieChart.setDragDecelerationFrictionCoef(0.95f);
            pieChart.setDrawHoleEnabled(false);
            pieChart.setHoleColor(Color.WHITE);
            pieChart.getDescription().setEnabled(false);
            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setTransparentCircleAlpha(110);
            pieChart.setHoleRadius(58f);
            pieChart.setTransparentCircleRadius(61f);
            pieChart.setDrawCenterText(false);
            pieChart.setRotationAngle(0);
            pieChart.setRotationEnabled(false);
            pieChart.setHighlightPerTapEnabled(false);
            // Called only after segmentNames and costWeights are filled, since it reads both by
            // index up to summaryItems.size().
            populateChart(summaryItems.size());
            pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            // The fragment's own dialog is dismissed here as well as this task's.
            SegmentSummaryFragment.progressDialog.dismiss();
            Calendar calender = Calendar.getInstance();
            // The saved date uses day-month-year, e.g. 05-03-2024 style.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String date = df.format(calender.getTime());
            // Flag 1 and the date are saved only when every step above succeeded.
            editor.putInt("Fetch_MF_Sagment_Summary", 1);
            editor.putString("LastDateSagment", date);
            editor.apply();
            progressDialog.dismiss();
        } catch (Exception e) {
            progressDialog.dismiss();
            // Any failure, from network to parsing to UI setup, is shown the same way.
            Toast.makeText(activity, "No record found", Toast.LENGTH_SHORT).show();
            Log.e("Error parssing Result", "MFSagmentSummaryList " + e);
        }
    }

    /**
     * Builds one pie slice per segment from its cost weight, labelled by segment name, and
     * attaches the data to the shared chart.
     */
    private void populateChart(int count) {

        String[] analyticsTypes = new String[count];
        ArrayList<PieEntry> yVals1 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);
        // Slice colours come from an integer array resource read in order.
        int[] mColors = activity.getResources().getIntArray(AttrRes.colorHax);
        int colorFlag = 0;
        String weight = "";
        for (int i = 0; i < count; i++) {
            analyticsTypes[i] = segmentNames.get(i);
            weight = costWeights.get(i);
            // i is always below analyticsTypes.length, so the modulo gives i; weights are parsed
            // back from the strings stored in costWeights.
            yVals1.add(new PieEntry(Float.parseFloat(weight), analyticsTypes[i % analyticsTypes.length]));
            colors.add(mColors[colorFlag]);
            colorFlag++;
            // wrap around after the first 45 palette colours
            if (colorFlag == 45) {
                colorFlag = 0;
            }
        }
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // PercentFormatter adds a percent sign to the value text of each slice.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11.f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // Clears any selected slice and forces a redraw with the new data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }
}
