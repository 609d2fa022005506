/*
 * Fetches a mutual fund report from a web service on a background thread, then rebuilds the local
 * database tables and the static lists held in MenuActivity from four JSON arrays on the UI
 * thread. It also refreshes whichever screen the stored "menu" preference selects. onPreExecute
 * shows a blocking progress dialog. doInBackground posts three form fields read from shared
 * preferences and parses the reply into jsonResult, and onPostExecute consumes that field: data
 * moves between the steps through instance fields, since doInBackground returns null and
 * onPostExecute ignores its argument. Screens are updated through static fields of the fragment
 * classes, so those fragments must have set their views before this task finishes.
 */
package synotor.myproject.async;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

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

import synotor.myproject.AttrRes;
import synotor.myproject.MenuActivity;
import synotor.myproject.StringResources;
import synotor.myproject.Custom.DatabaseHelper;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter.DashboardAdapter;
import synotor.myproject.fragments.DashboardFragment;
import synotor.myproject.fragments.FamilyFolioFragment;
import synotor.myproject.fragments.FamilySchemeFolioFragment;
import synotor.myproject.fragments.SchemeDetailReportFragment;
import synotor.myproject.fragments.TransactionReportFragment;
import synotor.myproject.model2.FundLink;
import synotor.myproject.model2.FundNavItem;
import synotor.myproject.model2.FundSector;
import synotor.myproject.model2.RecordOne;
import synotor.myproject.model2.RecordThree;
import synotor.myproject.model2.RecordTwo;

/**
 * The task holds a Context taken from MenuActivity.activity for its whole life, and this
 * annotation silences the lint warning about that.
 */
@SuppressLint("StaticFieldLeak")
public class DashboardTask extends AsyncTask<String, Void, String> {


    /**
     * Created in onPreExecute and dismissed in the catch blocks of doInBackground and on both
     * exits of onPostExecute, so onPreExecute has to have run before any of those paths.
     */
    private ProgressDialog processDialog;
    private SharedPreferences sharedPref;
    /**
     * Captured when the task object is constructed, so MenuActivity.activity must already be set
     * by then. It is used for preferences, resources, the database helper, the dialog and the
     * dashboard adapter.
     */
    private Context current = MenuActivity.activity;

    /**
     * A new helper is created on each onPostExecute run and closed on both the success path and
     * the failure path.
     */
    private DatabaseHelper dbHelper;
    /**
     * jsonResult is written by doInBackground and read by onPostExecute. It stays null if the
     * request or the parse fails, which onPostExecute rejects as incomplete data. tempObject is
     * reused as the current row for every array loop.
     */
    private JSONObject jsonResult, tempObject;

    /**
     * Running sums of AMOUNT and MARKETVALUE over the "Table2" rows. They start at 0.0 for each
     * instance, and an AsyncTask instance can only be executed once, so sums never carry over
     * between fetches.
     */
    private Double totalAmount = 0.0, totalMarketValue = 0.0;

    /**
     * Assigned only when execute returns. If the request threw, it stays null and the getEntity
     * call below throws into the second catch.
     */
    private HttpResponse httpResponse;
    private InputStream inputStream = null;
    private String responseText;

