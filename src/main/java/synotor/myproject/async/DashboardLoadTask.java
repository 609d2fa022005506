/*
 * Fetches a client's mutual fund portfolio from a web service and caches it both in local database
 * tables and in static lists on MenuActivity. onPreExecute shows a progress dialog the user cannot
 * cancel. doInBackground posts the distributor code, user code and report type from shared
 * preferences and parses the reply into jsonData. onPostExecute runs on the UI thread and copies
 * the arrays "Table" to "Table3" into records, then stores the current date as "LastDate". The
 * dialog, preferences and jsonData are fields shared by the three callbacks, and AsyncTask runs
 * them in that order.
 */
package synotor.myproject.async;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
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

import synotor.myproject.Custom.DatabaseHelper;
import synotor.myproject.MenuActivity;
import synotor.myproject.StringResources;
import synotor.myproject.model2.FundLink;
import synotor.myproject.model2.FundNavItem;
import synotor.myproject.model2.RecordOne;
import synotor.myproject.model2.RecordThree;
import synotor.myproject.model2.RecordTwo;

/**
 * The task keeps a reference to the Activity in a field; the annotation silences the lint warning
 * about that reference outliving the screen.
 */
@SuppressLint("StaticFieldLeak")
public class DashboardLoadTask extends AsyncTask<String, Void, String> {
    private InputStream inputStream;
    private HttpResponse httpResponse;
    private String responseText;
    private ProgressDialog progressDialog;
    private Activity activity;
    private SharedPreferences preferences;
    /**
     * jsonData is set only when the whole body parsed as a JSON object, so null tells
     * onPostExecute to just dismiss the dialog. currentRow is reused by every loop below.
     */
    private JSONObject jsonData, currentRow;
    private DatabaseHelper dbHelper;
    /**
     * These are running sums over the "Table2" rows. They start at 0.0 on each new task, and an
     * AsyncTask instance can execute only once.
     */
    private Double totalAmount=0.0,totalMarketValue=0.0;

