/*
 * Fetches a fund's monthly rolling returns between two dates for one period, stores each date and
 * value pair in the fund database and in a static list, and draws them as a bar chart on the
 * snapshot fragment. execute takes the start date, end date and period, in that order.
 * onPreExecute loads the preferences that doInBackground needs for the request. onPostExecute
 * parses the reply on the main thread, saves the date range shown in the fragment's date fields,
 * builds the chart and then starts BestWorstReturnTask with period 1, which runs the best and
 * worst return chain. The static entries list and negative flag are shared with the chart's axis
 * formatter and marker view.
 */
package synotor.myproject.performance;

import static synotor.myproject.fragments.SnapshotFragment.monthlyFromDate;
import static synotor.myproject.fragments.SnapshotFragment.monthlyRollingChart;
import static synotor.myproject.fragments.SnapshotFragment.monthlyToDate;
import static synotor.myproject.fragments.SnapshotFragment.typeface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.Custom.DateMarkerView;
import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.StringResources;
import synotor.myproject.model2.KeyValue;

@SuppressLint("StaticFieldLeak")
public class RollingReturnTask extends AsyncTask<String, Void, String> {
	private JSONObject json, api, item;
	private JSONArray rows;
	private HttpResponse response;
	private InputStream stream;
	private String responseText;
	/**
	 * Static and cleared at the start of every onPostExecute; the axis formatter and
	 * DateMarkerView look up points in it by bar index, so it must stay in the same order as the
	 * chart's bars.
	 */
	public static ArrayList<KeyValue> entries = new ArrayList<>();
	private FundDatabaseHelper db;
	private Activity activity;
	/**
	 * Reset in onPreExecute and set once any returned value is below zero; setupChart reads it to
	 * choose the axis minimum.
	 */
	public static Boolean hasNegativeReturn = false;
	/**
	 * Null until onPreExecute runs, so doInBackground relies on the AsyncTask order of calls.
	 */
	private SharedPreferences prefs;

	public RollingReturnTask(Activity a){
		activity = a;
	}

