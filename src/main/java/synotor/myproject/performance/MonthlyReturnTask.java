/*
 * Fetches a fund's monthly returns for the last five years and lays them out as twelve rows, one
 * per calendar month, each with up to six year columns, newest first. doInBackground builds the
 * request from stored preferences and leaves the parsed reply in json. onPostExecute runs on the
 * main thread: it replaces the stored monthly rows, hands the rows to an adapter on the snapshot
 * fragment's list, hides header columns past the last year with data, saves that column count in
 * preferences and dismisses the fragment's shared progress dialog. The column count is
 * SnapshotFragment.monthlyReturnYears, a static field that the month loop reuses, so the header
 * and the saved value come from the December row.
 */
package synotor.myproject.performance;

import static synotor.myproject.fragments.SnapshotFragment.monthlyReturnYear2;
import static synotor.myproject.fragments.SnapshotFragment.monthlyReturnYear2View;
import static synotor.myproject.fragments.SnapshotFragment.monthlyReturnYear3;
import static synotor.myproject.fragments.SnapshotFragment.monthlyReturnYear3View;
import static synotor.myproject.fragments.SnapshotFragment.monthlyReturnYear4;
import static synotor.myproject.fragments.SnapshotFragment.monthlyReturnYear4View;
import static synotor.myproject.fragments.SnapshotFragment.monthlyReturnYear5;
import static synotor.myproject.fragments.SnapshotFragment.monthlyReturnYear5View;
import static synotor.myproject.fragments.SnapshotFragment.monthlyReturnYear6;
import static synotor.myproject.fragments.SnapshotFragment.monthlyReturnYear6View;
import static synotor.myproject.fragments.SnapshotFragment.monthlyReturnYears;
import static synotor.myproject.fragments.SnapshotFragment.MonthlyReturnsLayout;
import static synotor.myproject.fragments.SnapshotFragment.monthlyReturnsList;
import static synotor.myproject.fragments.SnapshotFragment.progressDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.StringResources;
import synotor.myproject.adapter.MonthlyReturnsAdapter;
import synotor.myproject.model2.FundReturns;

@SuppressLint("StaticFieldLeak")
public class MonthlyReturnTask extends AsyncTask<String, Void, String> {
	/**
	 * Set in doInBackground and read in onPostExecute to decide whether a month has a value yet in
	 * the current year.
	 */
	private Calendar today;
	private JSONObject json, entry;
	private JSONArray calendar;
	private HttpResponse response;
	private InputStream stream;
	private String responseText;
	private FundDatabaseHelper db;
	private MonthlyReturnsAdapter adapter;
	/**
	 * Refilled on each successful parse and handed to the adapter; it is cleared only when
	 * CalendarReturn is present.
	 */
	private ArrayList<FundReturns> items = new ArrayList<>();
	private SharedPreferences prefs;
	private Activity activity;

