/*
 * Checks a client login against a remote service and, when it is accepted, stores the returned
 * client and company settings in SharedPreferences before opening PatternLockActivity. execute
 * takes three strings in order: distributor code, client code and password; only the two codes are
 * sent, and the password is kept to compare with the reply. onPreExecute opens the preferences,
 * doInBackground posts the codes and parses the reply into root, and onPostExecute branches on
 * ClientStatus, the app version and the password match. Every outcome except showing the update
 * dialog finishes the activity.
 */
package synotor.myproject.async;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.LoginActivity;
import synotor.myproject.PatternLockActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.SelectionActivity;
import synotor.myproject.StringResources;

@SuppressLint("StaticFieldLeak")
public class LoginTask extends AsyncTask<String, Void, String> {
	private Activity activity;
	private InputStream inputStream;
	private String response;
	private HttpResponse httpResponse;
	private JSONObject root;
	/**
	 * Copied from the execute arguments in doInBackground and read again in onPostExecute to build
	 * the stored profile.
	 */
	private String clientCode, password, distributorCode;
	/**
	 * Set in onPreExecute; onPostExecute reads and writes through it, so the task must run through
	 * execute for this to be non-null.
	 */
	private SharedPreferences prefs;

	public LoginTask(Activity activity) {
		this.activity = activity;
	}
	/**
	 * Returns d2 minus d1 in milliseconds, positive when d2 is later; for d1 at midnight and d2 at
	 * midnight two days later it gives 172800000.
	 */
	public long millisBetween(Date d1, Date d2) {
		return d2.getTime() - d1.getTime();
	}
	@Override
	protected String doInBackground(String... strings) {
		HttpClient client = new DefaultHttpClient();
		HttpEntityEnclosingRequestBase httpPost = new HttpPost("https://api.example/mobileappservice/IinvestService.asmx/Login");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<>();
			// A call with fewer than three arguments throws inside this try, is caught, and
			// returns with root still null.
			nameValuePairs.add(new BasicNameValuePair("distributorcode", strings[0]));
			nameValuePairs.add(new BasicNameValuePair("ClientCode", strings[1]));
			clientCode = strings[1];
			password = strings[2];
			distributorCode = strings[0];
			System.err.println("http://api.example/mobileappservice/IinvestService.asmx/Login?distributorcode="+strings[0]+"&ClientCode="+strings[1]);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			httpResponse = client.execute(httpPost);
		} catch (Exception e) {
			Log.e("Fail", "CheckLogIn " + e);
			return null;
		}
		try {
			inputStream = httpResponse.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String Line;
			while ((Line = reader.readLine()) != null)
				sb.append(Line);

			inputStream.close();
			response = sb.toString();
			root = new JSONObject(response);
		} catch (Exception e) {
			// A read or parse failure finishes the activity here and leaves root null, so
			// onPostExecute then shows the connect toast and finishes it again.
			activity.finish();
			Log.e("Error Converting Result", "CheckLogIn " + e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ignored) {
				}
			}
		}
		return null;
	}

	@SuppressLint("SetTextI18n")
	@Override
	protected void onPostExecute(String str) {
		super.onPostExecute(str);
		// root is null after any failure to connect, read or parse, so this one check covers all
		// of them.
		if (root == null) {
			Toast.makeText(activity, "Unable to connect. Please try again.", Toast.LENGTH_SHORT).show();
			activity.finish();
			return;
		}
		try {
			JSONArray jsonArray = root.optJSONArray("Table");
			// Only the first row of "Table" is used; a missing array or an empty one throws and
			// the catch at the end finishes the activity.
			JSONObject jsonObject = jsonArray.optJSONObject(0);
			// A status other than "1" (compared ignoring case) takes the else branch, which shows
			// the server's MSG text.
			if (jsonObject.optString("ClientStatus").equalsIgnoreCase("1")) {
				PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				// The server's android_version must equal versionName exactly; any difference,
				// newer or older, shows the blocking update dialog instead of logging in.
				if(!jsonObject.optString("android_version").equals(pinfo.versionName)) {
					final Dialog dialog1=new Dialog(activity);
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.setContentView(LayoutIds.dialog);
					// Not cancelable, so the only way out is the button, which opens the app's
					// market details page and then dismisses the dialog.
					dialog1.setCancelable(false);
					final TextView msg=((TextView)dialog1.findViewById(ResourceIds.msg));
					msg.setText("Please update application");
					final Button btnok=((Button)dialog1.findViewById(ResourceIds.update));
					btnok.setBackgroundDrawable(ViewUtils.createAccentBackground(activity));
					btnok.setOnClickListener(view -> {
						final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + activity.getPackageName()));
						activity.startActivity(intent);
						dialog1.dismiss();
					});
					dialog1.show();

				} else {
					// The login is accepted only when MSG in the first row equals the typed
					// password exactly, case included.
					if (jsonObject.optString("MSG").equals(password)) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("DistributorCode", distributorCode);
						editor.putString("UserCode", clientCode);
						editor.putString("Password", password);
						JSONArray jsonFamily = root.optJSONArray("Table1");
						JSONObject family = jsonFamily.optJSONObject(0);
						JSONArray jsonArray2 = root.optJSONArray("Table2");
						JSONObject jsonObject1 = jsonArray2.optJSONObject(0);
						// Family becomes "1" when Cnt in the first row of Table1 is greater than
						// 1, so Cnt 2 stores "1" and Cnt 1 stores "0".
						editor.putString("Family", family.getInt("Cnt")>1?"1":"0");
						// getString and getBoolean throw for a missing key, which jumps to the
						// catch before apply, so nothing from this block is saved; ContactPerson
						// is the only field that falls back to an empty string.
						editor.putString("CompanyName", jsonObject1.getString("CompanyName"));
						editor.putString("Address1", jsonObject1.getString("Address1"));
						editor.putString("Address2", jsonObject1.getString("Address2"));
						editor.putString("Address3", jsonObject1.getString("Address3"));
						editor.putString("Email", jsonObject1.getString("Email"));
						editor.putString("Phone", jsonObject1.getString("Phone"));
						editor.putString("Mobile", jsonObject1.getString("Mobile"));
						editor.putBoolean("BseIntegration", jsonObject1.getBoolean("BseIntegration"));
						editor.putString("BseDueDate", jsonObject1.getString("BseDueDate"));
						editor.putString("AnalystRating", jsonObject1.getString("AnalystRating"));
						editor.putString("CompanyLogo", jsonObject1.getString("CompanyLogo"));
						editor.putString("ContactPerson", jsonObject1.has("ContactPerson")?jsonObject1.getString("ContactPerson"):"");

						// Stored raw first; when AnalystRating is "Y" the block below overwrites
						// it with "Y" or "N".
						editor.putString("AnalystRatingDate", jsonObject1.getString("AnalystRatingDate"));
						if (jsonObject1.getString("AnalystRating").equalsIgnoreCase("Y")) {
							SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
							try {
								// Formatting and reparsing today trims it to midnight, so the
								// result is "Y" only when the rating date is strictly after today:
								// a date one day ahead gives 86400000 and "Y", today gives 0 and
								// "N". On a ParseException the raw date stays stored.
								editor.putString("AnalystRatingDate",millisBetween(format.parse(format.format(Calendar.getInstance().getTime())),format.parse(jsonObject1.getString("AnalystRatingDate")))>0?"Y":"N");
							} catch (ParseException e){e.printStackTrace();}
						}
						editor.putString("facebook", jsonObject1.getString("Facebook"));
						editor.putString("twitter", jsonObject1.getString("Twitter"));
						editor.putString("internet", jsonObject1.getString("website"));
						editor.putBoolean("AllowTransaction", jsonObject1.getBoolean("AllowTransaction"));
						editor.putBoolean("AllowRedemption", jsonObject1.getBoolean("AllowRedemption"));
						// Applied before starting PatternLockActivity so the new activity reads
						// the stored values.
						editor.apply();
						Intent pinlock = new Intent(activity, PatternLockActivity.class);
						activity.startActivity(pinlock);
						activity.finish();
					} else {
						// A wrong password shows no message; the "Selection" preference alone
						// chooses between LoginActivity (true) and SelectionActivity (false or
						// unset).
						if (prefs.getBoolean("Selection", false))
							activity.startActivity(new Intent(activity, LoginActivity.class));
						else
							activity.startActivity(new Intent(activity, SelectionActivity.class));
						activity.finish();
					}
				}
			} else {
				// Shows the server's MSG, then routes by the "Selection" preference the same way
				// as a wrong password.
				Toast.makeText(activity, jsonObject.optString("MSG"), Toast.LENGTH_SHORT).show();
				if (prefs.getBoolean("Selection", false))
					activity.startActivity(new Intent(activity, LoginActivity.class));
				else
					activity.startActivity(new Intent(activity, SelectionActivity.class));
				activity.finish();
			}
		} catch (Exception e) {
			// Any JSON or package lookup failure ends here silently apart from the log.
			activity.finish();
			Log.e("Error Parsing Result", "SignIn " + e);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Opened in the private preferences file named by the app_name string, on the UI thread
		// before doInBackground runs.
		prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
	}
}