	/**
	 * Must run after entries is filled, since both the formatter and updateChartData read it.
	 */
	private void setupChart() {
		XAxis xAxis = monthlyRollingChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(typeface);
		xAxis.setDrawGridLines(false);
		// The axis value is used as an index into entries, whose key is parsed as yyyy-MM-dd.
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// long series are labelled by year, short ones by day and month
				if(entries.size() > 106){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					Date netDate;
					try {
						netDate = (sdf.parse(entries.get((int) value).getKey()));
						SimpleDateFormat sdfnewformat = new SimpleDateFormat("yyyy");
						return sdfnewformat.format(netDate);
					} catch (Exception ex) {
						return "";
					}
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					Date netDate;
					try {
						netDate = (sdf.parse(entries.get((int) value).getKey()));
						SimpleDateFormat sdfnewformat = new SimpleDateFormat("dd MMM");
						return sdfnewformat.format(netDate);
					} catch (Exception ex) {
						return "";
					}
				}
			}
		});
		YAxis leftAxis = monthlyRollingChart.getAxisLeft();
		leftAxis.setTypeface(typeface);
		// the axis starts at zero unless some return is negative
		if(!hasNegativeReturn){
			leftAxis.setAxisMinimum(0f);
		} else {
			leftAxis.resetAxisMinimum();
		}

		monthlyRollingChart.animateXY(3000, 3000);

		// The marker gets the same entries list so it can show the date of a touched bar.
		MarkerView marker = new DateMarkerView(activity, entries);
		marker.setChartView(monthlyRollingChart);
		monthlyRollingChart.setMarker(marker);
		updateChartData();
	}

	/**
	 * Each entry becomes a bar at x equal to its list index, with the value parsed as a float. An
	 * existing first data set is updated in place, otherwise a new one is created. A non-numeric
	 * value throws up into onPostExecute's catch branch.
	 */
	private void updateChartData() {
		ArrayList<BarEntry> values = new ArrayList<BarEntry>();
		for (int i = 0; i < entries.size(); i++) {
			float val = Float.parseFloat(entries.get(i).getValue());
			values.add(new BarEntry(i, val));
		}

		if (monthlyRollingChart.getData() != null &&
				monthlyRollingChart.getData().getDataSetCount() > 0) {
			BarDataSet set1 = (BarDataSet) monthlyRollingChart.getData().getDataSetByIndex(0);
			set1.setValues(values);
			monthlyRollingChart.getData().notifyDataChanged();
			monthlyRollingChart.notifyDataSetChanged();
		} else {
			DataSet<BarEntry> set1;
			set1 = new BarDataSet(values, "");

			set1.setDrawIcons(false);
			set1.setDrawValues(false);

			ArrayList dataSets = new ArrayList<>();
			dataSets.add(set1); // add the datasets

			// create a data object with the datasets
			BarData data = new BarData(dataSets);
			data.setValueTextSize(10f);
			data.setValueTypeface(typeface);
			// A width of 0.9 on bars spaced one unit apart leaves a small gap between neighbours.
			data.setBarWidth(.9f);

			monthlyRollingChart.setData(data);
		}
		monthlyRollingChart.invalidate();
	}
	@Override
	protected String doInBackground(String... params) {
		// params[0] and params[1] go into the query as given, so they must already be in the
		// service's date format; params[2] is the rolling period.
		String url = "https://api.morningstar.com/service/mf/MonthlyRollingReturns/mstarid/"
				+ prefs.getString("MSTARID", "") + "?accesscode=" + prefs.getString("GetAccessCode", "")
				+ "&startdate=" + params[0] + "&enddate=" + params[1]
				+ "&periodreturn=" + params[2] + "&format=json";


		HttpClient httpclient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);

		// A failed request is only logged; response stays null, the read below throws and is
		// logged, and json remains null.
		try {
			response = httpclient.execute(request);
		} catch (Exception e) {
			Log.e("Fail", "MFPerfomanceMonthlyRollingReturn " + e.toString());
		}

		try {
			stream = response.getEntity().getContent();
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
			Log.e("Error Converting Result", "MFPerfomanceMonthlyRollingReturn " + e.toString());
		} finally {
			try {
				if (stream != null) stream.close();
			} catch (Exception ignored) {
			}
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		db = new FundDatabaseHelper(activity);
		db.onCreate(db.getWritableDatabase());
    // The stored rows and the shared list are both emptied before parsing, so they hold only this
    // reply's points.
    db.clearRollingReturns();
		entries.clear();

		try {
			int StatusCode = 0;
			if(json.has("status")){
				JSONObject SS = json.getJSONObject("status");
				if(SS.has("code"))
					StatusCode = SS.getInt("code");
			}
			if(StatusCode == 0){
				if(json.has("data")){
					JSONObject DS = json.getJSONObject("data");
					if(DS.has("api")){
						api = DS.getJSONObject("api");
						if(api.has("r")){
							rows = api.getJSONArray("r");

							for(int i = 0; i < rows.length(); i++) {
								item = rows.getJSONObject(i);

								KeyValue keyValuePair = new KeyValue();
								keyValuePair.setKey(item.getString("d"));
								keyValuePair.setValue(item.getString("v"));

								if((Double.parseDouble(item.getString("v")) < 0) && !hasNegativeReturn)
									hasNegativeReturn = true;

								db.insertRollingReturn(keyValuePair);
								entries.add(keyValuePair);
							}

							// The date range is saved only when the reply contains a rows array.
							SharedPreferences.Editor ed = prefs.edit();
							ed.putString("SnapShotMonthlyRollingReturnfromdate", monthlyFromDate.getText().toString());
							ed.putString("SnapShotMonthlyRollingReturntodate", monthlyToDate.getText().toString());
							ed.apply();
						}
					} else {
						monthlyRollingChart.setVisibility(View.GONE);
					}
				}
			} else {
				monthlyRollingChart.setVisibility(View.GONE);
			}

			// The chart is set up even when it was hidden or no rows arrived, in which case it
			// gets an empty data set.
			setupChart();
			db.close();

			// The best and worst chain always starts from period 1, which clears its stored rows
			// first.
			new BestWorstReturnTask(activity).execute("1");

		} catch (Exception e) {
			db.close();
			// The chain is still started after a parse or chart error, including the null json
			// left by a failed request.
			new BestWorstReturnTask(activity).execute("1");
			Log.e("Error parssing Result", "MFPerfomanceMonthlyRollingReturn " + e.toString());
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The flag is static, so it is reset here before each fetch, or a negative value from an
		// earlier run would keep the axis unbounded.
		hasNegativeReturn = false;
		prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
	}
}
