/*
 * Downloads one fund's portfolio data as JSON on a background thread, then on the UI thread writes
 * it into the local fund database and fills the static views and charts held by SnapshotFragment.
 * doInBackground only fetches and parses the body into responseJson. onPostExecute reads that
 * field, clears five tables, and rebuilds them from the "api" object, filling sectorList,
 * topHoldings, sectorTotals and categories along the way. The setup methods then turn those lists
 * into a sector bar chart, a holdings bar chart and a pie of group totals, with marker views
 * handed the same lists. Grouping of holdings is driven by MFPortfolioSector.sectorList and
 * MFPortfolioSector.amcList, which the grouping loop reads as they stand when the task runs.
 */
package synotor.myproject.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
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
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.AttrRes;
import synotor.myproject.DrawableResIds;
import synotor.myproject.StringResources;
import synotor.myproject.Custom.AmountMarkerView;
import synotor.myproject.Custom.ChartMarkerView;
import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter.HoldingDetailsAdapter;
import synotor.myproject.adapter.SectorAdapter;
import synotor.myproject.fragments.SnapshotFragment;
import synotor.myproject.model2.FundContact;
import synotor.myproject.model2.FundDetails;
import synotor.myproject.model2.FundResponse;

/**
 * Each instance serves one run, since an AsyncTask executes once. The list fields are filled in
 * onPostExecute and read again later by the axis formatters, the adapters and the marker views, so
 * they must not be cleared after the charts are set up.
 */
@SuppressLint("StaticFieldLeak")
public class MFPortfolioSectorTask extends AsyncTask<String, Void, String> {
    /**
     * Stays null when execute throws; the next block then fails on getEntity, logs, and leaves
     * responseJson null.
     */
    private HttpResponse httpResponse;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask makes the write
     * visible there. It is null when the download or the parse failed.
     */
    private JSONObject responseJson;
    private JSONObject apiJson;
    /**
     * Holds the "FHV2-HoldingDetail" array; holdingJson is the element being examined in the inner
     * loop.
     */
    private JSONArray holdingDetails;
    private JSONObject holdingJson;
    /**
     * Kept as a field so the finally block can close it even when reading stops partway.
     */
    private InputStream responseStream;
    /**
     * Preferences file named by the app_name string: the source of "MSTARID" and "GetAccessCode",
     * and the place where "MCBRPPortfolioDate" is written.
     */
    private SharedPreferences prefs;
    private Activity activity;
    /**
     * Display strings for the summary card. The count, top-ten and ratio fields fall back to "-"
     * when their key is missing. The cap and style fields fall back to "", and that empty string
     * is what later hides the market cap card and the style box.
     */
    private String responseText, holdingsCount, top10Asset, peRatio, pbRatio, psRatio, giantCapPct, largeCapPct, midCapPct,
            smallCapPct, microCapPct, equityStyleBox, fixedIncStyleBox;
    /**
     * topHoldings gets one entry per holding with positive Weighting and MarketValue, and its
     * index is the bar x value. sectorTotals gets one entry per group with a positive total.
     * groupItems collects the rows of the group being built.
     */
    private ArrayList<FundDetails> topHoldings = new ArrayList<>(), sectorTotals = new ArrayList<>(), groupItems = new ArrayList<>();
    private FundDatabaseHelper db;
    /**
     * Equity sector weights in the fixed order of the key checks in onPostExecute; the list index
     * is both the bar x value and the label lookup.
     */
    private ArrayList<FundContact> sectorList = new ArrayList<>();
    /**
     * Groups that received at least one row, passed to HoldingDetailsAdapter.
     */
    private ArrayList<FundResponse> categories = new ArrayList<>();

