/*
 * Fetches one fund's snapshot as JSON over HTTP on a background thread, then on the UI thread
 * parses it, stores it through FundDatabaseHelper, fills static views held by SnapshotFragment,
 * and starts the next loader. onPreExecute must run first: it loads the SharedPreferences that
 * supply the fund id and access code to doInBackground and the subscription flags read later, and
 * it blanks the shared static strings. doInBackground hands its result over only through the json
 * field and returns null. onPostExecute then reads json, updates the views, sets up a two-page
 * risk/return pager whose dots are redrawn by updateDots, and chains to DividendBreakdownTask or
 * FundManagerTask.
 */
package synotor.myproject.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import synotor.myproject.AttrRes;
import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.DrawableResIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.fragments.SnapshotFragment;

/**
 * Runs as an AsyncTask holding an Activity reference. An AsyncTask instance can execute only once,
 * so the per-load instance fields start fresh on each load while the public static strings carry
 * over between instances.
 */
@SuppressLint("StaticFieldLeak")
public class  MfSnapShotLoader extends AsyncTask<String, Void, String> {

    /**
     * Used for resources, preferences and the inflater, and as the context for the database helper
     * and the follow-up tasks.
     */
    private Activity activity;
    /**
     * Public statics shared with other classes. onPreExecute resets most of them to empty strings,
     * but apiRecordId and categoryName are reset only when an api object is parsed, so they can
     * keep values from an earlier load.
     */
    public  static String analystRating,inceptionDate,expenseRatio,fundLevelCategory,
            styleBoxName,primaryIndexName,investmentStrategy,riskOverall,returnOverall,apiRecordId,
            categoryName;
    /**
     * Set only at the end of a successful read in doInBackground. It stays null if the request or
     * parse fails, which sends onPostExecute into its catch branch.
     */
    private JSONObject json;
    private InputStream is;
    private HttpResponse response;
    private String result;
    /**
     * Parsed from strings in the response. Left at the Java default of 0 when no api object is
     * parsed, in which case no stars are shown and no style image is chosen.
     */
    private int ratingOverall,styleBoxLong;
    /**
     * Net market value divided by 10,000,000 when the key is present and 0.0 when it is absent. It
     * stays null if no api object was parsed.
     */
    private Double marketValue;
    private FundDatabaseHelper database;
    private SharedPreferences prefs;
    /**
     * Chooses the follow-up task at the end of onPostExecute. It is true when the response has a
     * distribution frequency key.
     */
    private Boolean distributionFrequency=false;

    /**
     * Layout ids for the risk/return pages. They are assigned in onPostExecute before updateDots
     * and the adapter read the array's length.
     */
    private int[] pageLayouts;
    private TextView[] dotViews;
    private RiskReturnPagerAdapter pagerAdapter;

    public MfSnapShotLoader(Activity mActivity) {
        this.activity = mActivity;
    }

    /**
     * Rebuilds the page indicator from scratch: clears the fragment's dots layout, adds one bullet
     * TextView per page and colors every dot with the inactive color at index currentPage. It then
     * recolors the current dot with the active color at that same index, so both color arrays need
     * more than currentPage entries. Example: with two pages and currentPage 1, two dots are
     * added, both get colorInactive[1], then dot 1 gets colorActive[1].
     */
    private void updateDots(int currentPage) {

        dotViews = new TextView[pageLayouts.length];

        int[] colorActive = activity.getResources().getIntArray(AttrRes.array_dot_active);

        int[] colorInactive = activity.getResources().getIntArray(AttrRes.array_dot_inactive);

        SnapshotFragment.dotsLayout.removeAllViews();

        for (int i = 0; i < dotViews.length; i++) {

            dotViews[i] = new TextView(activity);

            // &#8226; is the HTML entity for a bullet character.
            dotViews[i].setText(Html.fromHtml("&#8226;"));

            dotViews[i].setTextSize(35);

            dotViews[i].setTextColor(colorInactive[currentPage]);

            SnapshotFragment.dotsLayout.addView(dotViews[i]);
        }

        // Guards the recolor when pageLayouts is empty, since dotViews[currentPage] would then be
        // out of range.
        if ( dotViews.length > 0){

            dotViews[currentPage].setTextColor(colorActive[currentPage]);
        }
    }