    public DashboardLoadTask(Activity activity) {
        this.activity = activity;
        // The preferences file is named by the app-name string resource in private mode;
        // SignInMappingTask and SignInMenuTask write "UserCode" into the same file.
        preferences = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://api.example/mobileappservice/IinvestService.asmx/GetMFData");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // Missing preference keys are sent as empty strings rather than stopping the request.
            nameValuePairs.add(new BasicNameValuePair("distributorcode", preferences.getString("DistributorCode", "")));
            nameValuePairs.add(new BasicNameValuePair("ClientCode", preferences.getString("UserCode", "")));
            nameValuePairs.add(new BasicNameValuePair("Reporttype", preferences.getString("Family", "")));
            System.err.println("https://api.example/mobileappservice/IinvestService.asmx/GetMFData" + nameValuePairs);

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // If this throws, httpResponse stays null, so the next block fails at getEntity and
            // ends in its own catch with jsonData still null.
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Fail", "DashboardList " + e);
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            // Bytes are decoded as ISO-8859-1 through an 8-character buffer. readLine drops line
            // breaks, so lines are joined with no separator; breaks between JSON tokens are only
            // whitespace, so the text still parses.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();

            responseText = sb.toString();
            System.err.println("response length " + responseText.length());

            // A body that is not a JSON object throws here and leaves jsonData null.
            jsonData = new JSONObject(responseText);
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Error Converting Result", "DashboardList " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The result value is unused; onPostExecute reads the fields instead.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null here covers a failed request, a failed read and a failed parse alike.
        if (jsonData == null) {
            progressDialog.dismiss();
            return;
        }
        try {

            dbHelper = new DatabaseHelper(activity);
            dbHelper.onCreate(dbHelper.getWritableDatabase());
            // The four tables are emptied so each load replaces the cached data instead of
            // appending to it.
            dbHelper.clearTable0();
            dbHelper.clearTable1();
            dbHelper.clearTable2();
            dbHelper.clearTable3();

            // The static lists are cleared before parsing starts, so an exception part-way through
            // leaves them holding only the rows added so far.
            MenuActivity.recordThrees.clear();
            MenuActivity.fundLinks.clear();
            MenuActivity.recordOnes.clear();
            MenuActivity.recordTwos.clear();
            MenuActivity.navItems.clear();
            MenuActivity.labels.clear();
            MenuActivity.values.clear();
            MenuActivity.percentages.clear();

            // optJSONArray returns null when the key is missing or is not an array; length() then
            // throws, and the outer catch ends the load.
            JSONArray holdingRows = jsonData.optJSONArray("Table");
            for (int j = 0; j < holdingRows.length(); j++) {
                currentRow = holdingRows.optJSONObject(j);
                RecordThree holding = new RecordThree();

                // JSON columns go into text slots 4 to 29, then Sector, MSTARID and SIP into slots
                // 1 to 3. optString yields "" for any absent key.
                holding.setText4(currentRow.optString("DEPNAME"));
                holding.setText5(currentRow.optString("SCRIPNAME"));
                holding.setText6(currentRow.optString("FOLIO"));
                holding.setText7(currentRow.optString("AMOUNT"));
                holding.setText8(currentRow.optString("UNITS"));
                holding.setText9(currentRow.optString("NAV"));
                holding.setText10(currentRow.optString("MARKETVALUE"));
                holding.setText11(currentRow.optString("AVGNAV"));
                holding.setText12(currentRow.optString("NOS_PL"));
                holding.setText13(currentRow.optString("BOOKED_PL"));
                holding.setText14(currentRow.optString("DIVPAY"));
                holding.setText15(currentRow.optString("XIRR"));
                holding.setText16(currentRow.optString("INTDATE"));
                holding.setText17(currentRow.optString("DAYDIFF"));
                holding.setText18(currentRow.optString("ABS"));
                holding.setText19(currentRow.optString("UNREALIZEDST"));
                holding.setText20(currentRow.optString("UNREALIZEDLT"));
                holding.setText21(currentRow.optString("REALIZEDST"));
                holding.setText22(currentRow.optString("REALIZEDLT"));
                holding.setText23(currentRow.optString("TODAYPL"));
                holding.setText24(currentRow.optString("NET_PL"));
                holding.setText25(currentRow.optString("SCRIPCODE"));
                holding.setText26(currentRow.optString("AbsCost"));
                holding.setText27(currentRow.optString("PreNavRate"));
                holding.setText28(currentRow.optString("PANNO"));
                holding.setText29(currentRow.optString("CATCODE"));

                holding.setText1(currentRow.optString("Sector"));
                holding.setText2(currentRow.optString("MSTARID"));
                holding.setText3(currentRow.optString("SIP"));

                // Each row goes to table 0 and to the list in the same order, so list index and
                // insert order match.
                dbHelper.insertTable0Row(holding);
                MenuActivity.recordThrees.add(holding);
            }

            // Each "Table1" row pairs a DEPNAME with its XIRR.
            JSONArray linkRows = jsonData.optJSONArray("Table1");
            for (int j = 0; j < linkRows.length(); j++) {
                currentRow = linkRows.optJSONObject(j);

                FundLink link = new FundLink();
                String info1 = currentRow.optString("DEPNAME");
                link.setDepName(info1);
                String info2 = currentRow.optString("XIRR");
                link.setXirr(info2);

                dbHelper.insertTable1Row(link);
                MenuActivity.fundLinks.add(link);
            }

            JSONArray summaryRows = jsonData.optJSONArray("Table2");
            for (int j = 0; j < summaryRows.length(); j++) {
                currentRow = summaryRows.optJSONObject(j);

                RecordOne summary = new RecordOne();
                summary.setText1(currentRow.optString("DEPNAME"));
                summary.setText2(currentRow.optString("AMOUNT"));
                summary.setText3(currentRow.optString("MARKETVALUE"));
                summary.setText4(currentRow.optString("TODAYPL"));
                summary.setText5(currentRow.optString("TODAYPR"));

                summary.setText6(currentRow.optString("PL"));
                summary.setText7(currentRow.optString("BOOKED_PL"));
                summary.setText8(currentRow.optString("ABS"));
                summary.setText9(currentRow.optString("DEPXIRR"));
                summary.setText10(currentRow.optString("GRANDXIRR"));
                summary.setText11(currentRow.optString("GRANDABS"));
                summary.setText12(currentRow.optString("PANNO"));
                summary.setText13(currentRow.optString("EQPER"));
                summary.setText14(currentRow.optString("DBPER"));
                summary.setText15(currentRow.optString("BLPER"));
                summary.setText16(currentRow.optString("OTPER"));
                summary.setText17(currentRow.optString("Age"));
                summary.setText18(currentRow.optString("DIVPAY"));
                summary.setText19(currentRow.optString("NET_PL"));

                // "Table2" rows are stored like the others and also feed the totals below.
                dbHelper.insertTable2Row(summary);
                MenuActivity.recordOnes.add(summary);

                // optDouble reads numbers or numeric strings and gives 0.0 when the value is
                // missing or unparsable. For example, AMOUNT values 1000 and "2500.5" sum to
                // 3500.5.
                totalAmount = totalAmount + currentRow.optDouble("AMOUNT", 0.0);
                totalMarketValue = totalMarketValue + currentRow.optDouble("MARKETVALUE", 0.0);
            }

            // Mutual fund totals
            FundNavItem nav = new FundNavItem();
            // A single asset row labelled "Mutual Funds" carries the whole portfolio, so its
            // weight is a fixed "100".
            nav.setAsset("Mutual Funds");
            // Concatenating with "" uses Double.toString, so 3500.5 becomes "3500.5" and 1000
            // becomes "1000.0".
            nav.setInvested("" + totalAmount);
            nav.setWeight("100");
            nav.setMarketValue("" + totalMarketValue);

            // The same totals are also published as numbers for code that needs arithmetic rather
            // than text.
            MenuActivity.totalCost = totalAmount;
            MenuActivity.totalValue = totalMarketValue;

            MenuActivity.navItems.add(nav);
            // labels, values and percentages get one entry each, so the same index refers to the
            // same asset in all three.
            MenuActivity.labels.add("Mutual Funds");

            MenuActivity.values.add("" + totalAmount);
            MenuActivity.percentages.add("100");

            JSONArray transactionRows = jsonData.optJSONArray("Table3");
            for (int j = 0; j < transactionRows.length(); j++) {
                currentRow = transactionRows.optJSONObject(j);

                RecordTwo transaction = new RecordTwo();
                // Transaction columns fill slots 9 to 34 first; the account and contact fields
                // then go into slots 1 to 8.
                transaction.setText9(currentRow.optString("RecNo"));
                transaction.setText10(currentRow.optString("Depname"));
                transaction.setText11(currentRow.optString("Folio"));
                transaction.setText12(currentRow.optString("ScripCode"));
                transaction.setText13(currentRow.optString("ScripName"));
                transaction.setText14(currentRow.optString("FDDate"));
                transaction.setText15(currentRow.optString("Transaction"));
                transaction.setText16(currentRow.optString("InvAmt"));
                transaction.setText17(currentRow.optString("NavRate"));
                transaction.setText18(currentRow.optString("Units"));
                transaction.setText19(currentRow.optString("BalUnits"));
                transaction.setText20(currentRow.optString("Days"));
                transaction.setText21(currentRow.optString("MktVal"));
                transaction.setText22(currentRow.optString("NotionalST"));
                transaction.setText23(currentRow.optString("NotionalLT"));
                transaction.setText24(currentRow.optString("BookedST"));
                transaction.setText25(currentRow.optString("BookedLT"));
                transaction.setText26(currentRow.optString("Abs"));
                transaction.setText27(currentRow.optString("Xirr"));
                transaction.setText28(currentRow.optString("NAVDate"));
                transaction.setText29(currentRow.optString("New_NAVRate"));
                transaction.setText30(currentRow.optString("Divpay"));
                transaction.setText31(currentRow.optString("InvDate"));
                transaction.setText32(currentRow.optString("BottomFive"));
                transaction.setText33(currentRow.optString("BankName"));
                transaction.setText34(currentRow.optString("Branch"));
                transaction.setText1(currentRow.optString("AccountNo"));
                transaction.setText2(currentRow.optString("EMAIL"));
                transaction.setText3(currentRow.optString("MOBILENO"));
                transaction.setText4(currentRow.optString("Address1"));
                transaction.setText5(currentRow.optString("Address2"));
                transaction.setText6(currentRow.optString("Address3"));
                transaction.setText7(currentRow.optString("City"));
                transaction.setText8(currentRow.optString("Pincode"));

                dbHelper.insertTable3Row(transaction);
                MenuActivity.recordTwos.add(transaction);
            }

            Calendar c = Calendar.getInstance();
            // The pattern gives day-month-year with zero padding, for example day 5 of month 3
            // gives "05-03-" followed by the four-digit year.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = df.format(c.getTime());
            // "LastDate" is written only after all four arrays were processed; apply saves it
            // asynchronously.
            preferences.edit().putString("LastDate", formattedDate).apply();
            dbHelper.close();
            progressDialog.dismiss();
        } catch (Exception ex) {
            // On any parse or database failure the helper is closed and the dialog dismissed, and
            // "LastDate" is left unchanged.
            dbHelper.close();
            progressDialog.dismiss();
            Log.e("Error parssing Result", "DashboardList " + ex);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        // Because the dialog cannot be cancelled, the user waits until onPostExecute, or a catch
        // block, dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
