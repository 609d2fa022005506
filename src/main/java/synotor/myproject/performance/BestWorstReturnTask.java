/*
 * Fetches the best and worst rolling returns of one fund for a single period given in months, then
 * stores them in the fund database and in the snapshot fragment's shared list. doInBackground
 * builds the request from stored preferences and MfSnapShotLoader.inceptionDate, and leaves the
 * parsed reply in the json field. onPostExecute then reads that field on the main thread. Tasks
 * run as a chain through periods 1, 3, 6, 9, 12, 24, 36, 48 and 60, each starting the next when it
 * finishes, even after a parse error. Period 1 clears the stored rows, and period 60 binds the
 * gathered list to the view and starts TrailingReturnsTask.
 */
package synotor.myproject.performance;

import static synotor.myproject.fragments.SnapshotFragment.bestWorstRollingData;
import static synotor.myproject.fragments.SnapshotFragment.bestWorstRollingList;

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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.StringResources;
import synotor.myproject.adapter.RollingReturnAdapter;
import synotor.myproject.model2.FundHolding;

@SuppressLint("StaticFieldLeak")
public class BestWorstReturnTask extends AsyncTask<String, Void, String> {
	/**
	 * Written by doInBackground and read by onPostExecute. It stays null when the request or the
	 * JSON parse fails, which sends onPostExecute straight to its catch branch.
	 */
	private JSONObject json, api, item;
	private JSONArray rows;
	private HttpResponse response;
	private InputStream stream;
	private String responseText;
	private FundDatabaseHelper db;
	private RollingReturnAdapter adapter;
	private SharedPreferences prefs;
	/**
	 * Parsed from the first execute argument. Only the nine values handled below get a period
	 * label and a successor task; any other value stores unlabelled rows and ends the chain.
	 */
	private int period;
	private Activity activity;

