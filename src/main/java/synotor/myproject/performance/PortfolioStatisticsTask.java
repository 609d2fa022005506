/*
 * Fetches portfolio statistics for one fund from the Morningstar web service, stores them through
 * FundDatabaseHelper and writes them into the SnapshotFragment views. doInBackground builds the
 * request from two SharedPreferences values, reads the whole body and parses it into the root
 * field. onPostExecute then reads root on the main thread and turns fifteen values into
 * two-decimal strings, or "-" when a key is absent. It replaces the stored statistics row and
 * fills the fragment's static text views. The two methods share state only through fields, because
 * the result passed to onPostExecute is always null.
 */
package synotor.myproject.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.fragments.SnapshotFragment;
import synotor.myproject.StringResources;

/**
 * Holds the calling Activity for the whole run, which the lint suppression accepts; the Activity
 * supplies the preferences and the database helper's context.
 */
@SuppressLint("StaticFieldLeak")
public class PortfolioStatisticsTask extends AsyncTask<String, Void, String> {

    /**
     * Private preferences file named by the app_name string, opened in the constructor and read
     * only in doInBackground.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Display strings for the fifteen statistics, each a two-decimal value or "-"; onPostExecute
     * sets them and passes them in this order to insertStatisticsRecord.
     */
    private String responseBody, peRatio, pbRatio, psRatio, pcRatio, dividendYield,ltEarningsGrowth,histEarningsGrowth,salesGrowth,
            cashFlowGrowth,bookValueGrowth,debtToCapital,returnOnAssets,returnOnEquity,netMargin,turnoverRatio;
    /**
     * Kept as a field so the finally block can reach it after a read fails part way.
     */
    private InputStream responseStream;
    /**
     * Keeps its previous value, null on a first run, when execute throws; the read that follows
     * then throws and is logged.
     */
    private HttpResponse response;
    private FundDatabaseHelper databaseHelper;
    /**
     * root is written on the background thread and read in onPostExecute, and AsyncTask runs those
     * two steps in that order; apiData holds data.api while the values are parsed.
     */
    private JSONObject root, apiData;
    private Activity activity;

    /**
     * Opens the preferences here, so doInBackground makes no further Activity calls.
     */
    public PortfolioStatisticsTask(Activity activity) {
        this.activity = activity;
        sharedPreferences = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    protected String doInBackground(String... params) {

        // Missing keys fall back to an empty string, so the request is still sent with an empty id
        // or access code.
        String accessCode = sharedPreferences.getString("GetAccessCode", "");
        // The fund id goes into the path and the access code into the query; format=json asks for
        // the JSON body that the parser below expects.
        String url = "https://api.morningstar.com/v2/service/mf/PORTFOLIO_STATISTICS_SERVICE_ID/mstarid/" +
                sharedPreferences.getString("MSTARID", "") + "?accesscode=" +
                accessCode + "&format=json";

        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            // The access code is masked before the URL is logged
            System.err.println("MFPortfolioStatisticsRecord " + url.replace("accesscode=" + accessCode, "accesscode=***"));
            // Any failure is only logged here, and the next try block then fails on the unset
            // response.
            response = httpclient.execute(httpGet);
        } catch (Exception e) {
            Log.e("Fail", "MFPortfolioStatisticsRecord " + e.toString());
        }

        try {
            responseStream = response.getEntity().getContent();
            // Decodes bytes as ISO-8859-1 through an 8-character buffer; readLine drops line
            // breaks, so the lines are joined without separators.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            responseStream.close();
            responseBody = sb.toString();
            System.err.println("response " + responseBody);
            // A parse error leaves root unset and is logged by the catch; onPostExecute then fails
            // on root and takes its error path.
            root = new JSONObject(responseBody);
        } catch (Exception e) {
            Log.e("Error Converting Result", "MFPortfolioStatisticsRecord " + e.toString());
        } finally {
            // Covers an exception thrown mid-read, when the close inside the try was never
            // reached.
            try {
                if (responseStream != null)
                    responseStream.close();
            } catch (Exception ignored) {
            }
            // Releases the client's connections on every path, success or failure.
            httpclient.getConnectionManager().shutdown();
        }

        // The result is always null; onPostExecute reads the parsed root field instead.
        return null;
    }