    /**
     * Opens the preferences here, so the keys read later in doInBackground come from the file
     * named after the app.
     */
    public MFPortfolioSectorTask(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Activity.MODE_PRIVATE);
    }

    /**
     * Must run after onPostExecute has filled topHoldings. The axis formatter turns a bar's x
     * value back into a holding name by list index, which works because updateHoldingsChartData
     * uses that index as x.
     */
    private void setupHoldingsChart() {
        XAxis xAxis = SnapshotFragment.detailedHoldingGraph.getXAxis();
        xAxis.setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(SnapshotFragment.typeface);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return topHoldings.get((int) value).getName();
            }
        });

        YAxis leftAxis = SnapshotFragment.detailedHoldingGraph.getAxisLeft();
        leftAxis.setTypeface(SnapshotFragment.typeface);
        // Pins the left axis at zero whatever the smallest weight is, so bar heights stay
        // proportional to the weights.
        leftAxis.setAxisMinimum(0f);

        // Animates both axes over 3000 ms each when the chart first draws.
        SnapshotFragment.detailedHoldingGraph.animateXY(
                3000,
                3000);

        // The marker receives topHoldings itself, so a highlighted bar's index can be matched to
        // its holding.
        ChartMarkerView mv = new ChartMarkerView(activity, topHoldings);
        mv.setChartView(SnapshotFragment.detailedHoldingGraph);
        SnapshotFragment.detailedHoldingGraph.setMarker(mv);
        updateHoldingsChartData();
    }

    /**
     * Builds one slice per sectorTotals entry whose weighting is above zero, coloring slices in
     * order from the colorHax integer array.
     */
    private void setupPieChart() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int i = 0;
        int[] MY_COLORS = activity.getResources().getIntArray(AttrRes.colorHax);
        FundDetails fd;
        for (int a = 0; a < sectorTotals.size(); a++) {
            fd = sectorTotals.get(a);
            // The weighting is the "%.2f" text written for the group total. For example, a total
            // of 0.004 is stored as "0.00" and gets no slice, even though it passed the
            // sectorTotal > 0 check.
            if (Float.parseFloat(fd.getWeighting()) > 0) {
                entries.add(new PieEntry(Float.parseFloat(fd.getWeighting()), fd.getName()));
                colors.add(MY_COLORS[i]);
                // The index i counts slices, not entries, so skipped entries use no color. It
                // wraps at 45, so the array must hold at least 45 colors; a 46th slice reuses
                // color 0.
                if (++i == 45)
                    i = 0;
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        // Both the label and the value are placed outside the slice, joined by a value line whose
        // two segment lengths are set just above.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        // PercentFormatter appends a percent sign to each slice value.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        SnapshotFragment.detailedHoldingPie.setData(data);
        // Clears any selected slice before redrawing, so an old highlight does not point into the
        // new entries.
        SnapshotFragment.detailedHoldingPie.highlightValues(null);
        SnapshotFragment.detailedHoldingPie.invalidate();
    }

    /**
     * Builds one bar per topHoldings entry, with x as the list index and y as the weight. If the
     * chart already holds a data set, that set is refilled; otherwise new BarData is created.
     */
    private void updateHoldingsChartData() {
        ArrayList<BarEntry> values = new ArrayList<>();
        float val;
        for (int x = 0; x < topHoldings.size(); x++) {
            // The raw JSON Weighting string; only holdings with a positive weight and market value
            // reached this list.
            val = Float.parseFloat(topHoldings.get(x).getWeighting());
            values.add(new BarEntry(x, val));
        }
        // Reuse branch. setValues swaps the entries, and both notify calls are needed so the
        // data's bounds and then the chart's layout are recomputed before the redraw.
        if (SnapshotFragment.detailedHoldingGraph.getData() != null && SnapshotFragment.detailedHoldingGraph.getData().getDataSetCount() > 0) {
            ((BarDataSet) SnapshotFragment.detailedHoldingGraph.getData().getDataSetByIndex(0)).setValues(values);
            SnapshotFragment.detailedHoldingGraph.getData().notifyDataChanged();
            SnapshotFragment.detailedHoldingGraph.notifyDataSetChanged();
        } else {
            DataSet<BarEntry> set1;
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            // Bar values are not drawn; the marker view shows the details instead.
            set1.setDrawValues(false);
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTypeface(SnapshotFragment.typeface);
            // With bars one x unit apart, a width of 0.9 leaves a 0.1 gap between neighbors.
            data.setBarWidth(0.9f);
            SnapshotFragment.detailedHoldingGraph.setData(data);
        }
        // Forces a redraw in both branches.
        SnapshotFragment.detailedHoldingGraph.invalidate();
    }

    /**
     * Same setup as the holdings chart, but over sectorList and with an AmountMarkerView. It is
     * called only when sectorList is not empty.
     */
    private void setupSectorChart() {
        XAxis xAxis = SnapshotFragment.sectorWeightageChart.getXAxis();
        xAxis.setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(SnapshotFragment.typeface);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels come from getSectorName, which holds the sector name set in onPostExecute. The
                // index matches the bar x value built in updateSectorChartData.
                return sectorList.get((int) value).getSectorName();
            }
        });

        YAxis leftAxis = SnapshotFragment.sectorWeightageChart.getAxisLeft();
        leftAxis.setTypeface(SnapshotFragment.typeface);
        // Keeps the sector weights measured from zero, as on the holdings chart.
        leftAxis.setAxisMinimum(0f);
        SnapshotFragment.sectorWeightageChart.animateXY(
                3000,
                3000);

        // The marker gets sectorList, so a highlighted bar's index maps to its sector row.
        AmountMarkerView mv = new AmountMarkerView(activity, sectorList);
        mv.setChartView(SnapshotFragment.sectorWeightageChart);
        SnapshotFragment.sectorWeightageChart.setMarker(mv);
        updateSectorChartData();
    }

    /**
     * One bar per sectorList row, in the order the sector keys were checked in onPostExecute.
     */
    private void updateSectorChartData() {
        ArrayList<BarEntry> values = new ArrayList<>();
        float val;
        for (int x = 0; x < sectorList.size(); x++) {
            // getWeight holds the two-place weight written in onPostExecute.
            val = Float.parseFloat(sectorList.get(x).getWeight());
            values.add(new BarEntry(x, val));
        }
        // When the chart already has a data set it is refilled and both data and chart are
        // notified; otherwise a new single-set BarData is built.
        if (SnapshotFragment.sectorWeightageChart.getData() != null && SnapshotFragment.sectorWeightageChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) SnapshotFragment.sectorWeightageChart.getData().getDataSetByIndex(0)).setValues(values);
            SnapshotFragment.sectorWeightageChart.getData().notifyDataChanged();
            SnapshotFragment.sectorWeightageChart.notifyDataSetChanged();
        } else {
            DataSet<BarEntry> set1;
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setDrawValues(false);
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTypeface(SnapshotFragment.typeface);
            // A width of 0.9 on a spacing of 1 leaves a small gap between sector bars.
            data.setBarWidth(0.9f);
            // set data
            SnapshotFragment.sectorWeightageChart.setData(data);
        }
        // Redraws whichever branch ran.
        SnapshotFragment.sectorWeightageChart.invalidate();
    }

    /**
     * The varargs are ignored and the method always returns null; the parsed body is handed over
     * through responseJson. Missing preference keys leave empty segments in the URL.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected String doInBackground(String... strings) {
        String url = "https://api.morningstar.com/v2/service/mf/SERVICE_ID/mstarid/" + prefs.getString("MSTARID", "") + "?accesscode="
                + prefs.getString("GetAccessCode", "") + "&format=json";
        // A new client for each run, whose connection manager is shut down in the finally block
        // below.
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        try {
            // the access code is left out of the log
            System.err.println("MFPortfolioSector " + url.substring(0, url.indexOf("?accesscode=")));
            // On any failure the exception is logged and the method goes on to the read block with
            // httpResponse possibly null.
            httpResponse = httpClient.execute(get);
        } catch (Exception e) {
            Log.e("Fail", "MFPortfolioSector " + e.toString());
        }
        try {
            // Reads the whole body into one string before parsing.
            responseStream = httpResponse.getEntity().getContent();
            // Decodes as UTF-8 through a reader with an 8-character buffer.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line terminators, which does not change the JSON, because raw
                // line breaks can only appear between tokens.
                stringBuilder.append(line);
            }
            responseStream.close();
            responseText = stringBuilder.toString();
            System.err.println("response " + responseText);
            // A body that is not a JSON object throws here, and responseJson keeps its earlier
            // value, which is null on a first run.
            responseJson = new JSONObject(responseText);
        } catch (Exception e) {
            Log.e("Error Converting Result", "MFPortfolioSector " + e.toString());
        } finally {
            // Closes the stream again if it exists and releases the client's connections whether
            // or not the read succeeded.
            try {
                if (responseStream != null)
                    responseStream.close();
            } catch (Exception ignored) {
            }
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            db = new FundDatabaseHelper(activity);
            db.onCreate(db.getWritableDatabase());
            // The five clears run before any insert, so after a successful run the tables hold
            // only this response's rows.
            db.clearSectorDetails();
            db.clearSectorWeightages();
            db.clearHoldingsForGraph();
            db.clearHoldingsForPerGraph();
            db.clearDetailedHoldings();
            FundDetails holding;
            // Defaults to 0 when "status" or its "code" is absent, so such a response is handled
            // as a success; any other code hides the three charts.
            int code = 0;
            if (responseJson.has("status")) {
                JSONObject statusObject = responseJson.getJSONObject("status");
                if (statusObject.has("code"))
                    code = statusObject.getInt("code");
            }
            if (code == 0) {
                if (responseJson.has("data")) {
                    JSONObject dataObject = responseJson.getJSONObject("data");
                    if (dataObject.has("api")) {
                        apiJson = dataObject.getJSONObject("api");

                        // Parsing and re-stringing normalizes the count, for example "045" becomes
                        // "45"; a decimal string throws and abandons the run.
                        if (apiJson.has("PSRP-NumberOfStockHoldings"))
                            holdingsCount = Integer.parseInt(apiJson.getString("PSRP-NumberOfStockHoldings")) + "";
                        else
                            holdingsCount = "-";

                        // Formatted by ViewUtils.formatCurrency and later shown with " %"
                        // appended.
                        if (apiJson.has("PSRP-AssetinTop10Holdings"))
                            top10Asset = ViewUtils.formatCurrency(Double.parseDouble(apiJson.getString("PSRP-AssetinTop10Holdings")));
                        else
                            top10Asset = "-";

                        if (apiJson.has("PS-PriceToEarnings"))
                            peRatio = apiJson.getString("PS-PriceToEarnings");
                        else
                            peRatio = "-";

                        if (apiJson.has("PS-PriceToBook"))
                            pbRatio = apiJson.getString("PS-PriceToBook");
                        else
                            pbRatio = "-";

                        if (apiJson.has("PS-PriceToRevenue"))
                            psRatio = apiJson.getString("PS-PriceToRevenue");
                        else
                            psRatio = "-";

                        // The five market-cap shares stay as raw strings; "" marks a missing key
                        // for the card check further down.
                        if (apiJson.has("MCBRP-MarketCapGiantLongRescaled"))
                            giantCapPct = apiJson.getString("MCBRP-MarketCapGiantLongRescaled");
                        else
                            giantCapPct = "";

                        if (apiJson.has("MCBRP-MarketCapLargeLongRescaled"))
                            largeCapPct = apiJson.getString("MCBRP-MarketCapLargeLongRescaled");
                        else
                            largeCapPct = "";

                        if (apiJson.has("MCBRP-MarketCapMidLongRescaled"))
                            midCapPct = apiJson.getString("MCBRP-MarketCapMidLongRescaled");
                        else
                            midCapPct = "";

                        if (apiJson.has("MCBRP-MarketCapSmallLongRescaled"))
                            smallCapPct = apiJson.getString("MCBRP-MarketCapSmallLongRescaled");
                        else
                            smallCapPct = "";

                        if (apiJson.has("MCBRP-MarketCapMicroLongRescaled"))
                            microCapPct = apiJson.getString("MCBRP-MarketCapMicroLongRescaled");
                        else
                            microCapPct = "";

                        if (apiJson.has("PSRP-EquityStyleBoxLong"))
                            equityStyleBox = apiJson.getString("PSRP-EquityStyleBoxLong");
                        else
                            equityStyleBox = "";

                        if (apiJson.has("PSRP-FixedIncStyleBoxLong"))
                            fixedIncStyleBox = apiJson.getString("PSRP-FixedIncStyleBoxLong");
                        else
                            fixedIncStyleBox = "";

                        // Writes one summary row with every value read above.
                        db.insertSectorDetail(holdingsCount,
                                top10Asset, peRatio, pbRatio, psRatio,
                                giantCapPct, largeCapPct, midCapPct,
                                smallCapPct, microCapPct, equityStyleBox, fixedIncStyleBox);

                        FundContact fundContact;
                        // Each sector key that is present adds one row, formatted "%.2f" in
                        // Locale.US so the decimal separator is a dot whatever the device locale,
                        // which Float.parseFloat in updateSectorChartData needs. Example:
                        // "12.3456" becomes "12.35".
                        sectorList.clear();
                        if (apiJson.has("GSSBRP-EquitySectorBasicMaterialsLongRescaled")) {
                            fundContact = new FundContact();
                            fundContact.setSectorName("Basic Materials");
                            fundContact.setWeight(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("GSSBRP-EquitySectorBasicMaterialsLongRescaled"))));
                            db.insertSectorWeightage(fundContact);
                            sectorList.add(fundContact);
                        }
                        if (apiJson.has("GSSBRP-EquitySectorCommunicationServicesLongRescaled")) {
                            fundContact = new FundContact();
                            fundContact.setSectorName("Communication Services");
                            fundContact.setWeight(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("GSSBRP-EquitySectorCommunicationServicesLongRescaled"))));
                            db.insertSectorWeightage(fundContact);
                            sectorList.add(fundContact);
                        }
                        if (apiJson.has("GSSBRP-EquitySectorConsumerCyclicalLongRescaled")) {
                            fundContact = new FundContact();
                            fundContact.setSectorName("Consumer Cyclical");
                            fundContact.setWeight(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("GSSBRP-EquitySectorConsumerCyclicalLongRescaled"))));
                            db.insertSectorWeightage(fundContact);
                            sectorList.add(fundContact);
                        }
                        if (apiJson.has("GSSBRP-EquitySectorConsumerDefensiveLongRescaled")) {
                            fundContact = new FundContact();
                            fundContact.setSectorName("Consumer Defensive");
                            fundContact.setWeight(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("GSSBRP-EquitySectorConsumerDefensiveLongRescaled"))));
                            db.insertSectorWeightage(fundContact);
                            sectorList.add(fundContact);
                        }
                        if (apiJson.has("GSSBRP-EquitySectorEnergyLongRescaled")) {
                            fundContact = new FundContact();
                            fundContact.setSectorName("Sector Energy");
                            fundContact.setWeight(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("GSSBRP-EquitySectorEnergyLongRescaled"))));
                            db.insertSectorWeightage(fundContact);
                            sectorList.add(fundContact);
                        }
                        if (apiJson.has("GSSBRP-EquitySectorFinancialServicesLongRescaled")) {
                            fundContact = new FundContact();
                            fundContact.setSectorName("Financial Services");
                            fundContact.setWeight(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("GSSBRP-EquitySectorFinancialServicesLongRescaled"))));
                            db.insertSectorWeightage(fundContact);
                            sectorList.add(fundContact);
                        }
                        if (apiJson.has("GSSBRP-EquitySectorHealthcareLongRescaled")) {
                            fundContact = new FundContact();
                            fundContact.setSectorName("Health Care");
                            fundContact.setWeight(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("GSSBRP-EquitySectorHealthcareLongRescaled"))));
                            db.insertSectorWeightage(fundContact);
                            sectorList.add(fundContact);
                        }
                        if (apiJson.has("GSSBRP-EquitySectorIndustrialsLongRescaled")) {
                            fundContact = new FundContact();
                            fundContact.setSectorName("Industrials");
                            fundContact.setWeight(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("GSSBRP-EquitySectorIndustrialsLongRescaled"))));
                            db.insertSectorWeightage(fundContact);
                            sectorList.add(fundContact);
                        }
                        if (apiJson.has("GSSBRP-EquitySectorRealEstateLongRescaled")) {
                            fundContact = new FundContact();
                            fundContact.setSectorName("Real Estate");
                            fundContact.setWeight(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("GSSBRP-EquitySectorRealEstateLongRescaled"))));
                            db.insertSectorWeightage(fundContact);
                            sectorList.add(fundContact);
                        }
                        if (apiJson.has("GSSBRP-EquitySectorTechnologyLongRescaled")) {
                            fundContact = new FundContact();
                            fundContact.setSectorName("Technology");
                            fundContact.setWeight(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("GSSBRP-EquitySectorTechnologyLongRescaled"))));
                            db.insertSectorWeightage(fundContact);
                            sectorList.add(fundContact);
                        }
                        if (apiJson.has("GSSBRP-EquitySectorUtilitiesLongRescaled")) {
                            fundContact = new FundContact();
                            fundContact.setSectorName("Utilities");
                            fundContact.setWeight(String.format(Locale.US, "%.2f", Double.parseDouble(apiJson.getString("GSSBRP-EquitySectorUtilitiesLongRescaled"))));
                            db.insertSectorWeightage(fundContact);
                            sectorList.add(fundContact);
                        }
                        // Both lists are cleared before refilling. The next two reads are
                        // required: getJSONArray and getString throw when the key is absent, which
                        // ends the whole run.
                        topHoldings.clear();
                        sectorTotals.clear();
                        holdingDetails = apiJson.getJSONArray("FHV2-HoldingDetail");
                        SnapshotFragment.portfolioDate = apiJson.getString("MCBRP-PortfolioDate");
                        // The portfolio date goes both to a static field on SnapshotFragment and
                        // to preferences.
                        prefs.edit().putString("MCBRPPortfolioDate", SnapshotFragment.portfolioDate).apply();
                        categories.clear();
                        double sectorTotal;
                        double sectorNavTotal;
                        // The grand totals accumulate across every group, while sectorTotal and
                        // sectorNavTotal restart for each group.
                        double grandSectorTotal = 0;
                        double grandSectorNavTotal = 0;
                        FundResponse response;
                        // One pass per group definition, and in each pass every holding is scanned
                        // again, so the work is groups times holdings.
                        for (int s = 0; s < MFPortfolioSector.sectorList.size(); s++) {
                            groupItems = new ArrayList<>();
                            response = MFPortfolioSector.sectorList.get(s);
                            // The Grand Total row uses only the totals of groups processed before
                            // it, so that entry must come after them. Example: earlier groups
                            // totaling 40.5 and 20 give "60.50000"; placed first, it would show
                            // "0.00000".
                            if (response.getSubType().equalsIgnoreCase("Grand Total")) {
                                holding = new FundDetails();
                                holding.setName("Grand Total");
                                holding.setInstrument("-");
                                holding.setSector("-");
                                holding.setWeighting(String.format(Locale.US, "%.5f", grandSectorTotal));
                                holding.setMarketValue(String.format(Locale.US, "%.5f", grandSectorNavTotal));
                                holding.setNumberOfShares("0");
                                holding.setPrevNumberOfShares("-");
                                holding.setFirstBoughtDate("-");
                                holding.setShareChange("0");
                                db.insertDetailedHolding(holding);
                                groupItems.add(holding);
                            } else {
                                String type, mName;
                                double perChange;
                                sectorTotal = 0;
                                sectorNavTotal = 0;
                                for (int i = 0; i < holdingDetails.length(); i++) {
                                    holdingJson = holdingDetails.getJSONObject(i);
                                    // The s == 0 check adds each qualifying holding to topHoldings
                                    // exactly once, but only when the first group is not Grand
                                    // Total. A holding with Weighting must also have MarketValue,
                                    // or getString throws.
                                    if (s == 0 && holdingJson.has("Weighting") && Double.parseDouble(holdingJson.getString("Weighting")) > 0
                                            && Double.parseDouble(holdingJson.getString("MarketValue")) > 0) {
                                        holding = new FundDetails();
                                        holding.setName(holdingJson.getString("Name"));
                                        holding.setWeighting(holdingJson.getString("Weighting"));
                                        db.insertDetailedHoldingForGraph(holding);
                                        topHoldings.add(holding);
                                    }
                                    mName = "";
                                    type = "";
                                    // The first amcList entry whose id equals HoldingType
                                    // supplies its type and sub type. With no match, type
                                    // stays "" and the holding joins no group unless a group
                                    // sub type is itself "".
                                    for (int i1 = 0; i1 < MFPortfolioSector.amcList.size(); i1++) {
                                        if (MFPortfolioSector.amcList.get(i1).getId().equals(holdingJson.getString("HoldingType"))) {
                                            mName = MFPortfolioSector.amcList.get(i1).getType();
                                            type = MFPortfolioSector.amcList.get(i1).getSubType();
                                            break;
                                        }
                                    }
                                    // During the Exited Stocks pass, stock holdings are relabeled
                                    // so they can match that group's sub type.
                                    if (response.getSubType().equalsIgnoreCase("Exited Stocks") && type.equals("Stock")) {
                                        type = "Exited Stocks";
                                    }
                                    // This comparison is case-sensitive, while the group checks
                                    // below ignore case. A type must match the group sub type
                                    // exactly to be listed.
                                    if (type.equals(response.getSubType())) {
                                        holding = new FundDetails();
                                        perChange = 0;
                                        // Example: NumberOfShare 1000 and ShareChange 200 give
                                        // 800.0, stored below as the previous share count "800.0".
                                        // It is 0 when either key is absent.
                                        if (holdingJson.has("NumberOfShare") && holdingJson.has("ShareChange")) {
                                            perChange = Double.parseDouble(holdingJson.getString("NumberOfShare")) - Double.parseDouble(holdingJson.getString("ShareChange"));
                                        }
                                        if (holdingJson.has("Name")) {
                                            holding.setName(holdingJson.getString("Name"));
                                        } else
                                            holding.setName("-");
                                        holding.setInstrument(mName);
                                        if (holdingJson.has("Sector"))
                                            holding.setSector(holdingJson.getString("Sector"));
                                        else
                                            holding.setSector("-");
                                        // Totals below parse getWeighting rather than the JSON, so the
                                        // minus sign added here for a holding whose MarketValue is
                                        // not above zero is subtracted from the group and grand
                                        // totals. Example: Weighting "2.5" with MarketValue 0 is
                                        // stored as "-2.5".
                                        if (holdingJson.has("Weighting")) {
                                            // MarketValue is read unguarded here, so a holding
                                            // with Weighting but without MarketValue throws. The
                                            // "00.00" fallback parses to 0 in the totals.
                                            if (Double.parseDouble(holdingJson.getString("MarketValue")) > 0)
                                                holding.setWeighting(holdingJson.getString("Weighting"));
                                            else
                                                holding.setWeighting("-" + holdingJson.getString("Weighting"));
                                        } else
                                            holding.setWeighting("00.00");
                                        if (holdingJson.has("MarketValue"))
                                            holding.setMarketValue((Double.parseDouble(holdingJson.getString("MarketValue"))) / (1000 * 1000 * 10) + "");
                                        else
                                            holding.setMarketValue("0");
                                        if (holdingJson.has("NumberOfShare"))
                                            holding.setNumberOfShares(holdingJson.getString("NumberOfShare"));
                                        else
                                            holding.setNumberOfShares("0");
                                        holding.setPrevNumberOfShares(perChange + "");
                                        if (holdingJson.has("FirstBoughtDate"))
                                            holding.setFirstBoughtDate(holdingJson.getString("FirstBoughtDate"));
                                        else
                                            holding.setFirstBoughtDate("-");
                                        if (holdingJson.has("ShareChange"))
                                            holding.setShareChange(holdingJson.getString("ShareChange"));
                                        else
                                            holding.setShareChange("0");
                                        // The Stock group keeps only rows with NumberOfShare above
                                        // zero, Exited Stocks keeps only rows with exactly zero,
                                        // and every other group keeps all matching rows. A stock
                                        // without a NumberOfShare key lands in neither stock
                                        // group.
                                        if (response.getSubType().equalsIgnoreCase("Stock")) {
                                            if (holdingJson.has("NumberOfShare") && Double.parseDouble(holdingJson.getString("NumberOfShare")) > 0) {
                                                db.insertDetailedHolding(holding);
                                                groupItems.add(holding);
                                                if (holdingJson.has("Weighting"))
                                                    sectorTotal += Double.parseDouble(holding.getWeighting());
                                                if (holdingJson.has("MarketValue"))
                                                    sectorNavTotal += (Double.parseDouble(holdingJson.getString("MarketValue"))) / (1000 * 1000 * 10);
                                                if (holdingJson.has("Weighting"))
                                                    grandSectorTotal += Double.parseDouble(holding.getWeighting());
                                                if (holdingJson.has("MarketValue"))
                                                    grandSectorNavTotal += (Double.parseDouble(holdingJson.getString("MarketValue"))) / (1000 * 1000 * 10);
                                            }
                                        } else if (response.getSubType().equalsIgnoreCase("Exited Stocks")) {
                                            if (holdingJson.has("NumberOfShare") && Double.parseDouble(holdingJson.getString("NumberOfShare")) == 0) {
                                                db.insertDetailedHolding(holding);
                                                groupItems.add(holding);
                                                if (holdingJson.has("Weighting"))
                                                    sectorTotal += Double.parseDouble(holding.getWeighting());
                                                if (holdingJson.has("MarketValue"))
                                                    sectorNavTotal += (Double.parseDouble(holdingJson.getString("MarketValue"))) / (1000 * 1000 * 10);
                                                if (holdingJson.has("Weighting"))
                                                    grandSectorTotal += Double.parseDouble(holding.getWeighting());
                                                if (holdingJson.has("MarketValue"))
                                                    grandSectorNavTotal += (Double.parseDouble(holdingJson.getString("MarketValue"))) / (1000 * 1000 * 10);
                                            }
                                        } else {
                                            // Groups other than the two stock groups list and
                                            // total every holding whose type matched.
                                            db.insertDetailedHolding(holding);
                                            groupItems.add(holding);
                                            if (holdingJson.has("Weighting"))
                                                sectorTotal += Double.parseDouble(holding.getWeighting());
                                            if (holdingJson.has("MarketValue"))
                                                sectorNavTotal += (Double.parseDouble(holdingJson.getString("MarketValue"))) / (1000 * 1000 * 10);
                                            if (holdingJson.has("Weighting"))
                                                grandSectorTotal += Double.parseDouble(holding.getWeighting());
                                            if (holdingJson.has("MarketValue"))
                                                grandSectorNavTotal += (Double.parseDouble(holdingJson.getString("MarketValue"))) / (1000 * 1000 * 10);
                                        }
                                    }
                                }
                                // A total row is written only for groups other than Exited Stocks
                                // with a positive total, and it also feeds sectorTotals for the
                                // pie. Example: 12.345678 shows as "12.34568" in the row and
                                // "12.35" in the pie.
                                if (!response.getSubType().equalsIgnoreCase("Exited Stocks") && sectorTotal > 0) {
                                    holding = new FundDetails();
                                    holding.setName("Total " + response.getSubType());
                                    holding.setInstrument("");
                                    holding.setSector("");
                                    holding.setWeighting(String.format(Locale.US, "%.5f", sectorTotal));
                                    holding.setMarketValue(String.format(Locale.US, "%.5f", sectorNavTotal));
                                    holding.setNumberOfShares("");
                                    holding.setPrevNumberOfShares("");
                                    holding.setFirstBoughtDate("-");
                                    holding.setShareChange("0");
                                    db.insertDetailedHolding(holding);
                                    groupItems.add(holding);
                                    FundDetails fd = new FundDetails();
                                    fd.setName(response.getSubType());
                                    fd.setWeighting(String.format(Locale.US, "%.2f", sectorTotal));
                                    db.insertDetailedHoldingForGraphPer(fd);
                                    sectorTotals.add(fd);
                                }
                            }
                            // Wraps the group's rows under its sub type. Only groups with rows are
                            // shown, and a Grand Total group always has its one row.
                            FundResponse response1 = new FundResponse();
                            response1.setSubType(response.getSubType());
                            response1.setFunds(groupItems);
                            if (groupItems.size() > 0)
                                categories.add(response1);
                        }
                    } else {
                        // Reached only when "data" exists without "api"; a response with code 0
                        // and no "data" key skips both this branch and the outer one.
                        SnapshotFragment.sectorWeightageChart.setVisibility(View.GONE);
                        SnapshotFragment.detailedHoldingGraph.setVisibility(View.GONE);
                        SnapshotFragment.detailedHoldingPie.setVisibility(View.GONE);
                    }
                }
            } else {
                SnapshotFragment.sectorWeightageChart.setVisibility(View.GONE);
                SnapshotFragment.detailedHoldingGraph.setVisibility(View.GONE);
                SnapshotFragment.detailedHoldingPie.setVisibility(View.GONE);
            }
            // These fields are set only where the api object was read. Otherwise they are still
            // null, and the length check below throws into the catch block, so the later views are
            // left as they were.
            SnapshotFragment.noOfStocks.setText(holdingsCount);
            SnapshotFragment.top10Holdings.setText(top10Asset + " %");
            SnapshotFragment.earningsYield.setText(peRatio);
            SnapshotFragment.bookValueYield.setText(pbRatio);
            SnapshotFragment.revenueYield.setText(psRatio);
            // The market cap card is hidden only when all five shares are empty.
            if (giantCapPct.length() == 0 && largeCapPct.length() == 0 && midCapPct.length() == 0
                    && smallCapPct.length() == 0 && microCapPct.length() == 0)
                SnapshotFragment.marketCapCard.setVisibility(View.GONE);
            SnapshotFragment.giantCap.setText(giantCapPct);
            SnapshotFragment.largeCap.setText(largeCapPct);
            SnapshotFragment.midCap.setText(midCapPct);
            SnapshotFragment.smallCap.setText(smallCapPct);
            SnapshotFragment.microCap.setText(microCapPct);

            // An equity style box of "1" to "9" takes precedence. The fixed-income box is used
            // only when the equity value matches none of these, and only then is the title
            // changed. Example: equity "" with fixed-income "4" shows the fourth fixed-income
            // image. When neither matches, the whole box is hidden.
            if (equityStyleBox.equalsIgnoreCase("1"))
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_b1));
            else if (equityStyleBox.equalsIgnoreCase("2"))
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_b2));
            else if (equityStyleBox.equalsIgnoreCase("3"))
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_b3));
            else if (equityStyleBox.equalsIgnoreCase("4"))
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_b4));
            else if (equityStyleBox.equalsIgnoreCase("5"))
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_b5));
            else if (equityStyleBox.equalsIgnoreCase("6"))
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_b6));
            else if (equityStyleBox.equalsIgnoreCase("7"))
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_b7));
            else if (equityStyleBox.equalsIgnoreCase("8"))
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_b8));
            else if (equityStyleBox.equalsIgnoreCase("9"))
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_b9));
            else if (fixedIncStyleBox.equalsIgnoreCase("1")) {
                SnapshotFragment.equityStyleBoxTitle.setText("Fixed-Income Style");
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_1fxbox));
            } else if (fixedIncStyleBox.equalsIgnoreCase("2")) {
                SnapshotFragment.equityStyleBoxTitle.setText("Fixed-Income Style");
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_2fxbox));
            } else if (fixedIncStyleBox.equalsIgnoreCase("3")) {
                SnapshotFragment.equityStyleBoxTitle.setText("Fixed-Income Style");
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_3fxbox));
            } else if (fixedIncStyleBox.equalsIgnoreCase("4")) {
                SnapshotFragment.equityStyleBoxTitle.setText("Fixed-Income Style");
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_4fxbox));
            } else if (fixedIncStyleBox.equalsIgnoreCase("5")) {
                SnapshotFragment.equityStyleBoxTitle.setText("Fixed-Income Style");
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_5fxbox));
            } else if (fixedIncStyleBox.equalsIgnoreCase("6")) {
                SnapshotFragment.equityStyleBoxTitle.setText("Fixed-Income Style");
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_6fxbox));
            } else if (fixedIncStyleBox.equalsIgnoreCase("7")) {
                SnapshotFragment.equityStyleBoxTitle.setText("Fixed-Income Style");
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_7fxbox));
            } else if (fixedIncStyleBox.equalsIgnoreCase("8")) {
                SnapshotFragment.equityStyleBoxTitle.setText("Fixed-Income Style");
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_8fxbox));
            } else if (fixedIncStyleBox.equalsIgnoreCase("9")) {
                SnapshotFragment.equityStyleBoxTitle.setText("Fixed-Income Style");
                SnapshotFragment.equityStyleBoxImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_9fxbox));
            } else
                SnapshotFragment.equityStyleBox.setVisibility(View.GONE);
            // With no sector keys the sector card is hidden; otherwise the list adapter and the
            // bar chart are both built from sectorList.
            if (sectorList.size() == 0)
                SnapshotFragment.sectorWeightageCard.setVisibility(View.GONE);
            else {
                SectorAdapter sectorAdapter = new SectorAdapter(sectorList);
                SnapshotFragment.sectorWeightageList.setAdapter(sectorAdapter);

                // Touch and drag stay on for marker selection, while scaling, pinch zoom, the
                // right axis, the legend and the description are turned off.
                SnapshotFragment.sectorWeightageChart.setDrawGridBackground(false);
                SnapshotFragment.sectorWeightageChart.getDescription().setEnabled(false);
                SnapshotFragment.sectorWeightageChart.setTouchEnabled(true);
                SnapshotFragment.sectorWeightageChart.setDragEnabled(true);
                SnapshotFragment.sectorWeightageChart.setScaleEnabled(false);
                SnapshotFragment.sectorWeightageChart.setPinchZoom(false);
                SnapshotFragment.sectorWeightageChart.getAxisRight().setEnabled(false);
                SnapshotFragment.sectorWeightageChart.getLegend().setEnabled(false);
                SnapshotFragment.sectorWeightageChart.setDrawBarShadow(false);
                SnapshotFragment.sectorWeightageChart.setDrawValueAboveBar(true);
                setupSectorChart();
            }
            // The holdings list and both holding charts are set up even when categories,
            // topHoldings or sectorTotals are empty.
            HoldingDetailsAdapter holdingDetailsAdapter = new HoldingDetailsAdapter(activity, categories);
            SnapshotFragment.detailedHoldingList.setAdapter(holdingDetailsAdapter);
            setupHoldingsChart();
            setupPieChart();
            // The database is closed only after the last insert, and the progress dialog is
            // dismissed last.
            db.close();
            SnapshotFragment.progressDialog.dismiss();
        } catch (Exception e) {
            SnapshotFragment.progressDialog.dismiss();
            if (db != null)
                db.close();
            Log.e("Error parssing Result", "MFPortfolioSector " + e.toString());
        }
    }

    /**
     * Only defers to AsyncTask; no setup happens before the background work starts.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
