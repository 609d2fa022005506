/*
 * Fetches risk measures for one fund from the Morningstar web service, stores them through
 * FundDatabaseHelper and shows them in two SnapshotFragment lists. doInBackground builds the
 * request from two SharedPreferences values and parses the body into the root field. onPostExecute
 * reads root on the main thread and builds one FundTaxInfo and one FundReport for each of six
 * periods, from 1 to 20 years. It inserts each row into its table and hands both lists to new
 * adapters. When the status code is non-zero, or data is present without api, both layouts are
 * hidden and the adapters receive empty lists.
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
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter.RelativeRiskMeasuresAdapter;
import synotor.myproject.adapter.RiskMeasuresAdapter;
import synotor.myproject.fragments.SnapshotFragment;
import synotor.myproject.model2.FundReport;
import synotor.myproject.model2.FundTaxInfo;
import synotor.myproject.StringResources;

/**
 * Holds the calling Activity, which gives the preferences and the database helper their context.
 */
@SuppressLint("StaticFieldLeak")
public class RelativeRiskMeasuresTask extends AsyncTask<String, Void, String> {

    /**
     * Private preferences file named by the app_name string, read only in doInBackground.
     */
    private SharedPreferences sharedPreferences;
    private String responseBody;
    private InputStream responseStream;
    private HttpResponse response;
    private FundDatabaseHelper databaseHelper;
    /**
     * root is written in doInBackground and read in onPostExecute, and AsyncTask runs those two
     * steps in that order; apiData holds data.api during the loops.
     */
    private JSONObject root, apiData;
    private Activity activity;
    /**
     * Six period labels, refilled on each parse; a label's index also picks the key suffix in both
     * loops.
     */
    private ArrayList<String> periodLabels = new ArrayList<>();
    /**
     * Rows for the RiskMeasuresAdapter, one per period, in label order.
     */
    private ArrayList<FundTaxInfo> riskMeasures = new ArrayList<>();
    /**
     * Rows for the RelativeRiskMeasuresAdapter, one per period, in label order.
     */
    private ArrayList<FundReport> relativeRatios = new ArrayList<>();
    private RelativeRiskMeasuresAdapter ratiosAdapter;
    private RiskMeasuresAdapter riskMeasuresAdapter;


    /**
     * Looks up the preferences once, here, so the background method needs no Activity call.
     */
    public RelativeRiskMeasuresTask(Activity activity) {
        this.activity = activity;
        sharedPreferences = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Returns null on every path; the parsed JSON reaches onPostExecute through root.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected String doInBackground(String... params) {

        // Missing keys fall back to an empty string, so the request is still sent with an empty id
        // or access code.
        String accessCode = sharedPreferences.getString("GetAccessCode", "");
        // The fund id goes into the path and the access code into the query; format=json asks for
        // the JSON body parsed below.
        String url = "https://api.morningstar.com/v2/service/mf/RISK_MEASURES_SERVICE_ID/mstarid/" +
                sharedPreferences.getString("MSTARID", "") + "?accesscode=" +
                accessCode + "&format=json";

        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            // The access code is masked before the URL is logged
            System.err.println(url.replace("accesscode=" + accessCode, "accesscode=***"));
            // A failure is only logged; response stays unset, so the read below throws and is
            // logged as well.
            response = httpclient.execute(httpGet);
        } catch (Exception e) {
            Log.e("Fail", "MFRelativeRiskMeasures " + e.toString());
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
            // A parse error leaves root unset, and onPostExecute then fails on root and takes its
            // error path.
            root = new JSONObject(responseBody);
        } catch (Exception e) {
            Log.e("Error Converting Result", "MFRelativeRiskMeasures " + e.toString());
        } finally {
            // Covers an exception thrown mid-read, when the close inside the try was never
            // reached; a close error here is logged, not rethrown.
            try {
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Exception e) {
                Log.e("Error Closing Stream", "MFRelativeRiskMeasures " + e.toString());
            }
            // Releases the client's connections on every path.
            httpclient.getConnectionManager().shutdown();
        }

        return null;
    }

    /**
     * Runs on the main thread. Both risk tables are cleared first, so a value that fails to parse
     * leaves only the rows inserted before it, and the catch then dismisses the dialog without
     * setting adapters.
     */
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            databaseHelper = new FundDatabaseHelper(activity);
            // Calls the helper's onCreate directly with the writable database before the clears
            // and inserts.
            databaseHelper.onCreate(databaseHelper.getWritableDatabase());
            databaseHelper.clearRiskMeasures();
            databaseHelper.clearRelativeRiskRecords();

