/*
 * Fetches segment data for the user saved in shared preferences, stores the four returned tables
 * in local database tables, and refreshes whichever of three fragments the saved "menu" value
 * selects. onPreExecute shows a progress dialog, doInBackground posts the request and parses the
 * reply into jObj, and onPostExecute rebuilds the segment tables, records today's date, then fills
 * the target fragment's static lists, totals, adapter and pie chart. Data passes between steps
 * through fields; the AsyncTask result is always null. The target fragment's static views and
 * lists must already exist when the task finishes.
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.AttrRes;
import synotor.myproject.ColorRes;
import synotor.myproject.MenuActivity;
import synotor.myproject.StringResources;
import synotor.myproject.Custom.DatabaseHelper;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter.CategoryHoldingsAdapter;
import synotor.myproject.adapter.CategoryListAdapter;
import synotor.myproject.fragments.MfSegmentDetailFragment;
import synotor.myproject.fragments.MfSegmentSectorFragment;
import synotor.myproject.fragments.SegmentSummaryFragment;
import synotor.myproject.model2.FundAllocation;
import synotor.myproject.model2.FundAnalytics;
import synotor.myproject.model2.FundFactsheet;
import synotor.myproject.model2.FundProfile;

@SuppressLint("StaticFieldLeak")
public class SegmentSummaryTask2 extends AsyncTask<String, Void, String> {

    /**
     * jObj holds the whole parsed reply; jObj1 is reused as the current row while each table is
     * copied.
     */
    private JSONObject jObj1,jObj;
    private DatabaseHelper db;
    private ProgressDialog progressDialog;
    private InputStream inputStream;
    private String result;
    /**
     * Taken from MenuActivity's static field when the task object is created, so that field must
     * be set before construction.
     */
    private Activity activity = MenuActivity.activity;
    private HttpResponse httpResponse;
    private SharedPreferences preferences;

    /**
     * The preferences file is named after the app_name string; the request parameters and the menu
     * and position selectors are all read from it.
     */
    public SegmentSummaryTask2() {
        preferences = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Builds the SegmentSummaryFragment pie with one slice per segment. Mode "0" uses costWeights
     * and any other mode uses marketWeights, and each slice is labeled with the matching
     * segmentNames entry, so count must not exceed the sizes of those lists. Colors come from the
     * colorHax array in order and restart at index 0 after 45 slices, so with 47 segments slices
     * 45 and 46 reuse colors 0 and 1.
     */
    private void setSegmentWeightData(int count, String mode) {
        PieEntry entry;
        String[] mParties = new String[count];
        ArrayList<PieEntry> vals1 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        PieDataSet dataSet = new PieDataSet(vals1, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);
        int[] mColors = activity.getResources().getIntArray(AttrRes.colorHax);
        // k cycles the color index separately from i; i % mParties.length is just i, because the
        // array has count slots.
        for (int i = 0, k = 0; i < count; i++) {
            mParties[i] = SegmentSummaryFragment.segmentNames.get(i);
            if (mode.equalsIgnoreCase("0")) {
                // Weights are parsed back from the strings stored by onPostExecute; a non-numeric
                // string throws NumberFormatException, which reaches onPostExecute's catch.
                entry = new PieEntry(Float.parseFloat(SegmentSummaryFragment.costWeights.get(i)), mParties[i % mParties.length]);
            } else {
                entry = new PieEntry(Float.parseFloat(SegmentSummaryFragment.marketWeights.get(i)), mParties[i % mParties.length]);
            }
            vals1.add(entry);
            colors.add(mColors[k]);
            k++;
            if (k == 45) {
                k = 0;
            }
        }
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        SegmentSummaryFragment.pieChart.setData(data);
        // Clears any selected slice so no highlight carries over to the new data set, then
        // invalidate redraws the chart.
        SegmentSummaryFragment.pieChart.highlightValues(null);
        SegmentSummaryFragment.pieChart.invalidate();
    }

    /**
     * Same construction as setSegmentWeightData but for MfSegmentDetailFragment's chart and weight
     * lists; every slice label is the empty string.
     */
    private void setCategoryWeightData(int count, String mode) {
        PieEntry entry;
        String[] mParties = new String[count];
        ArrayList<PieEntry> vals1 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        PieDataSet dataSet = new PieDataSet(vals1, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);
        int[] mColors = activity.getResources().getIntArray(AttrRes.colorHax);
        for (int i = 0, k = 0; i < count; i++) {
            mParties[i] = "";
            if (mode.equalsIgnoreCase("0")) {
                entry = new PieEntry(Float.parseFloat(MfSegmentDetailFragment.costWeights.get(i)), mParties[i % mParties.length]);
            } else {
                entry = new PieEntry(Float.parseFloat(MfSegmentDetailFragment.marketWeights.get(i)), mParties[i % mParties.length]);
            }
            vals1.add(entry);
            colors.add(mColors[k]);
            k++;
            if (k == 45) {
                k = 0;
            }
        }
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        MfSegmentDetailFragment.pieChart.setData(data);
        // undo all highlights
        MfSegmentDetailFragment.pieChart.highlightValues(null);
        MfSegmentDetailFragment.pieChart.invalidate();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://api.example/service/GetSegmentData");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // Missing preference values are sent as empty strings rather than being left out.
            nameValuePairs.add(new BasicNameValuePair("distributorcode", preferences.getString("DistributorCode", "")));
            nameValuePairs.add(new BasicNameValuePair("ClientCode", preferences.getString("UserCode", "")));
            nameValuePairs.add(new BasicNameValuePair("Reporttype", preferences.getString("Family", "")));
            System.err.println("Reload MFSagmentSummaryList " + "https://api.example/service/GetSegmentData?distributorcode=" + preferences.getString("DistributorCode", "") +
                    "&ClientCode=" + preferences.getString("UserCode", "") + "&Reporttype=" + preferences.getString("Family", ""));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Fail", "MFSagmentSummaryList " + e);
        }
        // This block runs even after a failed request; a null httpResponse then throws here, the
        // method returns null and jObj stays unset, which onPostExecute treats as "No response".
        try {
            this.inputStream = this.httpResponse.getEntity().getContent();
            // The body is decoded as ISO-8859-1, and lines are joined without separators before
            // JSON parsing.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(this.inputStream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String str = bufferedReader.readLine();
                if (str == null) {
                    break;
                }
                stringBuilder.append(str);
            }
            this.inputStream.close();
            this.result = stringBuilder.toString();
            System.err.println("response " + this.result);
            this.jObj = new JSONObject(this.result);
            return null;
        } catch (Exception exception) {
            progressDialog.dismiss();
            Log.e("Error Converting Result", "MFSagmentSummaryList " + exception);
            return null;
        } finally {
            try {
                if (this.inputStream != null) {
                    this.inputStream.close();
                }
            } catch (Exception ignored) {
            }
            // Shuts down the client's connections whether or not reading succeeded.
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        try {
            // A null jObj means the request or the parsing failed; throwing sends control to the
            // catch that dismisses the dialog and shows "No record found".
            if (jObj == null) {
                throw new IllegalStateException("No response");
            }
            db = new DatabaseHelper(activity);
            // All segment tables are wiped before any insert, so if a later table fails to parse,
            // only the rows inserted up to that point remain.
            db.resetSegmentTables(db.getWritableDatabase());
            // The setter names do not match the JSON keys, and later reads depend on this mapping:
            // AMOUNT comes back through getAllocEquity, MarketValue through getAllocCash,
            // XIRRGRAND through getHoldingName and ABSGRAND through getHoldingSector.
            JSONArray jsonArray = this.jObj.optJSONArray("Table");
            // If a key is missing, optJSONArray returns null and length() throws, so all four
            // table keys must be present.
            for (int i = 0; i < jsonArray.length(); i++) {
                this.jObj1 = jsonArray.optJSONObject(i);
                FundAllocation allocation = new FundAllocation();
                allocation.setFundCode(jObj1.optString("CategoryName"));
                allocation.setAllocEquity(jObj1.optString("AMOUNT"));
                allocation.setAllocDebt(jObj1.optString("Units"));
                allocation.setAllocCash(jObj1.optString("MarketValue"));
                allocation.setAllocOther(jObj1.optString("DIVPAY"));
                allocation.setTopHolding(jObj1.optString("ABS"));
                allocation.setHoldingWeight(jObj1.optString("XIRR"));
                allocation.setHoldingName(jObj1.optString("XIRRGRAND"));
                allocation.setHoldingSector(jObj1.optString("ABSGRAND"));
                db.insertSegmentRow(allocation);
            }
            // Table1 rows store CategoryName as fund code, SectorName as fund name, AMOUNT as AMC
            // code and MarketValue as city; the detail and sector branches below match and sum on
            // these fields.
            jsonArray = this.jObj.optJSONArray("Table1");
            for (int i = 0; i < jsonArray.length(); i++) {
                this.jObj1 = jsonArray.optJSONObject(i);
                FundProfile profile = new FundProfile();
                profile.setFundCode(jObj1.optString("CategoryName"));
                profile.setFundName(jObj1.optString("SectorName"));
                profile.setAmcCode(jObj1.optString("AMOUNT"));
                profile.setAddress(jObj1.optString("Units"));
                profile.setCity(jObj1.optString("MarketValue"));
                profile.setState(jObj1.optString("DIVPAY"));
                profile.setPincode(jObj1.optString("ABS"));
                profile.setPhone(jObj1.optString("XIRR"));
                profile.setEmail(jObj1.optString("XIRRGRAND"));
                profile.setWebsite(jObj1.optString("ABSGRAND"));
                db.insertSegment1Row(profile);
            }
            // Table2 rows keep SectorName as fund name, so the sector branch can match them;
            // MARKETVALUE is read back through getTurnover and AMOUNT through getSectorWeight.
            jsonArray = this.jObj.optJSONArray("Table2");
            for (int i = 0; i < jsonArray.length(); i++) {
                this.jObj1 = jsonArray.optJSONObject(i);
                FundFactsheet factsheet = new FundFactsheet();
                factsheet.setFundCode(jObj1.optString("CategoryName"));
                factsheet.setFundName(jObj1.optString("SectorName"));
                factsheet.setSector(jObj1.optString("SCRIPCODE"));
                factsheet.setAssetClass(jObj1.optString("SCRIPNAME"));
                factsheet.setSectorWeight(jObj1.optString("AMOUNT"));
                factsheet.setBenchmark(jObj1.optString("UNITS"));
                factsheet.setHoldingsCount(jObj1.optString("NAV"));
                factsheet.setTurnover(jObj1.optString("MARKETVALUE"));
                factsheet.setCreationDate(jObj1.optString("AVGNAV"));
                factsheet.setMinLumpsum(jObj1.optString("NOS_PL"));
                factsheet.setMaxLumpsum(jObj1.optString("BOOKED_PL"));
                factsheet.setPortfolioDate(jObj1.optString("DIVPAY"));
                factsheet.setCustodian(jObj1.optString("XIRR"));
                factsheet.setTrustee(jObj1.optString("ABS"));
                factsheet.setBankName(jObj1.optString("XIRRGRAND"));
                factsheet.setBranchName(jObj1.optString("ABSGRAND"));
                db.insertSegment2Row(factsheet);
            }
            // Table3 is copied into the fourth segment table and is not read back anywhere in this
            // task.
            jsonArray = this.jObj.optJSONArray("Table3");
            for (int i = 0; i < jsonArray.length(); i++) {
                this.jObj1 = jsonArray.optJSONObject(i);
                FundAnalytics fundAnalytics = new FundAnalytics();
                fundAnalytics.setFundCode(jObj1.optString("Depname"));
                fundAnalytics.setFundName(jObj1.optString("SectorName"));
                fundAnalytics.setLaunchYear(jObj1.optString("AMOUNT"));
                fundAnalytics.setNavLow(jObj1.optString("UNITS"));
                fundAnalytics.setReturnYtd(jObj1.optString("NAV"));
                fundAnalytics.setReturnYear(jObj1.optString("MARKETVALUE"));
                fundAnalytics.setNavHigh(jObj1.optString("AVGNAV"));
                fundAnalytics.setReturnWeek(jObj1.optString("NOS_PL"));
                fundAnalytics.setReturnMonth(jObj1.optString("BOOKED_PL"));
                fundAnalytics.setReturnQuarter(jObj1.optString("DIVPAY"));
                fundAnalytics.setRiskLevel(jObj1.optString("XIRR"));
                fundAnalytics.setAssetName(jObj1.optString("ABS"));
                fundAnalytics.setTrend(jObj1.optString("XIRRGRAND"));
                fundAnalytics.setRating(jObj1.optString("ABSGRAND"));
                db.insertSegment3Row(fundAnalytics);
            }
            // Stores the refresh day as dd-MM-yyyy under LastDateSagment, which happens only after
            // all four tables were stored.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String date = simpleDateFormat.format(calendar.getTime());
            preferences.edit().putString("LastDateSagment", date).apply();

            // Menu value 3 targets SegmentSummaryFragment, 12 MfSegmentDetailFragment and 13
            // MfSegmentSectorFragment; any other value only stores the data.
            if (preferences.getInt("menu", 0) == 3) {
                SegmentSummaryFragment.summaryItems.clear();
                SegmentSummaryFragment.segmentNames.clear();
                SegmentSummaryFragment.costWeights.clear();
                SegmentSummaryFragment.marketWeights.clear();
                SegmentSummaryFragment.summaryItems = db.getSegmentRows();
                db.close();
                // tCost and tMarket add up AMOUNT and MarketValue over all rows. tAbs and tXirr
                // are overwritten on each pass, so they end up as the last row's ABSGRAND and
                // XIRRGRAND values, or stay 0.0 when there are no rows.
                Double tCost = 0.0, tMarket = 0.0, tAbs = 0.0, tXirr = 0.0;
                for (int i = 0; i < SegmentSummaryFragment.summaryItems.size(); i++) {
                    FundAllocation holdings = SegmentSummaryFragment.summaryItems.get(i);
                    tCost = tCost + Double.parseDouble(holdings.getAllocEquity());
                    tMarket = tMarket + Double.parseDouble(holdings.getAllocCash());
                    tAbs = Double.parseDouble(holdings.getHoldingSector());
                    tXirr = Double.parseDouble(holdings.getHoldingName());
                }
                SegmentSummaryFragment.totalCostText.setText(ViewUtils.formatCurrency(tCost));
                SegmentSummaryFragment.totalMarketValueText.setText(ViewUtils.formatCurrency(tMarket));
                // The cost weight total is shown as a fixed 100.00, not summed.
                SegmentSummaryFragment.totalCostWeightText.setText("100.00");
                SegmentSummaryFragment.totalAbsText.setText(ViewUtils.formatCurrency(tAbs));
                SegmentSummaryFragment.totalXirrText.setText(ViewUtils.formatCurrency(tXirr));
                // Each weight is the row's percent share of the total: AMOUNT 250 out of a tCost
                // of 1000 gives 25.0. A zero total gives NaN or Infinity, which is stored as text
                // and parsed back by the chart.
                for (int i = 0; i < SegmentSummaryFragment.summaryItems.size(); i++) {
                    FundAllocation fundAllocation = SegmentSummaryFragment.summaryItems.get(i);
                    SegmentSummaryFragment.segmentNames.add(fundAllocation.getFundCode());
                    Double temp;
                    temp = (Double.parseDouble(fundAllocation.getAllocEquity()) / tCost) * 100;
                    SegmentSummaryFragment.costWeights.add("" + temp);
                    temp = (Double.parseDouble(fundAllocation.getAllocCash()) / tMarket) * 100;
                    SegmentSummaryFragment.marketWeights.add("" + temp);
                }
                // selectedTitle decides which weight list feeds the adapter and the pie and which
                // toggle label is highlighted; any title other than Cost Weight shows market
                // weights.
                if (SegmentSummaryFragment.selectedTitle.equalsIgnoreCase("Cost Weight")) {
                    SegmentSummaryFragment.segmentAdapter = new CategoryListAdapter(activity, SegmentSummaryFragment.summaryItems, SegmentSummaryFragment.costWeights, "Cost Weight");
                    SegmentSummaryFragment.segmentList.setAdapter(SegmentSummaryFragment.segmentAdapter);
                    SegmentSummaryFragment.investWeightText.setTextColor(activity.getResources().getColor(ColorRes.colorAccent));
                    SegmentSummaryFragment.marketWeightText.setTextColor(activity.getResources().getColor(ColorRes.colorBlack));
                    setSegmentWeightData(SegmentSummaryFragment.summaryItems.size(), "0");
                } else {
                    SegmentSummaryFragment.segmentAdapter = new CategoryListAdapter(activity, SegmentSummaryFragment.summaryItems, SegmentSummaryFragment.marketWeights, "Mkt. Weight");
                    SegmentSummaryFragment.segmentList.setAdapter(SegmentSummaryFragment.segmentAdapter);
                    SegmentSummaryFragment.investWeightText.setTextColor(activity.getResources().getColor(ColorRes.colorBlack));
                    SegmentSummaryFragment.marketWeightText.setTextColor(activity.getResources().getColor(ColorRes.colorAccent));
                    setSegmentWeightData(SegmentSummaryFragment.summaryItems.size(), "1");
                }
            } else if (preferences.getInt("menu", 0) == 12) {
                MfSegmentDetailFragment.units.clear();
                MfSegmentDetailFragment.holdings.clear();
                MfSegmentDetailFragment.names.clear();
                MfSegmentDetailFragment.costWeights.clear();
                MfSegmentDetailFragment.marketWeights.clear();
                MfSegmentDetailFragment.colorList.clear();
                MfSegmentDetailFragment.colorIndex = 0;
                // MfSegmentDetailFragment.position indexes these category rows and must be within
                // their count, or get throws into the catch.
                MfSegmentDetailFragment.units = db.getSegmentRows();
                Double tCost = 0.0, tMarket = 0.0, tAbs = 0.0, tXirr = 0.0, temp;
                FundAllocation selectedFund = MfSegmentDetailFragment.units.get(MfSegmentDetailFragment.position);
                // Collects the Table1 rows whose category matches the selected one, ignoring case,
                // and sums AMOUNT into tCost and MarketValue into tMarket; tAbs and tXirr take the
                // selected category's ABS and XIRR values. getSegment1Rows is called again on each
                // pass and for each comparison.
                for (int i = 0; i < db.getSegment1Rows().size(); i++) {
                    if (selectedFund.getFundCode().equalsIgnoreCase(db.getSegment1Rows().get(i).getFundCode())) {
                        FundProfile holdings = db.getSegment1Rows().get(i);
                        tCost = tCost + Double.parseDouble(holdings.getAmcCode());
                        tMarket = tMarket + Double.parseDouble(holdings.getCity());
                        tAbs = Double.parseDouble(selectedFund.getTopHolding());
                        tXirr = Double.parseDouble(selectedFund.getHoldingWeight());
                        MfSegmentDetailFragment.holdings.add(holdings);
                    }
                }
                MfSegmentDetailFragment.totalCostView.setText(ViewUtils.formatCurrency(tCost));
                MfSegmentDetailFragment.totalMarketValueView.setText(ViewUtils.formatCurrency(tMarket));
                MfSegmentDetailFragment.totalCostWeightView.setText("100.00");
                MfSegmentDetailFragment.totalABSView.setText(ViewUtils.formatCurrency(tAbs));
                MfSegmentDetailFragment.totalXIRRView.setText(ViewUtils.formatCurrency(tXirr));

                // Per-row weights are percentages of the category totals. Each row takes the next
                // of 45 colors from the fragment's colors array, wrapping back to index 0, so the
                // 46th row reuses the first color.
                for (int i = 0; i < MfSegmentDetailFragment.holdings.size(); i++) {
                    FundProfile item = MfSegmentDetailFragment.holdings.get(i);
                    MfSegmentDetailFragment.names.add(item.getFundCode());
                    temp = (Double.parseDouble(item.getAmcCode()) / tCost) * 100;
                    MfSegmentDetailFragment.costWeights.add("" + temp);
                    temp = (Double.parseDouble(item.getCity()) / tMarket) * 100;
                    MfSegmentDetailFragment.marketWeights.add("" + temp);
                    MfSegmentDetailFragment.colorList.add(MfSegmentDetailFragment.colors[MfSegmentDetailFragment.colorIndex]);
                    MfSegmentDetailFragment.colorIndex++;
                    if (MfSegmentDetailFragment.colorIndex == 45)
                        MfSegmentDetailFragment.colorIndex = 0;
                }
                // currentMode chooses cost or market weights for the adapter and the pie, and it
                // is also passed to the adapter.
                if (MfSegmentDetailFragment.currentMode.equalsIgnoreCase("Cost Weight")) {
                    MfSegmentDetailFragment.adapter = new CategoryHoldingsAdapter(activity, MfSegmentDetailFragment.holdings, MfSegmentDetailFragment.costWeights, MfSegmentDetailFragment.colorList, MfSegmentDetailFragment.currentMode);
                    MfSegmentDetailFragment.recyclerView.setAdapter(MfSegmentDetailFragment.adapter);
                    MfSegmentDetailFragment.investWeightButton.setTextColor(activity.getResources().getColor(ColorRes.colorAccent));
                    MfSegmentDetailFragment.marketWeightButton.setTextColor(activity.getResources().getColor(ColorRes.colorBlack));
                    setCategoryWeightData(MfSegmentDetailFragment.holdings.size(), "0");
                } else {
                    MfSegmentDetailFragment.adapter = new CategoryHoldingsAdapter(activity, MfSegmentDetailFragment.holdings, MfSegmentDetailFragment.marketWeights, MfSegmentDetailFragment.colorList, MfSegmentDetailFragment.currentMode);
                    MfSegmentDetailFragment.recyclerView.setAdapter(MfSegmentDetailFragment.adapter);
                    MfSegmentDetailFragment.investWeightButton.setTextColor(activity.getResources().getColor(ColorRes.colorBlack));
                    MfSegmentDetailFragment.marketWeightButton.setTextColor(activity.getResources().getColor(ColorRes.colorAccent));
                    setCategoryWeightData(MfSegmentDetailFragment.holdings.size(), "1");
                }
            } else if (preferences.getInt("menu", 0) == 13) {
                MfSegmentSectorFragment.units.clear();
                MfSegmentSectorFragment.holdings.clear();
                MfSegmentSectorFragment.sectorHoldings.clear();
                // Opens a second helper that shadows the db field for this branch.
                DatabaseHelper db = new DatabaseHelper(activity);
                MfSegmentSectorFragment.units.clear();
                MfSegmentSectorFragment.holdings.clear();
                MfSegmentSectorFragment.units = db.getSegmentRows();
                db.close();
                Double tCost = 0.0, tMarket = 0.0, tAbs = 0.0, tXirr = 0.0;
                // Pos picks the category and Poss picks the sector within it; both default to 0,
                // and an out-of-range index throws into the catch.
                FundAllocation fund = MfSegmentSectorFragment.units.get(preferences.getInt("Pos", 0));
                for (int i = 0; i < db.getSegment1Rows().size(); i++) {
                    if (fund.getFundCode().equalsIgnoreCase(db.getSegment1Rows().get(i).getFundCode())) {
                        FundProfile uInfo = db.getSegment1Rows().get(i);
                        MfSegmentSectorFragment.holdings.add(uInfo);
                    }
                }
                FundProfile item = MfSegmentSectorFragment.holdings.get(preferences.getInt("Poss", 0));
                MfSegmentSectorFragment.headerView.setText(item.getFundName());
                // Collects the Table2 rows for the chosen sector by name and sums MARKETVALUE into
                // tCost and AMOUNT into tMarket; tAbs takes the sector's XIRRGRAND value and tXirr
                // its ABSGRAND value.
                for (int i = 0; i < db.getSegment2Rows().size(); i++) {
                    if (item.getFundName().equalsIgnoreCase(db.getSegment2Rows().get(i).getFundName())) {
                        FundFactsheet item2 = db.getSegment2Rows().get(i);
                        MfSegmentSectorFragment.sectorHoldings.add(item2);
                        tCost = tCost + Double.parseDouble(item2.getTurnover());
                        tMarket = tMarket + Double.parseDouble(item2.getSectorWeight());
                        tAbs = Double.parseDouble(item.getEmail());
                        tXirr = Double.parseDouble(item.getWebsite());
                    }
                }
                // Appends a synthetic Total row at the end of the list. The two sums go into the
                // same fields the scrip rows use for MARKETVALUE and AMOUNT, and the two grand
                // figures fill the remaining numeric fields.
                FundFactsheet total = new FundFactsheet();
                total.setAssetClass("Total");
                total.setSectorWeight(""+tMarket);
                total.setTurnover(""+tCost);
                total.setCreationDate(""+tAbs);
                total.setHoldingsCount(""+tXirr);

                total.setBenchmark(""+tAbs);
                total.setPortfolioDate(""+tXirr);
                total.setCustodian(""+tAbs);
                total.setTrustee(""+tXirr);
                MfSegmentSectorFragment.sectorHoldings.add(total);
                // Only notifies the adapter already attached to the fragment; this branch builds
                // no new adapter or chart.
                MfSegmentSectorFragment.adapter.notifyDataSetChanged();
            }
            // The dialog is dismissed on success for every menu value, including values that
            // update no fragment.
            progressDialog.dismiss();
        } catch (Exception exception) {
            // Any failure while storing or displaying ends here with the same generic toast,
            // whether it is a missing table, a bad number or an out-of-range index.
            progressDialog.dismiss();
            Toast.makeText(activity, "No record found", Toast.LENGTH_SHORT).show();
            Log.e("Error parssing Result", "MFSagmentSummaryList " + exception);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled by the user, so it stays until one of the dismiss calls
        // in doInBackground's catches or in onPostExecute runs.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