	public BestWorstReturnTask(Activity a){
		activity = a;
		// Preferences come from the private file named after the app name string, the same file
		// the other tasks read the fund id and access code from.
		prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	protected String doInBackground(String... params) {
		// params[0] must be a decimal integer string such as "3"; it is parsed before any try
		// block.
		period = Integer.parseInt(params[0]);
		Date Start;
		SimpleDateFormat Simpledf;
		Calendar cal = Calendar.getInstance();

		Start = cal.getTime();
		Simpledf = new SimpleDateFormat("yyyy-MM-dd");

		// The start date is read from a static field of MfSnapShotLoader, so that loader must have
		// set it before this task runs; absent preference keys put empty strings into the query.
		String url = "https://api.morningstar.com/service/mf/BestWorstRollingReturns/mstarid/"
				+ prefs.getString("MSTARID", "") + "?accesscode=" + prefs.getString("GetAccessCode", "")
				+ "&startdate=" + MfSnapShotLoader.inceptionDate + "&enddate=" + Simpledf.format(Start.getTime())
				+ "&periodreturn=" + period + "&format=json";

		HttpClient httpclient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);

		// A failed request is only logged, so response stays null and the getEntity call below
		// throws, which is caught and logged in turn.
		try {
			response = httpclient.execute(request);
		} catch (Exception e) {
			Log.e("Fail", "MFPerfomanceBestAndWorstReturn " + e.toString());
		}

		try {
			stream = response.getEntity().getContent();
			// Lines are joined without separators, which the JSON parse tolerates because line
			// breaks between JSON tokens are only whitespace.
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			stream.close();
			responseText = sb.toString();
			System.err.println("response " + responseText);

			json = new JSONObject(responseText);

		} catch (Exception e) {
			Log.e("Error Converting Result", "MFPerfomanceBestAndWorstReturn " + e.toString());
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (Exception ignored) {
			}
			// Each task creates its own client, and shutting down its connection manager here
			// releases it whether or not reading succeeded.
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		try {
			db = new FundDatabaseHelper(activity);
			db.getWritableDatabase();
			// Only the first task in the chain empties the table, so periods 3 through 60 append
			// their rows to it; this task does not clear bestWorstRollingData either.
			if(period == 1){
				db.clearBestWorstReturns();
			}
			// A reply with no status or no status code keeps the default 0 and is treated as
			// success.
			int StatusCode = 0;

			if(json.has("status")){
				JSONObject SS = json.getJSONObject("status");
				if(SS.has("code")){
					StatusCode = SS.getInt("code");
				}
			}
			if(StatusCode == 0){
				if(json.has("data")){
					JSONObject DS = json.getJSONObject("data");
					if(DS.has("api")){
						api = DS.getJSONObject("api");
						if(api.has("r")){
							rows = api.getJSONArray("r");

							// Each row becomes one FundHolding labelled with this task's period,
							// so period 12 gives "1 Year" and period 3 gives "Quarter".
							for(int i = 0; i < rows.length(); i++) {
								item = rows.getJSONObject(i);
								FundHolding fundreturn = new FundHolding();
								if(period == 1){
									fundreturn.setTimePeriod("1 Month");
								} else if(period == 3){
									fundreturn.setTimePeriod("Quarter");
								} else if(period == 6){
									fundreturn.setTimePeriod("Half Year");
								} else if(period == 9){
									fundreturn.setTimePeriod("9 Months");
								} else if(period == 12){
									fundreturn.setTimePeriod("1 Year");
								} else if(period == 24){
									fundreturn.setTimePeriod("2 Year");
								} else if(period == 36){
									fundreturn.setTimePeriod("3 Year");
								} else if(period == 48){
									fundreturn.setTimePeriod("4 Year");
								} else if(period == 60){
									fundreturn.setTimePeriod("5 Year");
								}


								// Each key is stored in the FundHolding field of the same name. A
								// missing key stores "".
								if(item.has("BestReturnStartDate")){
									fundreturn.setBestReturnStartDate(item.getString("BestReturnStartDate"));
								} else {
									fundreturn.setBestReturnStartDate("");
								}

								if(item.has("BestReturnEndDate")){
									fundreturn.setBestReturnEndDate(item.getString("BestReturnEndDate"));
								} else {
									fundreturn.setBestReturnEndDate("");
								}

								if(item.has("BestReturn")){
									fundreturn.setBestReturn(item.getString("BestReturn"));
								} else {
									fundreturn.setBestReturn("");
								}

								if(item.has("WorstReturnStartDate")){
									fundreturn.setWorstReturnStartDate(item.getString("WorstReturnStartDate"));
								} else {
									fundreturn.setWorstReturnStartDate("");
								}

								if(item.has("WorstReturnEndDate")){
									fundreturn.setWorstReturnEndDate(item.getString("WorstReturnEndDate"));
								} else {
									fundreturn.setWorstReturnEndDate("");
								}

								if(item.has("WorstReturn")){
									fundreturn.setWorstReturn(item.getString("WorstReturn"));
								} else {
									fundreturn.setWorstReturn("");
								}

								db.insertBestWorstReturn(fundreturn);
								bestWorstRollingData.add(fundreturn);
							}
						}
					} else {
						// The list is hidden when "data" lacks "api"; a reply without "data" at
						// all hides nothing and stores nothing.
						bestWorstRollingList.setVisibility(View.GONE);
					}
				}
			} else {
				bestWorstRollingList.setVisibility(View.GONE);
			}

			db.close();

			// each period starts the next one; the last one fills the list and moves on
			if(period == 60) {
				// The adapter is set only once, by the period 60 task, and holds the rows that all
				// nine periods added to the shared list.
				adapter = new RollingReturnAdapter(bestWorstRollingData);
				bestWorstRollingList.setAdapter(adapter);

				new TrailingReturnsTask(activity).execute();
			} else if(period == 1){
				new BestWorstReturnTask(activity).execute("3");
			} else if(period == 3){
				new BestWorstReturnTask(activity).execute("6");
			} else if(period == 6){
				new BestWorstReturnTask(activity).execute("9");
			}  else if(period == 9){
				new BestWorstReturnTask(activity).execute("12");
			} else if(period == 12){
				new BestWorstReturnTask(activity).execute("24");
			} else if(period == 24){
				new BestWorstReturnTask(activity).execute("36");
			} else if(period == 36){
				new BestWorstReturnTask(activity).execute("48");
			} else if(period == 48){
				new BestWorstReturnTask(activity).execute("60");
			}

		} catch (Exception e) {
			// The catch branch advances the chain the same way, so one failed period does not stop
			// the later ones; on this path the period 60 task starts TrailingReturnsTask without
			// setting the adapter.
			if(db != null){
				db.close();
			}
			if(period == 60) {
				new TrailingReturnsTask(activity).execute();
			} else if(period == 1){
				new BestWorstReturnTask(activity).execute("3");
			} else if(period == 3){
				new BestWorstReturnTask(activity).execute("6");
			} else if(period == 6){
				new BestWorstReturnTask(activity).execute("9");
			}  else if(period == 9){
				new BestWorstReturnTask(activity).execute("12");
			} else if(period == 12){
				new BestWorstReturnTask(activity).execute("24");
			} else if(period == 24){
				new BestWorstReturnTask(activity).execute("36");
			} else if(period == 36){
				new BestWorstReturnTask(activity).execute("48");
			} else if(period == 48){
				new BestWorstReturnTask(activity).execute("60");
			}

			Log.e("Error parssing Result", "MFPerfomanceBestAndWorstReturn " + e.toString());
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