            // Defaults to 0, so a body without status.code is treated as success.
            int responeCode = 0;
            if (root.has("status")) {
                JSONObject jsonObject = root.getJSONObject("status");
                if(jsonObject.has("code")) {
                    responeCode = jsonObject.getInt("code");
                }
            }

            // Declared outside the loops, so each iteration overwrites the suffix chosen for the
            // previous period.
            String code = null;
            if (responeCode == 0) {
                if (root.has("data")) {
                    JSONObject data = root.getJSONObject("data");
                    if (data.has("api")) {
                        apiData = data.getJSONObject("api");
                        // Clearing before adding keeps periodLabels at exactly six entries, which
                        // both loops use as their bound and their suffix mapping.
                        relativeRatios.clear();
                        riskMeasures.clear();
                        periodLabels.clear();
                        periodLabels.add("1 Year");
                        periodLabels.add("3 Years");
                        periodLabels.add("5 Years");
                        periodLabels.add("10 Years");
                        periodLabels.add("15 Years");
                        periodLabels.add("20 Years");

                        // Each pass builds one FundTaxInfo holding the seven RM- metrics for that
                        // period.
                        for(int i = 0; i < periodLabels.size(); i++) {
                            FundTaxInfo taxInfo = new FundTaxInfo();
                            taxInfo.setTitle(periodLabels.get(i));

                            // Maps the label index to the key suffix; for example i = 2 gives
                            // "5Yr", so the mean is read from "RM-Mean5Yr". The six branches match
                            // the six labels one to one.
                            if (i == 0) {
                                code = "1Yr";
                            } else if (i == 1) {
                                code = "3Yr";
                            } else if (i == 2) {
                                code = "5Yr";
                            } else if (i == 3) {
                                code = "10Yr";
                            } else if (i == 4) {
                                code = "15Yr";
                            } else if (i == 5) {
                                code = "20Yr";
                            }

                            // FundTaxInfo fields carry the risk metrics. title holds the
                            // period label and each other field the metric it is named after.
                            // Anything reading these rows back must use the same slots. Absent
                            // keys become "-".
                            if (apiData.has("RM-Mean" + code)) {
                                // Values are parsed as doubles before ViewUtils.formatCurrency
                                // renders them; a non-numeric value throws and jumps to the catch,
                                // skipping the remaining periods.
                                taxInfo.setMean(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RM-Mean" + code))));
                            } else {
                                taxInfo.setMean("-");
                            }
                            if (apiData.has("RM-StdDev" + code)) {
                                taxInfo.setStandardDeviation(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RM-StdDev" + code))));
                            } else {
                                taxInfo.setStandardDeviation("-");
                            }
                            if (apiData.has("RM-Skewness" + code)) {
                                taxInfo.setSkewness(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RM-Skewness" + code))));
                            } else {
                                taxInfo.setSkewness("-");
                            }
                            if (apiData.has("RM-Kurtosis" + code)) {
                                taxInfo.setKurtosis(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RM-Kurtosis" + code))));
                            } else {
                                taxInfo.setKurtosis("-");
                            }
                            if (apiData.has("RM-SharpeRatio" + code)) {
                                taxInfo.setSharpeRatio(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RM-SharpeRatio" + code))));
                            } else {
                                taxInfo.setSharpeRatio("-");
                            }
                            if (apiData.has("RM-SortinoRatio" + code)) {
                                taxInfo.setSortinoRatio(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RM-SortinoRatio" + code))));
                            } else {
                                taxInfo.setSortinoRatio("-");
                            }
                            if (apiData.has("RM-MaxDrawdown" + code)) {
                                taxInfo.setMaximumDrawdown(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RM-MaxDrawdown" + code))));
                            } else {
                                taxInfo.setMaximumDrawdown("-");
                            }

                            // Stores the row and keeps it for the adapter in the same step, so the
                            // table and the list hold the same rows in period order.
                            databaseHelper.insertRiskMeasures(taxInfo);
                            riskMeasures.add(taxInfo);
                        }

                        // Second pass over the same six periods builds FundReport rows from the
                        // ten RMP- keys.
                        for(int i = 0; i < periodLabels.size(); i++) {
                            FundReport detailInfo = new FundReport();
                            detailInfo.setTitle(periodLabels.get(i));
                            // Same index-to-suffix mapping as the first loop; for example i = 5
                            // gives "20Yr" and the key "RMP-Beta20Yr".
                            if (i == 0) {
                                code = "1Yr";
                            } else if (i == 1) {
                                code = "3Yr";
                            } else if (i == 2) {
                                code = "5Yr";
                            } else if (i == 3) {
                                code = "10Yr";
                            } else if (i == 4) {
                                code = "15Yr";
                            } else if (i == 5) {
                                code = "20Yr";
                            }

                            // FundReport fields carry the relative measures. title holds the
                            // period label and each other field the measure it is named after.
                            // Absent keys become "-".
                            if (apiData.has("RMP-Rsquared" + code)) {
                                detailInfo.setRSquared(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RMP-Rsquared" + code))));
                            } else {
                                detailInfo.setRSquared("-");
                            }
                            if (apiData.has("RMP-Alpha" + code)) {
                                detailInfo.setAlpha(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RMP-Alpha" + code))));
                            } else {
                                detailInfo.setAlpha("-");
                            }
                            if (apiData.has("RMP-Beta" + code)) {
                                detailInfo.setBeta(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RMP-Beta" + code))));
                            } else {
                                detailInfo.setBeta("-");
                            }
                            if (apiData.has("RMP-TreynorRatio" + code)) {
                                detailInfo.setTreynorRatio(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RMP-TreynorRatio" + code))));
                            } else {
                                detailInfo.setTreynorRatio("-");
                            }
                            if (apiData.has("RMP-Correlation" + code)) {
                                detailInfo.setCorrelation(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RMP-Correlation" + code))));
                            } else {
                                detailInfo.setCorrelation("-");
                            }
                            if (apiData.has("RMP-InformationRatio" + code)) {
                                detailInfo.setInformationRatio(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RMP-InformationRatio" + code))));
                            } else {
                                detailInfo.setInformationRatio("-");
                            }
                            if (apiData.has("RMP-CaptureRatioUpside" + code)) {
                                detailInfo.setCaptureRatioUpside(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RMP-CaptureRatioUpside" + code))));
                            } else {
                                detailInfo.setCaptureRatioUpside("-");
                            }
                            if (apiData.has("RMP-CaptureRatioDownside" + code)) {
                                detailInfo.setCaptureRatioDownside(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RMP-CaptureRatioDownside" + code))));
                            } else {
                                detailInfo.setCaptureRatioDownside("-");
                            }
                            if (apiData.has("RMP-BattingAverage" + code)) {
                                detailInfo.setBattingAverage(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RMP-BattingAverage" + code))));
                            } else {
                                detailInfo.setBattingAverage("-");
                            }
                            if (apiData.has("RMP-TrackingError" + code)) {
                                detailInfo.setTrackingError(ViewUtils.formatCurrency(Double.parseDouble(apiData.getString("RMP-TrackingError" + code))));
                            } else {
                                detailInfo.setTrackingError("-");
                            }

                            // Inserted and listed together, like the risk rows, so both views
                            // agree on period order.
                            databaseHelper.insertRelativeRisk(detailInfo);
                            relativeRatios.add(detailInfo);
                        }
                    } else {
                        // data without api hides both sections; the adapters below still receive
                        // the lists, which are empty.
                        SnapshotFragment.RiskMeasuresLayout.setVisibility(View.GONE);
                        SnapshotFragment.RelativeRiskMeasuresLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // A non-zero status code hides both sections before the adapters are set with
                // empty lists.
                SnapshotFragment.RiskMeasuresLayout.setVisibility(View.GONE);
                SnapshotFragment.RelativeRiskMeasuresLayout.setVisibility(View.GONE);
            }

            // Adapters are replaced on every path that reaches here. When data is absent entirely
            // and the code is 0, the layouts stay visible with empty lists.
            riskMeasuresAdapter = new RiskMeasuresAdapter(riskMeasures);
            SnapshotFragment.riskMeasuresList.setAdapter(riskMeasuresAdapter);
            ratiosAdapter = new RelativeRiskMeasuresAdapter(relativeRatios);
            SnapshotFragment.relativeRiskMeasuresList.setAdapter(ratiosAdapter);

            // Closed only after all inserts, then the dialog is dismissed.
            databaseHelper.close();
            SnapshotFragment.progressDialog.dismiss();
        } catch (Exception e) {
            // The helper is closed only if it was created; the adapters are left as they were
            // before this run.
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            SnapshotFragment.progressDialog.dismiss();
            Log.e("Error parssing Result", "MFRelativeRiskMeasures " + e.toString());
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
