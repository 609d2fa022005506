package synotor.myproject.async;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import d.b.a.a.d.q;
import d.b.a.a.d.r;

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

@SuppressLint("StaticFieldLeak")
public class DashboardTask extends AsyncTask<String, Void, String> {


    private ProgressDialog processDialog;
    private SharedPreferences sharedPref;
    private Context current = MenuActivity.context;

    private DatabaseHelper dbHelper;
    private JSONObject jsonResult, tempObject;

    private Double totalAmount = 0.0, totalMarketValue = 0.0;

    private HttpResponse httpResponse;
    private InputStream inputStream = null;
    private String responseText;

    public DashboardTask() {
        sharedPref = current.getSharedPreferences(current.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    private void populatePieChart(int i) {
        String[] parties = new String[i];
        int[] colors = current.getResources().getIntArray(AttrRes.colorHax);
        ArrayList<r> PieEntries = new ArrayList<>();
        ArrayList<Integer> colors1 = new ArrayList<>();
        int color_count = 0;

        q PieDataSet = new q(PieEntries, "");
        PieDataSet.f(1f);
        PieDataSet.e(5f);

        for (int i1 = 0; i1 < i; i1++) {
            parties[i1] = MenuActivity.chartLabels.get(i1);
            float d = Float.parseFloat(MenuActivity.chartValues.get(i1));
            PieEntries.add(new r(d, parties[i1 % parties.length]));
            colors1.add(colors[color_count]);
            color_count += 1;
            // The color array is cycled every 45 entries
            if (color_count == 45)
                color_count = 0;
        }
        PieDataSet.a(colors1);

        d.b.a.a.d.i<d.b.a.a.g.b.h> data = new d.b.a.a.d.p(PieDataSet);
        data.a(new d.b.a.a.e.g());
        data.a(11f);
        data.b(Color.WHITE);
        DashboardFragment.chart.setData(data);
        DashboardFragment.chart.a(null);
        DashboardFragment.chart.invalidate();
    }

    @Override
    protected String doInBackground(String... arg0) {
        HttpClient Client = new DefaultHttpClient();
        HttpEntityEnclosingRequestBase Post = new HttpPost("http://service.example/mobileappservice/ReportService.asmx/GetMFData");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("distributorcode", sharedPref.getString("DistributorCode", "")));
            nameValuePairs.add(new BasicNameValuePair("ClientCode", sharedPref.getString("UserCode", "")));
            nameValuePairs.add(new BasicNameValuePair("Reporttype", sharedPref.getString("Family", "")));

            Post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = Client.execute(Post);

        } catch (Exception e) {
            processDialog.dismiss();
            Log.e("Fail", "DashboardList " + e);
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            BufferedReader myReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String currentLine;
            while ((currentLine = myReader.readLine()) != null) {
                stringBuilder.append(currentLine);
            }

            inputStream.close();
            responseText = stringBuilder.toString();
            System.err.println("response " + responseText);
            jsonResult = new JSONObject(responseText);
        } catch (Exception e) {
            processDialog.dismiss();
            Log.e("Error Converting Result", "DashboardList " + e);
        }
        return null;
    }