    public DashboardTask() {
        // The preferences file is named by the app_name string resource. The same file supplies
        // the request fields, the "menu" screen selector, SchemeDetailPos, and the Fetch_Api and
        // LastDate values written here.
        sharedPref = current.getSharedPreferences(current.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Builds one pie slice per index below i, pairing MenuActivity.labels with
     * MenuActivity.percentages at the same index, so i must not exceed the size of either list.
     * Here it is called with labels.size(), which is 1, giving a single "Mutual Funds" slice of
     * 100.
     */
    private void populatePieChart(int i) {
        String[] parties = new String[i];
        // Colours come from an integer array resource and are taken in order. The wrap at 45 below
        // assumes the array holds at least 45 entries, or at least as many as there are slices
        // when there are fewer.
        int[] colors = current.getResources().getIntArray(AttrRes.colorHax);
        ArrayList<PieEntry> PieEntries = new ArrayList<>();
        ArrayList<Integer> colors1 = new ArrayList<>();
        int color_count = 0;

        PieDataSet PieDataSet = new PieDataSet(PieEntries, "");
        PieDataSet.setSliceSpace(1f);
        PieDataSet.setSelectionShift(5f);

        for (int i1 = 0; i1 < i; i1++) {
            parties[i1] = MenuActivity.labels.get(i1);
            // Percentages are stored as strings and parsed here, so a non-numeric entry throws
            // NumberFormatException, which reaches the catch in onPostExecute.
            float d = Float.parseFloat(MenuActivity.percentages.get(i1));
            // Because i1 is always below parties.length, i1 % parties.length equals i1; for
            // example, with one slice it is 0 % 1 = 0.
            PieEntries.add(new PieEntry(d, parties[i1 % parties.length]));
            colors1.add(colors[color_count]);
            color_count += 1;
            // The color array is cycled every 45 entries
            if (color_count == 45)
                color_count = 0;
        }
        PieDataSet.setColors(colors1);

        PieData data = new PieData(PieDataSet);
        // Combined with setUsePercentValues(true) in onPostExecute, each slice is shown as its
        // share of the total, so the single entry of 100 is drawn as 100 %.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        DashboardFragment.chart.setData(data);
        // Clearing highlights and invalidating makes the chart redraw with the new data and no
        // stale selection.
        DashboardFragment.chart.highlightValues(null);
        DashboardFragment.chart.invalidate();
    }

    @Override
    protected String doInBackground(String... arg0) {
        // Runs off the UI thread. It posts the form fields, reads the whole body into jsonResult
        // and always returns null; the result travels through the field instead.
        HttpClient Client = new DefaultHttpClient();
        // The request is typed as the entity-enclosing base class so that setEntity can attach the
        // form-encoded body.
        HttpEntityEnclosingRequestBase Post = new HttpPost("http://service.example/mobileappservice/ReportService.asmx/GetMFData");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // Missing preference keys fall back to an empty string, and the request is still sent
            // with empty values.
            nameValuePairs.add(new BasicNameValuePair("distributorcode", sharedPref.getString("DistributorCode", "")));
            nameValuePairs.add(new BasicNameValuePair("ClientCode", sharedPref.getString("UserCode", "")));
            nameValuePairs.add(new BasicNameValuePair("Reporttype", sharedPref.getString("Family", "")));

            Post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = Client.execute(Post);

        } catch (Exception e) {
            // After a failed request the method does not return. The second try still runs, throws
            // on the null httpResponse, and leaves jsonResult null.
            processDialog.dismiss();
            Log.e("Fail", "DashboardList " + e);
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            // The body is decoded as ISO-8859-1 with an 8-character buffer. readLine strips line
            // terminators, so lines are joined with nothing between them, which is harmless for
            // JSON whitespace.
            BufferedReader myReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String currentLine;
            while ((currentLine = myReader.readLine()) != null) {
                stringBuilder.append(currentLine);
            }

            inputStream.close();
            responseText = stringBuilder.toString();
            Log.d("DashboardList", "response length " + responseText.length());
            // A body that is not a JSON object throws here, leaving jsonResult null for
            // onPostExecute to reject.
            jsonResult = new JSONObject(responseText);
        } catch (Exception e) {
            processDialog.dismiss();
            Log.e("Error Converting Result", "DashboardList " + e);
        } finally {
            // The connection manager is shut down whether or not reading and parsing succeeded.
            Client.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    protected void onPostExecute(String responseText) {
        super.onPostExecute(responseText);
        try {

            dbHelper = new DatabaseHelper(current);
            // All four arrays must be present. The check runs before anything is cleared, so on a
            // bad or missing reply the previous database rows and in-memory lists are left intact
            // and the catch shows the error state.
            if (jsonResult == null || jsonResult.optJSONArray("Table") == null || jsonResult.optJSONArray("Table1") == null
                    || jsonResult.optJSONArray("Table2") == null || jsonResult.optJSONArray("Table3") == null) {
                throw new IllegalStateException("Incomplete data");
            }
            // Tables are cleared only after validation, and each insert below adds one row per
            // JSON row.
            dbHelper.clearAllTables(dbHelper.getWritableDatabase());

            // Every shared list is emptied so that this run replaces, rather than appends to, the
            // previous data.
            MenuActivity.recordThrees.clear();
            MenuActivity.fundLinks.clear();
            MenuActivity.recordOnes.clear();
            MenuActivity.recordTwos.clear();
            MenuActivity.navItems.clear();
            MenuActivity.labels.clear();
            MenuActivity.values.clear();
            MenuActivity.percentages.clear();

            // "Table": one row per scheme and folio
            JSONArray jsonMainNode = jsonResult.optJSONArray("Table");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                tempObject = jsonMainNode.optJSONObject(i);

                // The setter numbers matter to the screen branches below: text4 holds DEPNAME,
                // text5 SCRIPNAME, text6 FOLIO, text7 AMOUNT, text8 UNITS, text9 NAV, text10
                // MARKETVALUE, and text19 to text22 the unrealized and realized short- and
                // long-term values.
                RecordThree obj = new RecordThree();

                // optString yields an empty string for a missing key. Fields later passed to
                // Double.parseDouble then throw NumberFormatException, which the outer catch
                // absorbs.
                obj.setText4(tempObject.optString("DEPNAME"));
                obj.setText5(tempObject.optString("SCRIPNAME"));
                obj.setText6(tempObject.optString("FOLIO"));
                obj.setText7(tempObject.optString("AMOUNT"));
                obj.setText8(tempObject.optString("UNITS"));
                obj.setText9(tempObject.optString("NAV"));
                obj.setText10(tempObject.optString("MARKETVALUE"));
                obj.setText11(tempObject.optString("AVGNAV"));
                obj.setText12(tempObject.optString("NOS_PL"));
                obj.setText13(tempObject.optString("BOOKED_PL"));
                obj.setText14(tempObject.optString("DIVPAY"));
                obj.setText15(tempObject.optString("XIRR"));
                obj.setText16(tempObject.optString("INTDATE"));
                obj.setText17(tempObject.optString("DAYDIFF"));
                obj.setText18(tempObject.optString("ABS"));
                obj.setText19(tempObject.optString("UNREALIZEDST"));
                obj.setText20(tempObject.optString("UNREALIZEDLT"));
                obj.setText21(tempObject.optString("REALIZEDST"));
                obj.setText22(tempObject.optString("REALIZEDLT"));
                obj.setText23(tempObject.optString("TODAYPL"));
                obj.setText24(tempObject.optString("NET_PL"));
                obj.setText25(tempObject.optString("SCRIPCODE"));
                obj.setText26(tempObject.optString("AbsCost"));
                obj.setText27(tempObject.optString("PreNavRate"));
                obj.setText28(tempObject.optString("PANNO"));
                obj.setText29(tempObject.optString("CATCODE"));
                obj.setText1(tempObject.optString("Sector"));
                obj.setText2(tempObject.optString("MSTARID"));
                obj.setText3(tempObject.optString("SIP"));

                dbHelper.insertTable0Row(obj);
                MenuActivity.recordThrees.add(obj);
            }

            // "Table1": XIRR per DEPNAME
            jsonMainNode = jsonResult.optJSONArray("Table1");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                tempObject = jsonMainNode.optJSONObject(i);

                // One XIRR value per DEPNAME. The menu 8 branch looks these up by name and takes
                // the first match.
                FundLink obj = new FundLink();

                obj.setDepName(tempObject.optString("DEPNAME"));
                obj.setXirr(tempObject.optString("XIRR"));

                dbHelper.insertTable1Row(obj);
                MenuActivity.fundLinks.add(obj);
            }

            // "Table2": summary per DEPNAME, also summed up for the dashboard
            jsonMainNode = jsonResult.optJSONArray("Table2");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                tempObject = jsonMainNode.optJSONObject(i);

                // text1 holds DEPNAME, text2 AMOUNT, text3 MARKETVALUE, text8 ABS and text9
                // DEPXIRR; the menu 2 branch reads exactly these.
                RecordOne recordOne = new RecordOne();

                recordOne.setText1(tempObject.optString("DEPNAME"));
                recordOne.setText2(tempObject.optString("AMOUNT"));
                recordOne.setText3(tempObject.optString("MARKETVALUE"));
                recordOne.setText4(tempObject.optString("TODAYPL"));
                recordOne.setText5(tempObject.optString("TODAYPR"));
                recordOne.setText6(tempObject.optString("PL"));
                recordOne.setText7(tempObject.optString("BOOKED_PL"));
                recordOne.setText8(tempObject.optString("ABS"));
                recordOne.setText9(tempObject.optString("DEPXIRR"));
                recordOne.setText10(tempObject.optString("GRANDXIRR"));
                recordOne.setText11(tempObject.optString("GRANDABS"));
                recordOne.setText12(tempObject.optString("PANNO"));
                recordOne.setText13(tempObject.optString("EQPER"));
                recordOne.setText14(tempObject.optString("DBPER"));
                recordOne.setText15(tempObject.optString("BLPER"));
                recordOne.setText16(tempObject.optString("OTPER"));
                recordOne.setText17(tempObject.optString("Age"));
                recordOne.setText18(tempObject.optString("DIVPAY"));
                recordOne.setText19(tempObject.optString("NET_PL"));

                dbHelper.insertTable2Row(recordOne);
                MenuActivity.recordOnes.add(recordOne);

                // optDouble also parses numeric strings and falls back to 0.0 for missing or
                // non-numeric values. For example, AMOUNT "1000" plus AMOUNT 2500.5 gives
                // totalAmount 3500.5.
                totalAmount += tempObject.optDouble("AMOUNT", 0.0);
                totalMarketValue += tempObject.optDouble("MARKETVALUE", 0.0);

            }

            // Only one aggregate row is built for the dashboard list, covering every Table2 row at
            // a weight of 100.
            FundNavItem item = new FundNavItem();
            item.setAsset("Mutual Funds");
            // Concatenating with "" uses Double.toString, so 3500.5 becomes "3500.5" and
            // 10000000.0 becomes "1.0E7".
            item.setInvested("" + totalAmount);
            item.setWeight("100");
            item.setMarketValue("" + totalMarketValue);
            MenuActivity.navItems.add(item);

            // labels, values and percentages are kept parallel by index, and each gets exactly one
            // entry, which is why the pie has a single slice.
            MenuActivity.labels.add("Mutual Funds");
            MenuActivity.values.add("" + totalAmount);
            MenuActivity.percentages.add("100");
            MenuActivity.totalCost = totalAmount;
            MenuActivity.totalValue = totalMarketValue;

            // jsonMainNode still refers to "Table2" at this point, so the dashboard is drawn only
            // when that array has rows and the menu preference is 1. Otherwise the chart and list
            // are left as they were.
            if (jsonMainNode.length() > 0 && sharedPref.getInt("menu", 0) == 1) {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c.getTime());
                DashboardFragment.dateText.setText("As On Date : " + formattedDate);

                // Percent mode makes slice values relative to the sum of all entries, which pairs
                // with the PercentFormatter set in populatePieChart.
                DashboardFragment.chart.setUsePercentValues(true);
                DashboardFragment.chart.setExtraOffsets(5, 10, 5, 5);

                DashboardFragment.chart.setDragDecelerationFrictionCoef(0.95f);
                DashboardFragment.chart.setDrawHoleEnabled(false);
                DashboardFragment.chart.setHoleColor(Color.WHITE);
                DashboardFragment.chart.getDescription().setEnabled(false);

                DashboardFragment.chart.setTransparentCircleColor(Color.WHITE);
                DashboardFragment.chart.setTransparentCircleAlpha(110);

                DashboardFragment.chart.setHoleRadius(58f);
                DashboardFragment.chart.setTransparentCircleRadius(61f);
                DashboardFragment.chart.setDrawCenterText(false);

                DashboardFragment.chart.setRotationAngle(0);
                DashboardFragment.chart.setRotationEnabled(false);
                DashboardFragment.chart.setHighlightPerTapEnabled(false);

                // Called after the chart is configured so that the data is applied to the final
                // settings. It is then animated along Y over 1400 ms.
                populatePieChart(MenuActivity.labels.size());

                DashboardFragment.chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

                DashboardFragment.chart.setVisibility(View.VISIBLE);

                // A new adapter is built on every run over navItems, which holds the one aggregate
                // row.
                DashboardFragment.adapter = new DashboardAdapter(current, MenuActivity.navItems);
                DashboardFragment.holdingsList.setAdapter(DashboardFragment.adapter);

                SharedPreferences.Editor editor = sharedPref.edit();
                // Fetch_Api is set to 1 only after the dashboard has been populated on this path.
                editor.putInt("Fetch_Api", 1);
                editor.apply();

                DashboardFragment.holdingsList.setVisibility(View.VISIBLE);
                DashboardFragment.errorMessageText.setVisibility(View.GONE);
                DashboardFragment.totalCostText.setText(ViewUtils.formatCurrency(totalAmount));
                DashboardFragment.totalMarketValueText.setText(ViewUtils.formatCurrency(totalMarketValue));
            }

            // "Table3": transactions
            jsonMainNode = jsonResult.optJSONArray("Table3");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                tempObject = jsonMainNode.optJSONObject(i);

                // text11 holds Folio and text13 ScripName; the menu 10 branch matches transactions
                // on these two fields.
                RecordTwo obj = new RecordTwo();

                obj.setText9(tempObject.optString("RecNo"));
                obj.setText10(tempObject.optString("Depname"));
                obj.setText11(tempObject.optString("Folio"));
                obj.setText12(tempObject.optString("ScripCode"));
                obj.setText13(tempObject.optString("ScripName"));
                obj.setText14(tempObject.optString("FDDate"));
                obj.setText15(tempObject.optString("Transaction"));
                obj.setText16(tempObject.optString("InvAmt"));
                obj.setText17(tempObject.optString("NavRate"));
                obj.setText18(tempObject.optString("Units"));
                obj.setText19(tempObject.optString("BalUnits"));
                obj.setText20(tempObject.optString("Days"));
                obj.setText21(tempObject.optString("MktVal"));
                obj.setText22(tempObject.optString("NotionalST"));
                obj.setText23(tempObject.optString("NotionalLT"));
                obj.setText24(tempObject.optString("BookedST"));
                obj.setText25(tempObject.optString("BookedLT"));
                obj.setText26(tempObject.optString("Abs"));
                obj.setText27(tempObject.optString("Xirr"));
                obj.setText28(tempObject.optString("NAVDate"));
                obj.setText29(tempObject.optString("New_NAVRate"));
                obj.setText30(tempObject.optString("Divpay"));
                obj.setText31(tempObject.optString("InvDate"));
                obj.setText32(tempObject.optString("BottomFive"));
                obj.setText33(tempObject.optString("BankName"));
                obj.setText34(tempObject.optString("Branch"));
                obj.setText1(tempObject.optString("AccountNo"));
                obj.setText2(tempObject.optString("EMAIL"));
                obj.setText3(tempObject.optString("MOBILENO"));
                obj.setText4(tempObject.optString("Address1"));
                obj.setText5(tempObject.optString("Address2"));
                obj.setText6(tempObject.optString("Address3"));
                obj.setText7(tempObject.optString("City"));
                obj.setText8(tempObject.optString("Pincode"));

                dbHelper.insertTable3Row(obj);
                MenuActivity.recordTwos.add(obj);
            }