    /**
     * Runs off the UI thread and ignores its arguments. The request is built from the fund id and
     * access code read from prefs, which onPreExecute must already have loaded; a missing
     * preference becomes an empty string in the URL.
     */
    @Override
    protected String doInBackground(String... strings) {

        // The fund id goes into the path and the access code into the query string. The format
        // parameter asks for the JSON that the JSONObject parse below reads.
        String httprequest = "https://api.morningstar.com/v2/service/mf/SERVICE_ID/mstarid/" + prefs.getString("MSTARID", "") + "?accesscode=" + prefs.getString("GetAccessCode", "") + "&format=json";

        HttpClient httpclient = new DefaultHttpClient();

        HttpGet httpRequest = new HttpGet(httprequest);

        try {
            // If execute throws, the error is logged and response stays null. The next block then
            // fails on response.getEntity(), its catch logs a second time, and json is left null.
            response = httpclient.execute(httpRequest);
        } catch (Exception e) {
            Log.e("Fail", "MFSnapShotInformation " + e.toString());
        }
        try {
            is = response.getEntity().getContent();

            // The response is UTF-8. Malformed byte sequences are replaced rather than failing the
            // read. The buffer holds 8 chars.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);

            // Lines are joined without separators, since readLine strips line endings and JSON
            // parsing does not need them.
            StringBuilder sb = new StringBuilder();

            String line = null;

            while ((line = reader.readLine()) != null)

            {

                sb.append(line);

            }

            // Closed here when the read succeeds; the finally block closes it again whether or not
            // the read succeeded.
            is.close();

            result = sb.toString();

            // Prints the whole raw response to standard error.
            System.err.println("response " + result);

            // A body that is not a JSON object throws here, which leaves json null.
            json = new JSONObject(result);

        } catch (Exception e) {

            Log.e("Error Converting Result", "MFSnapShotInformation " + e.toString());

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ignored) {
            }
            // Each call creates its own DefaultHttpClient, so its connections are shut down after
            // every request, whether it succeeded or failed.
            httpclient.getConnectionManager().shutdown();
        }