    @Override
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    protected void onPostExecute(String responseText) {
        super.onPostExecute(responseText);
        try {

            dbHelper = new DatabaseHelper(current);
            dbHelper.clearAllTables(dbHelper.getWritableDatabase());

            MenuActivity.schemeList.clear();
            MenuActivity.xirrList.clear();
            MenuActivity.depSummaryList.clear();
            MenuActivity.transactions.clear();
            MenuActivity.holdingItems.clear();
            MenuActivity.chartLabels.clear();
            MenuActivity.chartAmounts.clear();
            MenuActivity.chartValues.clear();

            // "Table": one row per scheme and folio
            JSONArray jsonMainNode = jsonResult.optJSONArray("Table");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                tempObject = jsonMainNode.optJSONObject(i);

                RecordThree obj = new RecordThree();

                obj.setDepName(tempObject.optString("DEPNAME"));
                obj.setScripName(tempObject.optString("SCRIPNAME"));
                obj.setFolio(tempObject.optString("FOLIO"));
                obj.setAmount(tempObject.optString("AMOUNT"));
                obj.setUnits(tempObject.optString("UNITS"));
                obj.setNav(tempObject.optString("NAV"));
                obj.setMarketValue(tempObject.optString("MARKETVALUE"));
                obj.setAvgNav(tempObject.optString("AVGNAV"));
                obj.setNosPl(tempObject.optString("NOS_PL"));
                obj.setBookedPl(tempObject.optString("BOOKED_PL"));
                obj.setDivPay(tempObject.optString("DIVPAY"));
                obj.setXirr(tempObject.optString("XIRR"));
                obj.setIntDate(tempObject.optString("INTDATE"));
                obj.setDayDiff(tempObject.optString("DAYDIFF"));
                obj.setAbs(tempObject.optString("ABS"));
                obj.setUnrealizedSt(tempObject.optString("UNREALIZEDST"));
                obj.setUnrealizedLt(tempObject.optString("UNREALIZEDLT"));
                obj.setRealizedSt(tempObject.optString("REALIZEDST"));
                obj.setRealizedLt(tempObject.optString("REALIZEDLT"));
                obj.setTodayPl(tempObject.optString("TODAYPL"));
                obj.setNetPl(tempObject.optString("NET_PL"));
                obj.setScripCode(tempObject.optString("SCRIPCODE"));
                obj.setAbsCost(tempObject.optString("AbsCost"));
                obj.setPreNavRate(tempObject.optString("PreNavRate"));
                obj.setPanNo(tempObject.optString("PANNO"));
                obj.setCatCode(tempObject.optString("CATCODE"));
                obj.setSector(tempObject.optString("Sector"));
                obj.setMstarId(tempObject.optString("MSTARID"));
                obj.setSip(tempObject.optString("SIP"));

                dbHelper.insertTable0Row(obj);
                MenuActivity.schemeList.add(obj);
            }

            // "Table1": XIRR per DEPNAME
            jsonMainNode = jsonResult.optJSONArray("Table1");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                tempObject = jsonMainNode.optJSONObject(i);

                FundLink obj = new FundLink();

                obj.setDepName(tempObject.optString("DEPNAME"));
                obj.setXirr(tempObject.optString("XIRR"));

                dbHelper.insertTable1Row(obj);
                MenuActivity.xirrList.add(obj);
            }

            // "Table2": summary per DEPNAME, also summed up for the dashboard
            jsonMainNode = jsonResult.optJSONArray("Table2");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                tempObject = jsonMainNode.optJSONObject(i);

                RecordOne recordOne = new RecordOne();

                recordOne.setDepName(tempObject.optString("DEPNAME"));
                recordOne.setAmount(tempObject.optString("AMOUNT"));
                recordOne.setMarketValue(tempObject.optString("MARKETVALUE"));
                recordOne.setTodayPl(tempObject.optString("TODAYPL"));
                recordOne.setTodayPr(tempObject.optString("TODAYPR"));
                recordOne.setPl(tempObject.optString("PL"));
                recordOne.setBookedPl(tempObject.optString("BOOKED_PL"));
                recordOne.setAbs(tempObject.optString("ABS"));
                recordOne.setDepXirr(tempObject.optString("DEPXIRR"));
                recordOne.setGrandXirr(tempObject.optString("GRANDXIRR"));
                recordOne.setGrandAbs(tempObject.optString("GRANDABS"));
                recordOne.setPanNo(tempObject.optString("PANNO"));
                recordOne.setEqPer(tempObject.optString("EQPER"));
                recordOne.setDbPer(tempObject.optString("DBPER"));
                recordOne.setBlPer(tempObject.optString("BLPER"));
                recordOne.setOtPer(tempObject.optString("OTPER"));
                recordOne.setAge(tempObject.optString("Age"));
                recordOne.setDivPay(tempObject.optString("DIVPAY"));
                recordOne.setNetPl(tempObject.optString("NET_PL"));