    /**
     * Runs on the main thread. The stored statistics are cleared before parsing, so if a value
     * fails to parse the table stays empty and the views keep their old text, while the catch
     * still hides the web view and dismisses the dialog.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            databaseHelper = new FundDatabaseHelper(activity);
            // Calls the helper's onCreate directly with the writable database before any clear or
            // insert.
            databaseHelper.onCreate(databaseHelper.getWritableDatabase());
            databaseHelper.clearStatisticsRecords();

            // Defaults to 0, so a body without status.code counts as success.
            int responeCode = 0;
            if (root.has("status")) {
                JSONObject jsonObject = root.getJSONObject("status");
                if(jsonObject.has("code")) {
                    responeCode = jsonObject.getInt("code");
                }
            }

            // Only code 0 leads to parsing; for any other code, or when data.api is missing, the
            // fifteen fields are not assigned here and whatever they hold is stored and shown
            // below.
            if (responeCode == 0) {
                if (root.has("data")) {
                    JSONObject data = root.getJSONObject("data");
                    if(data.has("api")) {
                        apiData = data.getJSONObject("api");
                        if (apiData.has("PSRP-EquityStyleFactorPELong")) {
                            // Each value is read as a string, parsed to a double and printed with
                            // two decimals in the default locale, e.g. "15.678" becomes "15.68",
                            // or "15,68" where the locale uses a comma; a non-numeric value throws
                            // and skips the rest of onPostExecute.
                            peRatio = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-EquityStyleFactorPELong")));
                        } else {
                            peRatio = "-";
                        }
                        if (apiData.has("PSRP-EquityStyleFactorPBLong")) {
                            pbRatio = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-EquityStyleFactorPBLong")));
                        } else {
                            pbRatio = "-";
                        }
                        if (apiData.has("PSRP-EquityStyleFactorPSLong")) {
                            psRatio = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-EquityStyleFactorPSLong")));
                        } else {
                            psRatio = "-";
                        }
                        if (apiData.has("PSRP-EquityStyleFactorPCLong")) {
                            pcRatio = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-EquityStyleFactorPCLong")));
                        } else {
                            pcRatio = "-";
                        }
                        if (apiData.has("PSRP-ProspectiveDividendYield")) {
                            dividendYield = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-ProspectiveDividendYield")));
                        } else {
                            dividendYield = "-";
                        }
                        if (apiData.has("PSRP-EquityStyleFactorLTEarnGrowthLong")) {
                            ltEarningsGrowth = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-EquityStyleFactorLTEarnGrowthLong")));
                        } else {
                            ltEarningsGrowth = "-";
                        }
                        if (apiData.has("PSRP-EquityStyleFactorHistEarnGrowthLong")) {
                            histEarningsGrowth = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-EquityStyleFactorHistEarnGrowthLong")));
                        } else {
                            histEarningsGrowth = "-";
                        }
                        if (apiData.has("PSRP-EquityStyleFactorSalesGrowthLong")) {
                            salesGrowth = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-EquityStyleFactorSalesGrowthLong")));
                        } else {
                            salesGrowth = "-";
                        }
                        if (apiData.has("PSRP-EquityStyleFactorCFGrowthLong")) {
                            cashFlowGrowth = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-EquityStyleFactorCFGrowthLong")));
                        } else {
                            cashFlowGrowth = "-";
                        }
                        if (apiData.has("PSRP-EquityStyleFactorBVGrowthLong")) {
                            bookValueGrowth = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-EquityStyleFactorBVGrowthLong")));
                        } else {
                            bookValueGrowth = "-";
                        }
                        if (apiData.has("PSRP-DebttoCapitalTrailingLong")) {
                            debtToCapital = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-DebttoCapitalTrailingLong")));
                        } else {
                            debtToCapital = "-";
                        }
                        if (apiData.has("PSRP-ROATTMLong")) {
                            returnOnAssets = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-ROATTMLong")));
                        } else {
                            returnOnAssets = "-";
                        }
                        if (apiData.has("PSRP-ROETTMLong")) {
                            returnOnEquity = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-ROETTMLong")));
                        } else {
                            returnOnEquity = "-";
                        }
                        if (apiData.has("PSRP-NetMarginTrailingLong")) {
                            netMargin = String.format("%.2f", Double.parseDouble(apiData.getString("PSRP-NetMarginTrailingLong")));
                        } else {
                            netMargin = "-";
                        }
                        // Last of the fifteen keys; unlike the others it carries the PS- prefix
                        // rather than PSRP-.
                        if (apiData.has("PS-TurnoverRatio")) {
                            turnoverRatio = String.format("%.2f", Double.parseDouble(apiData.getString("PS-TurnoverRatio")));
                        } else {
                            turnoverRatio = "-";
                        }
                    }
                }
            }

            // Stores one row with the fifteen strings in the same order as the field declaration.
            databaseHelper.insertStatisticsRecord(peRatio, pbRatio, psRatio, pcRatio, dividendYield, ltEarningsGrowth,histEarningsGrowth,salesGrowth,
                    cashFlowGrowth,bookValueGrowth,debtToCapital,returnOnAssets,returnOnEquity,netMargin,turnoverRatio);

            // The static views are read at this point; if any is null, the catch runs after the
            // row has already been inserted.
            SnapshotFragment.priceProspectiveEarnings.setText(peRatio);
            SnapshotFragment.priceBook.setText(pbRatio);
            SnapshotFragment.priceSales.setText(psRatio);
            SnapshotFragment.priceCashFlow.setText(pcRatio);
            SnapshotFragment.dividendYield.setText(dividendYield);
            SnapshotFragment.longTermEarnings.setText(ltEarningsGrowth);
            SnapshotFragment.historicalEarnings.setText(histEarningsGrowth);
            SnapshotFragment.salesGrowth.setText(salesGrowth);
            SnapshotFragment.cashFlowGrowth.setText(cashFlowGrowth);
            SnapshotFragment.bookValueGrowth.setText(bookValueGrowth);
            SnapshotFragment.debtToCapital.setText(debtToCapital);
            SnapshotFragment.returnOnAsset.setText(returnOnAssets);
            SnapshotFragment.returnOnEquity.setText(returnOnEquity);
            SnapshotFragment.netMargin.setText(netMargin);
            SnapshotFragment.turnoverRatio.setText(turnoverRatio);

            // Closed only after the insert; the catch closes it too when an exception came
            // earlier.
            databaseHelper.close();

            SnapshotFragment.webView.setVisibility(View.GONE);
            SnapshotFragment.progressDialog.dismiss();
        } catch (Exception e) {
            // Mirrors the success tail, so the web view is hidden and the progress dialog
            // dismissed even when parsing fails.
            SnapshotFragment.webView.setVisibility(View.GONE);
            SnapshotFragment.progressDialog.dismiss();
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            Log.e("Error parssing Result", "MFPortfolioStatisticsRecord " + e.toString());
        }
    }

    /**
     * Only calls the superclass; no setup happens before the background work.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