        // The parsed result travels through the json field instead, so onPostExecute receives null
        // as s.
        return null;
    }

    /**
     * Runs on the UI thread after doInBackground, with the whole body in one try. Any exception
     * jumps to the catch branch, which skips the remaining view updates but still works out the
     * date range and starts the follow-up task, so the loading chain continues. Such exceptions
     * include json being null after a failed request and a non-numeric rating.
     */
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {

            database = new FundDatabaseHelper(activity);
            database.onCreate(database.getWritableDatabase());

            // The clear runs before the status check, so it happens even when no new snapshot row
            // is inserted below.
            database.clearSnapShotInformation();

            // Defaults to 0 when status or code is missing, so a response without a status object
            // is treated like code 0. Any other code skips parsing and leaves the fields at their
            // onPreExecute values.
            int code = 0;

            if (json.has("status")) {
                JSONObject jo = json.getJSONObject("status");
                if (jo.has("code")) {
                    code = jo.getInt("code");
                }
            }

            if (code == 0 && json.has("data")) {

                JSONObject data = json.getJSONObject("data");

                // Without an api object nothing is parsed or inserted, but the view updates below
                // still run, using the reset values.
                if (data.has("api")) {

                JSONObject api = data.getJSONObject("api");

                // Reset here rather than in onPreExecute.
                categoryName="";
                apiRecordId="";

                if(api.has("_id")){
                    apiRecordId = api.getString("_id");
                }
                // The legal name is kept only in the view, and the insert below reads it back from
                // there.
                if(api.has("FSCBI-LegalName")){
                    SnapshotFragment.legalName.setText(api.getString("FSCBI-LegalName"));
                }
                else
                {
                    SnapshotFragment.legalName.setText("");
                }
                if(api.has("FSCBI-InceptionDate")){
                    inceptionDate = api.getString("FSCBI-InceptionDate");
                }
                else
                {
                    inceptionDate = "";
                }
                if(api.has("AT-FundLevelCategoryName")){
                    fundLevelCategory = api.getString("AT-FundLevelCategoryName");
                }
                else
                {
                    fundLevelCategory = "";
                }
                if(api.has("MR-RatingOverall")){
                    // Integer.parseInt throws on a string such as "3.0" or "", which sends control
                    // to the catch branch.
                    ratingOverall = Integer.parseInt(api.getString("MR-RatingOverall"));
                }
                else
                {
                    ratingOverall = 0;
                }
                // A missing rating becomes "-" rather than an empty string; later it matches no
                // metal name and shows as a dash.
                if(api.has("ART-AnalystRating")){
                    analystRating = api.optString("ART-AnalystRating");
                }
                else
                {
                    analystRating = "-";
                }
                if(api.has("ARF-NetExpenseRatio")){
                    expenseRatio = api.getString("ARF-NetExpenseRatio");
                }
                else
                {
                    expenseRatio = "";
                }
                if(api.has("PSRP-TotalMarketValueNet")){
                    // Scaled down by 10,000,000: for example "250000000" becomes 25.0. A
                    // non-numeric value makes parseDouble throw into the catch branch.
                    marketValue = Double.parseDouble(api.getString("PSRP-TotalMarketValueNet"))/10000000;
                }
                else
                {
                    marketValue = 0.0;
                }
                if(api.has("MR-ReturnOverall")){
                    returnOverall = api.getString("MR-ReturnOverall");
                }
                else
                {
                    returnOverall = "";
                }
                if(api.has("MR-RiskOverall")){
                    riskOverall = api.getString("MR-RiskOverall");
                }
                else
                {
                    riskOverall = "";
                }
                if(api.has("FSCBI-CategoryName")){
                    categoryName = api.getString("FSCBI-CategoryName");
                }
                else
                {
                    categoryName = "";
                }
                if(api.has("FB-PrimaryIndexName")){
                    primaryIndexName = api.getString("FB-PrimaryIndexName");
                }
                else
                {
                    primaryIndexName = "";
                }
                if(api.has("PSRP-EquityStyleBoxLong")){
                    // Values 1 to 9 later pick a style image. Any other number picks none, and a
                    // non-numeric string throws.
                    styleBoxLong = Integer.parseInt(api.getString("PSRP-EquityStyleBoxLong"));
                }
                else
                {
                    styleBoxLong = 0;
                }
                if(api.has("PSRP-EquityStyleBoxLongName")){
                    styleBoxName = api.getString("PSRP-EquityStyleBoxLongName");
                }
                else
                {
                    styleBoxName = "";
                }
                if(api.has("IC-InvestmentStrategy")){
                    investmentStrategy = api.getString("IC-InvestmentStrategy");
                }
                else
                {
                    investmentStrategy = "";
                }
                // Only the key's presence matters; its value is never read.
                if(api.has("FSCBI-DistributionFrequency")){
                    distributionFrequency = true;
                }
                else
                {
                    distributionFrequency = false;
                }

                // Numeric fields become strings by concatenation: ratingOverall 4 becomes "4" and
                // marketValue 25.0 becomes "25.0".
                database.insertSnapShotInformation(apiRecordId,SnapshotFragment.legalName.getText().toString(), inceptionDate, fundLevelCategory,
                        ratingOverall+"", analystRating, expenseRatio, marketValue+"", returnOverall, riskOverall, categoryName,
                        primaryIndexName, styleBoxLong+"", styleBoxName, investmentStrategy,distributionFrequency);

                }
            }

            // Both pages use the same layout, and the adapter tells them apart by position: 0 for
            // risk, 1 for return. The array must be assigned before updateDots and the adapter,
            // which both read its length.
            pageLayouts = new int[]{LayoutIds.fragment_mf_snap_shot_image, LayoutIds.fragment_mf_snap_shot_image};

            // Draws the dots with page 0 active, even when the pager card is hidden below.
            updateDots(0);

            // The pager is shown only when both ratings are non-empty. Neither can be null here,
            // because onPreExecute resets them to empty strings.
            if (riskOverall.length() > 0 && returnOverall.length() > 0) {
                SnapshotFragment.riskReturnCard.setVisibility(View.VISIBLE);
                pagerAdapter = new RiskReturnPagerAdapter();
                SnapshotFragment.viewPager.setAdapter(pagerAdapter);
                // The listener keeps the dots in step with swipes.
                SnapshotFragment.viewPager.addOnPageChangeListener(pageChangeListener);
            }else{
                SnapshotFragment.riskReturnCard.setVisibility(View.GONE);
            }

            // Subscription state comes from two preference flags. AnalystRating "n" means not
            // subscribed, and "y" together with AnalystRatingDate "n" means the subscription has
            // ended; any other combination shows the fetched data. Case is ignored, and a missing
            // flag reads as empty and falls to the data branch. The same three-way check is
            // repeated for the analyst image and the investment style.
            if (prefs.getString("AnalystRating", "").equalsIgnoreCase("n")){

                SnapshotFragment.morningStarRatingLayout.setVisibility(View.GONE);
                SnapshotFragment.morningStarRatingText.setVisibility(View.VISIBLE);
                SnapshotFragment.morningStarRatingText.setText("Not Subscribed");

            }else if(prefs.getString("AnalystRating", "").equalsIgnoreCase("y") && prefs.getString("AnalystRatingDate", "").equalsIgnoreCase("n")){

                SnapshotFragment.morningStarRatingLayout.setVisibility(View.GONE);
                SnapshotFragment.morningStarRatingText.setVisibility(View.VISIBLE);
                SnapshotFragment.morningStarRatingText.setText("Subscription is over");

            }else{

                // Stars are revealed cumulatively: a rating of 3 passes the first three checks and
                // makes stars 1 to 3 visible.
                if (ratingOverall > 0) {

                    if (ratingOverall >= 1) {

                        SnapshotFragment.morningStarRatingLayout.setVisibility(View.VISIBLE);
                        SnapshotFragment.MorningStarRating1.setVisibility(View.VISIBLE);

                    }
                    if (ratingOverall >= 2) {
                        SnapshotFragment.MorningStarRating2.setVisibility(View.VISIBLE);
                    }
                    if (ratingOverall >= 3) {
                        SnapshotFragment.MorningStarRating3.setVisibility(View.VISIBLE);
                    }
                    if (ratingOverall >= 4) {
                        SnapshotFragment.MorningStarRating4.setVisibility(View.VISIBLE);
                    }
                    if (ratingOverall >= 5) {
                        SnapshotFragment.MorningStarRating5.setVisibility(View.VISIBLE);
                    }

                } else {

                    // A rating of 0, whether missing or actually zero, hides both the star row and
                    // the text.
                    SnapshotFragment.morningStarRatingLayout.setVisibility(View.GONE);
                    SnapshotFragment.morningStarRatingText.setVisibility(View.GONE);
                    SnapshotFragment.morningStarRatingText.setText("-");
                }
            }

            if (prefs.getString("AnalystRating", "").equalsIgnoreCase("n")){

                SnapshotFragment.morningStarAnalystImage.setVisibility(View.GONE);
                SnapshotFragment.morningStarAnalystText.setVisibility(View.VISIBLE);
                SnapshotFragment.morningStarAnalystText.setText("Not Subscribed");

            }else if(prefs.getString("AnalystRating", "").equalsIgnoreCase("y") && prefs.getString("AnalystRatingDate", "").equalsIgnoreCase("n")){

                SnapshotFragment.morningStarAnalystImage.setVisibility(View.GONE);
                SnapshotFragment.morningStarAnalystText.setVisibility(View.VISIBLE);
                SnapshotFragment.morningStarAnalystText.setText("Subscription is over");

            }else{

                // Case is ignored when matching. Any other value, including the "-" default, hides
                // the image and shows a dash.
                if (analystRating.equalsIgnoreCase("Silver")) {
                    SnapshotFragment.morningStarAnalystImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_silver));
                } else if (analystRating.equalsIgnoreCase("Gold")) {
                    SnapshotFragment.morningStarAnalystImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_gold));
                } else if (analystRating.equalsIgnoreCase("Bronze")) {
                    SnapshotFragment.morningStarAnalystImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_bronze));
                } else {
                    SnapshotFragment.morningStarAnalystImage.setVisibility(View.GONE);
                    SnapshotFragment.morningStarAnalystText.setVisibility(View.VISIBLE);
                    SnapshotFragment.morningStarAnalystText.setText("-");
                }
            }

            try {

                // Reformats the yyyy-MM-dd inception date for display, so "2010-04-15" becomes
                // "15/04/2010". If parsing fails, date stays null and format throws; this inner
                // catch then leaves launchDate unchanged without reaching the main catch branch.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = inputFormat.parse(inceptionDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                String outputText = outputFormat.format(date);

                SnapshotFragment.launchDate.setText(outputText + "");

            }catch (Exception es){
                es.printStackTrace();}


            SnapshotFragment.netExpenseRatio.setText(expenseRatio);
            SnapshotFragment.aumView.setText(ViewUtils.formatCurrency(marketValue));
            SnapshotFragment.category.setText(fundLevelCategory);

            if (prefs.getString("AnalystRating", "").equalsIgnoreCase("n")){

                SnapshotFragment.investmentStyleLayout.setVisibility(View.GONE);
                SnapshotFragment.investmentStyleTextView.setVisibility(View.VISIBLE);
                SnapshotFragment.investmentStyleTextView.setText("Not Subscribed");

            }else if(prefs.getString("AnalystRating", "").equalsIgnoreCase("y") && prefs.getString("AnalystRatingDate", "").equalsIgnoreCase("n")){

                SnapshotFragment.investmentStyleLayout.setVisibility(View.GONE);
                SnapshotFragment.investmentStyleTextView.setVisibility(View.VISIBLE);
                SnapshotFragment.investmentStyleTextView.setText("Subscription is over");

            }else{

                // Values 1 to 9 each pick one style image. Any other value, including the default
                // 0, keeps whatever image the view already has, and the name text is still set.
                if (styleBoxLong == 1) {

                    SnapshotFragment.investmentStyleImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_1));

                } else if (styleBoxLong == 2) {

                    SnapshotFragment.investmentStyleImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_2));

                } else if (styleBoxLong == 3) {

                    SnapshotFragment.investmentStyleImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_3));

                } else if (styleBoxLong == 4) {

                    SnapshotFragment.investmentStyleImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_4));

                } else if (styleBoxLong == 5) {

                    SnapshotFragment.investmentStyleImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_5));

                } else if (styleBoxLong == 6) {

                    SnapshotFragment.investmentStyleImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_6));

                } else if (styleBoxLong == 7) {

                    SnapshotFragment.investmentStyleImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_7));

                } else if (styleBoxLong == 8) {

                    SnapshotFragment.investmentStyleImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_8));

                } else if (styleBoxLong == 9) {

                    SnapshotFragment.investmentStyleImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_9));
                }


                SnapshotFragment.investmentStyle.setText(styleBoxName);
            }
            SnapshotFragment.indexName.setText(primaryIndexName);
            SnapshotFragment.investmentStrategy.setText(investmentStrategy);

            // Closed here on the success path; the catch branch closes it when an exception came
            // first.
            database.close();

            // Builds the start of the date range from the inception date. Example: "2010-04-15"
            // splits into 2010, 04 and 15, and the month becomes 3 because Calendar months start
            // at 0. An empty date leaves the calendar at now, so start and end are both today.
            Calendar cal = Calendar.getInstance();
            if (inceptionDate.length() > 0) {
                String[] inception = inceptionDate.split("-");
                cal.set(Calendar.YEAR, Integer.parseInt(inception[0]));
                cal.set(Calendar.MONTH, Integer.parseInt(inception[1]) - 1);
                cal.set(Calendar.DATE, Integer.parseInt(inception[2]));
            }

            // From here on in this block, the name inceptionDate means this local Date and hides
            // the static string field.
            Date inceptionDate = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String startDate = sdf.format(inceptionDate);

            Date todayDate = Calendar.getInstance().getTime();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String endDate = sdf1.format(todayDate);

            // A distribution frequency in the response sends the date range to
            // DividendBreakdownTask. Otherwise FundManagerTask runs with no arguments.
            if(distributionFrequency){
                DividendBreakdownTask dividendTask = new DividendBreakdownTask(activity);
                dividendTask.execute(new String[]{startDate, endDate});
            }else{
                FundManagerTask managerTask = new FundManagerTask(activity);
                managerTask.execute();
            }

        } catch (Exception e) {

            // Null only when the failure came before the helper was constructed.
            if (database != null) {
                database.close();
            }

            // Repeats the date-range logic of the success path, but guards the split and the
            // parse. A malformed date such as "2010/04/15" does not split, so parsing its only
            // piece throws, and the calendar is reset to now; the range becomes today to today.
            Calendar cal = Calendar.getInstance();

            if (inceptionDate.length() > 0) {
                try {
                    String[] inception = inceptionDate.split("-");
                    cal.set(Calendar.YEAR, Integer.parseInt(inception[0]));
                    cal.set(Calendar.MONTH, Integer.parseInt(inception[1]) - 1);
                    cal.set(Calendar.DATE, Integer.parseInt(inception[2]));
                } catch (Exception ignored) {
                    cal = Calendar.getInstance();
                }
            }

            Date inceptionDate = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String startDate = sdf.format(inceptionDate);

            Date todayDate = Calendar.getInstance().getTime();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String endDate = sdf1.format(todayDate);

            // The follow-up task starts even after a failure, so later sections still load.
            if(distributionFrequency){
                DividendBreakdownTask dividendTask = new DividendBreakdownTask(activity);
                dividendTask.execute(new String[]{startDate, endDate});
            }else{
                FundManagerTask managerTask = new FundManagerTask(activity);
                managerTask.execute();
            }

            Log.e("Error parssing Result", "MFSnapShotInformation " + e.toString());

        }
    }

    /**
     * Runs on the UI thread before doInBackground. It loads the preferences stored under the app
     * name, which doInBackground needs for the URL. It also blanks the shared strings, so a failed
     * load does not show the previous fund's values in these fields.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Activity.MODE_PRIVATE);

        analystRating = "";
        inceptionDate = "";
        expenseRatio = "";
        fundLevelCategory = "";
        styleBoxName = "";
        primaryIndexName = "";
        investmentStrategy = "";
        riskOverall = "";
        returnOverall = "";
    }

    //	view pager page change listener
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Only selection is handled: each newly selected page redraws all dots with that page
        // active. The scroll callbacks are left empty.
        @Override
        public void onPageSelected(int position) {
            updateDots(position);
        }

        @Override
        public void onPageScrolled(int position,
                      float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Supplies one view per entry in pageLayouts. It reads the static risk and return strings when
     * each page is inflated, so it must be created after onPostExecute has parsed them.
     */
    public class RiskReturnPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        @Override
        public int getCount() {

            // Reads pageLayouts, which must be set before the adapter is attached. Its only
            // assignment gives it two entries.
            return pageLayouts.length;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page is inflated without attaching to container; the view is added explicitly
            // below and also returned as the page key.
            layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(pageLayouts[position], container, false);

            // The fragment's static title and image references are reassigned to this page's
            // views. Once both pages are built, they point at whichever page was inflated last.
            SnapshotFragment.riskReturnTitle = view.findViewById(ResourceIds.RiskReturnTitle);

            SnapshotFragment.riskReturnImage = view.findViewById(ResourceIds.RiskReturn);

            // Position 0 shows risk and every other position shows return, and both branches map
            // labels to the same riskometer images. Matching ignores case, and a label outside the
            // listed ones leaves the layout's default image.
            if(position == 0){

                SnapshotFragment.riskReturnTitle.setText("Risk Overall");

                if (riskOverall.equalsIgnoreCase("low")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_low));

                } else if (riskOverall.equalsIgnoreCase("Below Average")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_below_average));

                } else if (riskOverall.equalsIgnoreCase("Average")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_average));

                } else if (riskOverall.equalsIgnoreCase("moderate")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_moderate));

                } else if (riskOverall.equalsIgnoreCase("Above Average")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_above_average));

                }else if (riskOverall.equalsIgnoreCase("high")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_high));

                }else if (riskOverall.equalsIgnoreCase("moderately_high")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_moderately_high));

                }else if (riskOverall.equalsIgnoreCase("moderately_low")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_moderately_low));
                }
            }else{

                SnapshotFragment.riskReturnTitle.setText("Return Overall");

                if (returnOverall.equalsIgnoreCase("low")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_low));

                } else if (returnOverall.equalsIgnoreCase("Below Average")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_below_average));

                } else if (returnOverall.equalsIgnoreCase("Average")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_average));

                } else if (returnOverall.equalsIgnoreCase("moderate")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_moderate));

                } else if (returnOverall.equalsIgnoreCase("Above Average")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_above_average));

                }else if (returnOverall.equalsIgnoreCase("high")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_high));

                }else if (returnOverall.equalsIgnoreCase("moderately_high")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_moderately_high));

                }else if (returnOverall.equalsIgnoreCase("moderately_low")) {

                    SnapshotFragment.riskReturnImage.setImageDrawable(activity.getResources().getDrawable(DrawableResIds.master_image_riskometer_moderately_low));
                }

            }

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the view that instantiateItem added; the key object is that view.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough.
            return v == obj;
        }
    }
}