                dbHelper.insertTable2Row(recordOne);
                MenuActivity.depSummaryList.add(recordOne);

                totalAmount += tempObject.optDouble("AMOUNT");
                totalMarketValue += tempObject.optDouble("MARKETVALUE");

            }

            FundNavItem item = new FundNavItem();
            item.setName("Mutual Funds");
            item.setAmount("" + totalAmount);
            item.setPercent("100");
            item.setMarketValue("" + totalMarketValue);
            MenuActivity.holdingItems.add(item);

            MenuActivity.chartLabels.add("Mutual Funds");
            MenuActivity.chartAmounts.add("" + totalAmount);
            MenuActivity.chartValues.add("100");

            if (jsonMainNode.length() > 0 && sharedPref.getInt("menu", 0) == 1) {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c.getTime());
                DashboardFragment.dateText.setText("As On Date : " + formattedDate);

                DashboardFragment.chart.setUsePercentValues(true);
                DashboardFragment.chart.a(5, 10, 5, 5);

                DashboardFragment.chart.setDragDecelerationFrictionCoef(0.95f);
                DashboardFragment.chart.setDrawHoleEnabled(false);
                DashboardFragment.chart.setHoleColor(Color.WHITE);
                DashboardFragment.chart.getDescription().a(false);

                DashboardFragment.chart.setTransparentCircleColor(Color.WHITE);
                DashboardFragment.chart.setTransparentCircleAlpha(110);

                DashboardFragment.chart.setHoleRadius(58f);
                DashboardFragment.chart.setTransparentCircleRadius(61f);
                DashboardFragment.chart.setDrawCenterText(false);

                DashboardFragment.chart.setRotationAngle(0);
                DashboardFragment.chart.setRotationEnabled(false);
                DashboardFragment.chart.setHighlightPerTapEnabled(false);

                populatePieChart(MenuActivity.chartLabels.size());

                DashboardFragment.chart.a(1400, d.b.a.a.a.b_2.c_2.EaseInOutQuad);

                DashboardFragment.chart.setVisibility(View.VISIBLE);

                DashboardFragment.adapter = new DashboardAdapter(current, MenuActivity.holdingItems);
                DashboardFragment.holdingsList.setAdapter(DashboardFragment.adapter);

                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("Fetch_Api", 1);
                editor.apply();

                DashboardFragment.holdingsList.setVisibility(View.VISIBLE);
                DashboardFragment.errorMessageText.setVisibility(View.GONE);
            }

            // "Table3": transactions
            jsonMainNode = jsonResult.optJSONArray("Table3");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                tempObject = jsonMainNode.optJSONObject(i);

                RecordTwo obj = new RecordTwo();

                obj.setRecNo(tempObject.optString("RecNo"));
                obj.setDepName(tempObject.optString("Depname"));
                obj.setFolio(tempObject.optString("Folio"));
                obj.setScripCode(tempObject.optString("ScripCode"));
                obj.setScripName(tempObject.optString("ScripName"));
                obj.setFdDate(tempObject.optString("FDDate"));
                obj.setTransaction(tempObject.optString("Transaction"));
                obj.setInvAmt(tempObject.optString("InvAmt"));
                obj.setNavRate(tempObject.optString("NavRate"));
                obj.setUnits(tempObject.optString("Units"));
                obj.setBalUnits(tempObject.optString("BalUnits"));
                obj.setDays(tempObject.optString("Days"));
                obj.setMktVal(tempObject.optString("MktVal"));
                obj.setNotionalSt(tempObject.optString("NotionalST"));
                obj.setNotionalLt(tempObject.optString("NotionalLT"));
                obj.setBookedSt(tempObject.optString("BookedST"));
                obj.setBookedLt(tempObject.optString("BookedLT"));
                obj.setAbs(tempObject.optString("Abs"));
                obj.setXirr(tempObject.optString("Xirr"));
                obj.setNavDate(tempObject.optString("NAVDate"));
                obj.setNewNavRate(tempObject.optString("New_NAVRate"));
                obj.setDivPay(tempObject.optString("Divpay"));
                obj.setInvDate(tempObject.optString("InvDate"));
                obj.setBottomFive(tempObject.optString("BottomFive"));
                obj.setBankName(tempObject.optString("BankName"));
                obj.setBranch(tempObject.optString("Branch"));
                obj.setAccountNo(tempObject.optString("AccountNo"));
                obj.setEmail(tempObject.optString("EMAIL"));
                obj.setMobileNo(tempObject.optString("MOBILENO"));
                obj.setAddress1(tempObject.optString("Address1"));
                obj.setAddress2(tempObject.optString("Address2"));
                obj.setAddress3(tempObject.optString("Address3"));
                obj.setCity(tempObject.optString("City"));
                obj.setPincode(tempObject.optString("Pincode"));

                dbHelper.insertTable3Row(obj);
                MenuActivity.transactions.add(obj);
            }

            if (sharedPref.getInt("menu", 0) == 2) {
                FamilyFolioFragment.sumCost = 0.0;
                FamilyFolioFragment.sumMarketValue = 0.0;

                FamilyFolioFragment.folioItems.clear();
                for (int i = 0; i < MenuActivity.depSummaryList.size(); i++) {
                    RecordOne one = MenuActivity.depSummaryList.get(i);

                    FundSector sector = new FundSector();
                    sector.setDepName(one.getDepName());
                    sector.setAmount(one.getAmount());
                    sector.setMarketValue(one.getMarketValue());
                    sector.setXirr(one.getDepXirr());
                    sector.setAbs(one.getAbs());
                    FamilyFolioFragment.folioItems.add(sector);
                    FamilyFolioFragment.sumCost += Double.parseDouble(one.getAmount());
                    FamilyFolioFragment.sumMarketValue += Double.parseDouble(one.getMarketValue());
                }

                FamilyFolioFragment.totalCost.setText(ViewUtils.formatCurrency(FamilyFolioFragment.sumCost));
                FamilyFolioFragment.totalMarketValue.setText(ViewUtils.formatCurrency(FamilyFolioFragment.sumMarketValue));

                if (FamilyFolioFragment.folioItems.size() > 0) {
                    FamilyFolioFragment.adapter.c();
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

                for (int i = 0; i < MenuActivity.schemeList.size(); i++) {
                    RecordThree obj = MenuActivity.schemeList.get(i);
                    if (obj.getDepName().equalsIgnoreCase(FamilySchemeFolioFragment.nameView.getText().toString())) {
                        FamilySchemeFolioFragment.holdings.add(obj);
                        FamilySchemeFolioFragment.totalCost += Double.parseDouble(obj.getAmount());
                        FamilySchemeFolioFragment.totalMarketValue += Double.parseDouble(obj.getMarketValue());
                    }
                }

                for (int i = 0; i < MenuActivity.xirrList.size(); i++) {
                    FundLink link = MenuActivity.xirrList.get(i);
                    if (link.getDepName().equalsIgnoreCase(FamilySchemeFolioFragment.nameView.getText().toString())) {
                        FamilySchemeFolioFragment.xirr = Double.parseDouble(link.getXirr());
                        break;
                    }
                }

                FamilySchemeFolioFragment.totalCostView.setText(ViewUtils.formatCurrency(FamilySchemeFolioFragment.totalCost));
                FamilySchemeFolioFragment.totalMarketValueView.setText(ViewUtils.formatCurrency(FamilySchemeFolioFragment.totalMarketValue));
                FamilySchemeFolioFragment.xirrView.setText(String.format("%.2f", FamilySchemeFolioFragment.xirr));

                if (FamilySchemeFolioFragment.holdings.size() > 0) {
                    FamilySchemeFolioFragment.holdingsAdapter.c();
                    FamilySchemeFolioFragment.listView.setVisibility(View.VISIBLE);
                    FamilySchemeFolioFragment.errorView.setVisibility(View.GONE);
                } else {
                    FamilySchemeFolioFragment.listView.setVisibility(View.GONE);
                    FamilySchemeFolioFragment.errorView.setVisibility(View.VISIBLE);
                }

                FamilySchemeFolioFragment.holdingsAdapter.c();
            } else if (sharedPref.getInt("menu", 0) == 9) {
                int i = sharedPref.getInt("SchemeDetailPos", 0);
                RecordThree obj = FamilySchemeFolioFragment.holdings.get(i);

                SchemeDetailReportFragment.nameView.setText(obj.getDepName());
                SchemeDetailReportFragment.folioView.setText(obj.getFolio());
                SchemeDetailReportFragment.schemeNameView.setText(obj.getScripName());
                SchemeDetailReportFragment.purchaseDateView.setText(obj.getIntDate());
                SchemeDetailReportFragment.investedAmountView.setText(ViewUtils.formatCurrency(Double.parseDouble(obj.getAmount())));
                SchemeDetailReportFragment.currentAmountView.setText(ViewUtils.formatCurrency(Double.parseDouble(obj.getMarketValue())));
                SchemeDetailReportFragment.balanceUnitView.setText(ViewUtils.formatCurrencyThreeDecimals(Double.parseDouble(obj.getUnits())));
                SchemeDetailReportFragment.averageCostView.setText(ViewUtils.formatCurrencyThreeDecimals(Double.parseDouble(obj.getAvgNav())));

                Double notionalPl = Double.parseDouble(obj.getUnrealizedLt()) + Double.parseDouble(obj.getUnrealizedSt());
                SchemeDetailReportFragment.notionalPlView.setText(ViewUtils.formatCurrency(notionalPl));

                Double bookedPl = Double.parseDouble(obj.getRealizedLt()) + Double.parseDouble(obj.getRealizedSt());
                SchemeDetailReportFragment.plBookedView.setText(ViewUtils.formatCurrency(bookedPl));

                SchemeDetailReportFragment.dividendPaidView.setText(ViewUtils.formatCurrency(Double.parseDouble(obj.getDivPay())));
                SchemeDetailReportFragment.absoluteReturnView.setText(ViewUtils.formatCurrency(Double.parseDouble(obj.getAbs())));
                SchemeDetailReportFragment.xirrReturnView.setText(ViewUtils.formatCurrency(Double.parseDouble(obj.getXirr())));
                SchemeDetailReportFragment.currentNavView.setText(ViewUtils.formatCurrencyFourDecimals(Double.parseDouble(obj.getNav())));

            } else if (sharedPref.getInt("menu", 0) == 10) {
                if (MenuActivity.transactions.size() > 0) {
                    int i = sharedPref.getInt("SchemeDetailPos", 0);
                    RecordThree obj = FamilySchemeFolioFragment.holdings.get(i);

                    TransactionReportFragment.matchingSchemes.clear();
                    for (i = 0; i < MenuActivity.transactions.size(); i++) {
                        RecordTwo two = MenuActivity.transactions.get(i);
                        if (two.getFolio().equalsIgnoreCase(obj.getFolio()) && two.getScripName().equalsIgnoreCase(obj.getScripName())) {
                            TransactionReportFragment.matchingSchemes.add(two);
                        }

                        if (SchemeDetailReportFragment.defaultPageSize.equalsIgnoreCase(0 + "")) {
                            break;
                        }
                    }

                    TransactionReportFragment.transactionAdapter.c();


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

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = df.format(c.getTime());
            sharedPref.edit().putString("LastDate", formattedDate).apply();

            dbHelper.close();
            processDialog.dismiss();
        } catch (Exception e) {
            dbHelper.close();
            processDialog.dismiss();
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