	public MonthlyReturnTask(Activity a){
		activity = a;
		prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	protected String doInBackground(String... params) {
		Date Start, End;
		SimpleDateFormat Simpledf, Simpledf1;
		Calendar cal = Calendar.getInstance();
		// The start date is exactly five years before now, and the end date below is now, both
		// formatted as yyyy-MM-dd.
		cal.add(Calendar.YEAR, -5);

		Start = cal.getTime();
		Simpledf = new SimpleDateFormat("yyyy-MM-dd");

		today = Calendar.getInstance();
		End = today.getTime();
		Simpledf1 = new SimpleDateFormat("yyyy-MM-dd");

		String url = "https://api.morningstar.com/service/mf/MonthReturn/mstarid/"
				+ prefs.getString("MSTARID", "") + "?accesscode=" + prefs.getString("GetAccessCode", "")
				+ "&startdate=" + Simpledf.format(Start.getTime()) + "&enddate=" + Simpledf1.format(End.getTime()) + "&format=json";

		HttpClient httpclient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);

		// A failed request is only logged; response stays null, the read below throws and is
		// logged, and json remains null.
		try {
			response = httpclient.execute(request);
		} catch (Exception e) {
			Log.e("Fail", "MFPerfomanceMonthlyReturns " + e.toString());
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
			Log.e("Error Converting Result", "MFPerfomanceMonthlyReturns " + e.toString());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					Log.e("Error Converting Result", "MFPerfomanceMonthlyReturns " + e.toString());
				}
			}
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		try {
			db = new FundDatabaseHelper(activity);
			db.onCreate(db.getWritableDatabase());
			// The table is emptied on every run before parsing, so it holds only the rows from
			// this reply.
			db.clearMonthlyReturns();
			int StatusCode = 0;
			if(json.has("status")){
				JSONObject SS = json.getJSONObject("status");
				if(SS.has("code"))
					StatusCode = SS.getInt("code");
			}
			if(StatusCode == 0){
				if(json.has("data")){
					JSONObject DS = json.getJSONObject("data");
					if(DS.has("CalendarReturn")){
						calendar = DS.getJSONArray("CalendarReturn");
						items.clear();
						// i is the one-based month number compared with each entry's "m" field,
						// while Calendar.MONTH is zero-based, hence i - 1.
						for(int i = 1; i <= 12; i++) {
							FundReturns returnItem = new FundReturns();
							SimpleDateFormat Simpledf = new SimpleDateFormat("MMMM");
							Calendar cal = Calendar.getInstance();
							// The day is set to 1 before the month so that running on, say, the
							// 31st does not roll February over into March when formatting the
							// month name.
							cal.set(Calendar.DAY_OF_MONTH, 1);
							cal.set(Calendar.MONTH, i - 1);

							returnItem.setTitle(Simpledf.format(cal.getTime()));
							// Reset for every month, so after the loop it holds only December's
							// count.
							monthlyReturnYears = 0;

							// a month not yet reached this year has no value for the current year
							if(today.get(Calendar.MONTH) <= i - 1) {
								returnItem.setYear1("-");

								++monthlyReturnYears;
							}

							// The array is walked from its last element back, so the last matching
							// entry fills the first free column.
							for(int k = calendar.length()-1; k >= 0; k--){
								entry = calendar.getJSONObject(k);

								// "m" is compared as a string with the month number, so "1"
								// matches January but "01" would not.
								if(entry.getString("m").equalsIgnoreCase("" + i)){
									// The first column is the latest year, and the sixth match
									// goes into Year6. Matches beyond six are counted but not
									// stored.
									if(monthlyReturnYears == 0)
										returnItem.setYear1(ViewUtils.formatCurrency(Double.parseDouble(entry.optString("v"))));
									else if(monthlyReturnYears == 1)
										returnItem.setYear2(ViewUtils.formatCurrency(Double.parseDouble(entry.optString("v"))));
									else if(monthlyReturnYears == 2)
										returnItem.setYear3(ViewUtils.formatCurrency(Double.parseDouble(entry.optString("v"))));
									else if(monthlyReturnYears == 3)
										returnItem.setYear4(ViewUtils.formatCurrency(Double.parseDouble(entry.optString("v"))));
									else if(monthlyReturnYears == 4)
										returnItem.setYear5(ViewUtils.formatCurrency(Double.parseDouble(entry.optString("v"))));
									else if(monthlyReturnYears == 5)
										returnItem.setYear6(ViewUtils.formatCurrency(Double.parseDouble(entry.optString("v"))));

									++monthlyReturnYears;
								}
							}

							// Every column after the last filled one is set to "-"; for example a
							// count of 3 sets Year4 to Year6. A count of 0 or above 5 sets nothing
							// here.
							if(monthlyReturnYears == 1) {
								returnItem.setYear2("-");
								returnItem.setYear3("-");
								returnItem.setYear4("-");
								returnItem.setYear5("-");
								returnItem.setYear6("-");
							}

							if(monthlyReturnYears == 2) {
								returnItem.setYear3("-");
								returnItem.setYear4("-");
								returnItem.setYear5("-");
								returnItem.setYear6("-");
							}

							if(monthlyReturnYears == 3) {
								returnItem.setYear4("-");
								returnItem.setYear5("-");
								returnItem.setYear6("-");
							}

							if(monthlyReturnYears == 4) {
								returnItem.setYear5("-");
								returnItem.setYear6("-");
							}

							if(monthlyReturnYears == 5) {
								returnItem.setYear6("-");
							}

							db.insertMonthlyReturns(returnItem);
							items.add(returnItem);
						}
					} else {
						MonthlyReturnsLayout.setVisibility(View.GONE);
					}
				}

				// The adapter is set whenever the status is 0, even when "data" or CalendarReturn
				// is missing and the list is empty or left from a previous run.
				adapter = new MonthlyReturnsAdapter(items);
				monthlyReturnsList.setAdapter(adapter);
				// Header columns are hidden from December's count. If December filled four
				// columns, only the Year5 and Year6 headers and their views are hidden; a count of
				// 0 or 6 hides none.
				if(monthlyReturnYears == 1){
					monthlyReturnYear2.setVisibility(View.GONE);
					monthlyReturnYear2View.setVisibility(View.GONE);
					monthlyReturnYear3.setVisibility(View.GONE);
					monthlyReturnYear3View.setVisibility(View.GONE);
					monthlyReturnYear4.setVisibility(View.GONE);
					monthlyReturnYear4View.setVisibility(View.GONE);
					monthlyReturnYear5.setVisibility(View.GONE);
					monthlyReturnYear5View.setVisibility(View.GONE);
					monthlyReturnYear6.setVisibility(View.GONE);
					monthlyReturnYear6View.setVisibility(View.GONE);
				} else if(monthlyReturnYears == 2){
					monthlyReturnYear3.setVisibility(View.GONE);
					monthlyReturnYear3View.setVisibility(View.GONE);
					monthlyReturnYear4.setVisibility(View.GONE);
					monthlyReturnYear4View.setVisibility(View.GONE);
					monthlyReturnYear5.setVisibility(View.GONE);
					monthlyReturnYear5View.setVisibility(View.GONE);
					monthlyReturnYear6.setVisibility(View.GONE);
					monthlyReturnYear6View.setVisibility(View.GONE);
				} else if(monthlyReturnYears == 3){
					monthlyReturnYear4.setVisibility(View.GONE);
					monthlyReturnYear4View.setVisibility(View.GONE);
					monthlyReturnYear5.setVisibility(View.GONE);
					monthlyReturnYear5View.setVisibility(View.GONE);
					monthlyReturnYear6.setVisibility(View.GONE);
					monthlyReturnYear6View.setVisibility(View.GONE);
				} else if(monthlyReturnYears == 4){
					monthlyReturnYear5.setVisibility(View.GONE);
					monthlyReturnYear5View.setVisibility(View.GONE);
					monthlyReturnYear6.setVisibility(View.GONE);
					monthlyReturnYear6View.setVisibility(View.GONE);
				} else if(monthlyReturnYears == 5){
					monthlyReturnYear6.setVisibility(View.GONE);
					monthlyReturnYear6View.setVisibility(View.GONE);
				}
			} else {
				MonthlyReturnsLayout.setVisibility(View.GONE);
			}

			db.close();
			// The column count is saved under this key on success.
			prefs.edit().putInt("MFPerfomanceMonthlyReturnsYear", monthlyReturnYears).apply();

			progressDialog.dismiss();

		} catch (Exception e) {
			// Any failure, including a null json after a failed request, dismisses the dialog and
			// shows a short toast instead.
			progressDialog.dismiss();
			Toast.makeText(activity, "Unable to load monthly returns", Toast.LENGTH_SHORT).show();
			Log.e("Error parssing Result", "MFPerfomanceMonthlyReturns " + e.toString());
		} finally {
			// The database is closed again here, so it is released on both the success and the
			// error path.
			if (db != null)
				db.close();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