            // Only one branch runs, chosen by the menu preference: 2 family folio, 8 one name's
            // holdings, 9 scheme detail, 10 transactions. Other values, including 1, do nothing
            // more here.
            if (sharedPref.getInt("menu", 0) == 2) {
                FamilyFolioFragment.sumCost = 0.0;
                FamilyFolioFragment.sumMarketValue = 0.0;

                FamilyFolioFragment.folioItems.clear();
                // Rebuilds folio rows and totals from recordOnes. Double.parseDouble is used here
                // instead of optDouble, so an empty AMOUNT or MARKETVALUE throws instead of
                // counting as zero.
                for (int i = 0; i < MenuActivity.recordOnes.size(); i++) {
                    RecordOne one = MenuActivity.recordOnes.get(i);

                    FundSector sector = new FundSector();
                    sector.setDepName(one.getText1());
                    sector.setCost(one.getText2());
                    sector.setMarketValue(one.getText3());
                    sector.setDepXirr(one.getText9());
                    sector.setAbs(one.getText8());
                    FamilyFolioFragment.folioItems.add(sector);
                    FamilyFolioFragment.sumCost += Double.parseDouble(one.getText2());
                    FamilyFolioFragment.sumMarketValue += Double.parseDouble(one.getText3());
                }

                FamilyFolioFragment.totalCost.setText(ViewUtils.formatCurrency(FamilyFolioFragment.sumCost));
                FamilyFolioFragment.totalMarketValue.setText(ViewUtils.formatCurrency(FamilyFolioFragment.sumMarketValue));

                // With no rows, the list is hidden and the error message shown, instead of
                // notifying the adapter.
                if (FamilyFolioFragment.folioItems.size() > 0) {
                    FamilyFolioFragment.adapter.notifyDataSetChanged();
                    FamilyFolioFragment.folioList.setVisibility(View.VISIBLE);
                    FamilyFolioFragment.errorMessage.setVisibility(View.GONE);
                } else {
                    FamilyFolioFragment.folioList.setVisibility(View.GONE);
                    FamilyFolioFragment.errorMessage.setVisibility(View.VISIBLE);
                }
            } else if (sharedPref.getInt("menu", 0) == 8) {
                FamilySchemeFolioFragment.holdings.clear();
                FamilySchemeFolioFragment.totalCost = 0.0;
                FamilySchemeFolioFragment.totalMarketValue = 0.0;
                FamilySchemeFolioFragment.xirr = 0.0;

                // Keeps only rows whose DEPNAME equals the text in nameView, ignoring case. That
                // view must already show the selected name before this task runs.
                for (int i = 0; i < MenuActivity.recordThrees.size(); i++) {
                    RecordThree obj = MenuActivity.recordThrees.get(i);
                    if (obj.getText4().equalsIgnoreCase(FamilySchemeFolioFragment.nameView.getText().toString())) {
                        FamilySchemeFolioFragment.holdings.add(obj);
                        FamilySchemeFolioFragment.totalCost += Double.parseDouble(obj.getText7());
                        FamilySchemeFolioFragment.totalMarketValue += Double.parseDouble(obj.getText10());
                    }
                }

                // Takes the XIRR of the first FundLink with a matching name. If none matches, xirr
                // stays 0.0 and is shown as "0.00".
                for (int i = 0; i < MenuActivity.fundLinks.size(); i++) {
                    FundLink link = MenuActivity.fundLinks.get(i);
                    if (link.getDepName().equalsIgnoreCase(FamilySchemeFolioFragment.nameView.getText().toString())) {
                        FamilySchemeFolioFragment.xirr = Double.parseDouble(link.getXirr());
                        break;
                    }
                }

                FamilySchemeFolioFragment.totalCostView.setText(ViewUtils.formatCurrency(FamilySchemeFolioFragment.totalCost));
                FamilySchemeFolioFragment.totalMarketValueView.setText(ViewUtils.formatCurrency(FamilySchemeFolioFragment.totalMarketValue));
                // %.2f rounds to two decimals using the default locale, so 12.345 becomes "12.35".
                FamilySchemeFolioFragment.xirrView.setText(String.format("%.2f", FamilySchemeFolioFragment.xirr));

                if (FamilySchemeFolioFragment.holdings.size() > 0) {
                    FamilySchemeFolioFragment.holdingsAdapter.notifyDataSetChanged();
                    FamilySchemeFolioFragment.listView.setVisibility(View.VISIBLE);
                    FamilySchemeFolioFragment.errorView.setVisibility(View.GONE);
                } else {
                    FamilySchemeFolioFragment.listView.setVisibility(View.GONE);
                    FamilySchemeFolioFragment.errorView.setVisibility(View.VISIBLE);
                }

                FamilySchemeFolioFragment.holdingsAdapter.notifyDataSetChanged();
            } else if (sharedPref.getInt("menu", 0) == 9) {
                int i = sharedPref.getInt("SchemeDetailPos", 0);
                // The index refers to the holdings list built by the last menu 8 run, since this
                // branch does not rebuild it. An out-of-range position throws
                // IndexOutOfBoundsException into the catch.
                RecordThree obj = FamilySchemeFolioFragment.holdings.get(i);

                SchemeDetailReportFragment.nameView.setText(obj.getText4());
                SchemeDetailReportFragment.folioView.setText(obj.getText6());
                SchemeDetailReportFragment.schemeNameView.setText(obj.getText5());
                SchemeDetailReportFragment.purchaseDateView.setText(obj.getText16());
                SchemeDetailReportFragment.investedAmountView.setText(ViewUtils.formatCurrency(Double.parseDouble(obj.getText7())));
                SchemeDetailReportFragment.currentAmountView.setText(ViewUtils.formatCurrency(Double.parseDouble(obj.getText10())));
                SchemeDetailReportFragment.balanceUnitView.setText(ViewUtils.formatCurrencyThreeDecimals(Double.parseDouble(obj.getText8())));
                SchemeDetailReportFragment.averageCostView.setText(ViewUtils.formatCurrencyThreeDecimals(Double.parseDouble(obj.getText11())));

                // Notional P/L is UNREALIZEDLT plus UNREALIZEDST; for example, 1200.5 plus -200
                // gives 1000.5.
                Double notionalPl = Double.parseDouble(obj.getText20()) + Double.parseDouble(obj.getText19());
                SchemeDetailReportFragment.notionalPlView.setText(ViewUtils.formatCurrency(notionalPl));

                // Booked P/L is REALIZEDLT plus REALIZEDST, summed the same way.
                Double bookedPl = Double.parseDouble(obj.getText22()) + Double.parseDouble(obj.getText21());
                SchemeDetailReportFragment.plBookedView.setText(ViewUtils.formatCurrency(bookedPl));

                SchemeDetailReportFragment.dividendPaidView.setText(ViewUtils.formatCurrency(Double.parseDouble(obj.getText14())));
                SchemeDetailReportFragment.absoluteReturnView.setText(ViewUtils.formatCurrency(Double.parseDouble(obj.getText18())));
                SchemeDetailReportFragment.xirrReturnView.setText(ViewUtils.formatCurrency(Double.parseDouble(obj.getText15())));
                SchemeDetailReportFragment.currentNavView.setText(ViewUtils.formatCurrencyFourDecimals(Double.parseDouble(obj.getText9())));

            } else if (sharedPref.getInt("menu", 0) == 10) {
                // With no transactions at all, the list is hidden and the error text shown without
                // touching the adapter.
                if (MenuActivity.recordTwos.size() > 0) {
                    int i = sharedPref.getInt("SchemeDetailPos", 0);
                    RecordThree obj = FamilySchemeFolioFragment.holdings.get(i);

                    TransactionReportFragment.matchingSchemes.clear();
                    // i is reused as the loop counter once the selected holding has been read.
                    for (i = 0; i < MenuActivity.recordTwos.size(); i++) {
                        RecordTwo two = MenuActivity.recordTwos.get(i);
                        // A transaction matches the selected holding when both its folio (text11
                        // against text6) and its scheme name (text13 against text5) are equal,
                        // ignoring case.
                        if (two.getText11().equalsIgnoreCase(obj.getText6()) && two.getText13().equalsIgnoreCase(obj.getText5())) {
                            TransactionReportFragment.matchingSchemes.add(two);
                        }

                        // The match count is compared as a string with defaultPageSize. If that is
                        // "10", the loop stops right after the tenth match; a value that is not a
                        // plain count never matches, so all matches are kept.
                        if (SchemeDetailReportFragment.defaultPageSize.equalsIgnoreCase(TransactionReportFragment.matchingSchemes.size() + "")) {
                            break;
                        }
                    }

                    TransactionReportFragment.transactionAdapter.notifyDataSetChanged();


                    if (TransactionReportFragment.matchingSchemes.size() == 0) {
                        TransactionReportFragment.transactionList.setVisibility(View.GONE);
                        TransactionReportFragment.errorText.setVisibility(View.VISIBLE);
                    } else {
                        TransactionReportFragment.transactionList.setVisibility(View.VISIBLE);
                        TransactionReportFragment.errorText.setVisibility(View.GONE);
                    }
                } else {
                    TransactionReportFragment.transactionList.setVisibility(View.GONE);
                    TransactionReportFragment.errorText.setVisibility(View.VISIBLE);
                }
            }

            // LastDate is stored only when processing reached this point without an exception,
            // whatever the screen.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = df.format(c.getTime());
            sharedPref.edit().putString("LastDate", formattedDate).apply();

            dbHelper.close();
            processDialog.dismiss();
        } catch (Exception e) {
            // On any failure the helper is closed and the dialog dismissed, so the screen is not
            // left blocked.
            dbHelper.close();
            processDialog.dismiss();
            // Only the dashboard switches to its error state here; the other screens keep whatever
            // they showed before.
            if (sharedPref.getInt("menu", 0) == 1) {
                DashboardFragment.chart.setVisibility(View.GONE);
                DashboardFragment.holdingsList.setVisibility(View.GONE);
                DashboardFragment.errorMessageText.setVisibility(View.VISIBLE);
            }

            System.err.println("Error parssing Result DashboardList " + e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        processDialog = new ProgressDialog(current);
        processDialog.setMessage("Loading...");
        processDialog.setCancelable(false);
        processDialog.show();
    }
}
