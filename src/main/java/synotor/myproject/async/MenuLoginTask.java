/*
 * Signs a user in from the menu screen by posting the distributor and client codes to the Login1
 * service, then checks the JSON reply against the password the user typed. doInBackground runs the
 * request off the UI thread and leaves the parsed reply in responseJson, along with the three
 * codes it was given. onPostExecute then runs on the UI thread and reads those fields. It rejects
 * inactive clients, blocks outdated app versions with an update dialog, and on a password match
 * writes the client and company profile into SharedPreferences. It then either hands off to
 * SignInMenuTask or opens MenuActivity.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.MenuActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.StringResources;

/**
 * Params, Progress, Result
 * */
@SuppressLint("StaticFieldLeak")
public class MenuLoginTask extends AsyncTask<String, Void, String> {

    private HttpResponse httpResponse;
    private InputStream responseStream;
    private String responseBody;
    /**
     * Written on the background thread and read in onPostExecute; it stays null when the request
     * or the JSON parse fails.
     */
    private JSONObject responseJson;
    private Activity activity;
    /**
     * Copied from the execute arguments in doInBackground so that onPostExecute can compare the
     * password and store all three values.
     */
    private String userCode, password, distributorCode;

    public MenuLoginTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Positive when d2 is later than d1, zero when they are equal, in milliseconds.
     */
    private long millisBetween(Date d1, Date d2) {
        return (d2.getTime() - d1.getTime());
    }

    /**
     * The string is parsed as dd/MM/yyyy, giving midnight of that day, and compared with the
     * current instant, so a due date equal to today already returns false once the day has begun.
     */
    private boolean isFutureDate(String date) throws ParseException {
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date strDate = sdf.parse(date);

        return new Date().before(strDate);
    }

    /**
     * Expects params as [0] distributor code, [1] client code, [2] password; the password is never
     * sent and is only kept for the later comparison. The result is always null, because the
     * outcome travels through the fields.
     */
    @Override
    protected String doInBackground(String... params) {
        BufferedReader reader;
        StringBuilder sb;
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://service.example/mobileappservice/IinvestService.asmx/Login1");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("distributorcode", params[0]));
            nameValuePairs.add(new BasicNameValuePair("ClientCode", params[1]));
            // The user type is sent as the fixed value "a".
            nameValuePairs.add(new BasicNameValuePair("usertype", "a"));
            userCode = params[1];
            password = params[2];
            distributorCode = params[0];
            System.err.println("http://service.example/mobileappservice/IinvestService.asmx/Login1 " + nameValuePairs);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            // A failed send finishes the activity and returns early, which leaves responseJson
            // null.
            activity.finish();
            Log.e("Fail", "CheckLogIn " + e);
            return null;
        }

        try {
            responseStream = httpResponse.getEntity().getContent();
            // The body is decoded as ISO-8859-1, and readLine drops line breaks, so a multi-line
            // JSON body is joined into one string.
            reader = new BufferedReader(new InputStreamReader(responseStream, StandardCharsets.ISO_8859_1), 8);
            sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            responseStream.close();
            responseBody = sb.toString();
            // the body carries the password in "MSG", so it is not logged
            System.err.println("response CheckLogIn received");
            // A malformed body throws here and is caught below, leaving responseJson null.
            responseJson = new JSONObject(responseBody);
        } catch (Exception e) {
            activity.finish();
            Log.e("Error Converting Result", "CheckLogIn " + e);
        } finally {
            // Closes the stream again when reading threw before the close inside the try.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the UI thread after doInBackground and works only from the fields it filled in.
     */
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        try {
            SharedPreferences.Editor editor;
            // Takes the first row of the "Table" array; a missing array or reply throws, and the
            // final catch handles it.
            JSONObject clientDetail = responseJson.optJSONArray("Table").optJSONObject(0);

            // ClientStatus must be "1" before the version and password checks; otherwise the
            // server's MSG text is shown as a toast.
            if (clientDetail.optString("ClientStatus").equalsIgnoreCase("1")) {

                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

                // Any difference between the server's android_version and the installed
                // versionName stops the login and shows an update prompt.
                if (!clientDetail.optString("android_version").equals(pInfo.versionName)) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(LayoutIds.dialog);
                    TextView text = dialog.findViewById(ResourceIds.msg);
                    // Not cancelable, so the update button is the only way to close the prompt.
                    dialog.setCancelable(false);
                    text.setText("Please update application");

                    Button update = dialog.findViewById(ResourceIds.update);

                    update.setBackgroundDrawable(ViewUtils.createAccentBackground(activity));

                    update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the app's store listing through the market: scheme, using the
                            // package name.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                } else if (clientDetail.optString("MSG").equals(password)) {

                    // Reached only when MSG equals the typed password; the codes and password are
                    // then saved under the app-name preferences file.
                    SharedPreferences pref = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);

                    editor = pref.edit();
                    editor.putString("DistributorCode", distributorCode);
                    editor.putString("UserCode", userCode);
                    editor.putString("Password", password);

                    // Table1's first row holds the user record and Table2's first row holds the
                    // company record; getString and getBoolean throw on missing keys, which ends
                    // in the final catch.
                    JSONObject user = responseJson.optJSONArray("Table1").optJSONObject(0);
                    JSONObject companyDetail = responseJson.optJSONArray("Table2").optJSONObject(0);


                    // BSEMenuLogin is true only when BseIntegration is on and BseDueDate is still
                    // in the future.
                    if (companyDetail.getBoolean("BseIntegration")) {
                        if (isFutureDate(companyDetail.optString("BseDueDate")))
                            editor.putBoolean("BSEMenuLogin", true);
                        else
                            editor.putBoolean("BSEMenuLogin", false);
                    } else {
                        editor.putBoolean("BSEMenuLogin", false);
                    }

                    // A Cnt above 1 marks the account as a family, with "1"; otherwise it is "0".
                    if (user.getInt("Cnt") > 1) {
                        editor.putString("Family", "1");
                    } else {
                        editor.putString("Family", "0");
                    }

                    editor.putString("ClientName", user.getString("ClientName"));
                    editor.putString("ClientName", user.getString("ClientName"));

                    editor.putString("CompanyName", companyDetail.getString("CompanyName"));

                    editor.putString("Address1", companyDetail.getString("Address1"));
                    editor.putString("Address2", companyDetail.getString("Address2"));
                    editor.putString("Address3", companyDetail.getString("Address3"));

                    editor.putString("Email", companyDetail.getString("Email"));
                    editor.putString("Phone", companyDetail.getString("Phone"));
                    editor.putString("Mobile", companyDetail.getString("Mobile"));

                    editor.putBoolean("BseIntegration", companyDetail.getBoolean("BseIntegration"));
                    editor.putString("BseDueDate", companyDetail.getString("BseDueDate"));

                    editor.putString("AnalystRating", companyDetail.getString("AnalystRating"));
                    editor.putString("AnalystRatingDate", companyDetail.getString("AnalystRatingDate"));
                    // When AnalystRating is "Y", the raw AnalystRatingDate stored just above is
                    // replaced by a "Y"/"N" flag. If the parse fails, the raw date stays.
                    if (companyDetail.getString("AnalystRating").equalsIgnoreCase("Y")) {
                        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
                        Date todayDate;
                        Date ratingDate;
                        try {
                            // Formatting and reparsing cuts today down to midnight. A rating date
                            // one day ahead gives 86400000 ms, which is above 0, so the flag is
                            // "Y"; a rating date equal to today gives 0, so the flag is "N".
                            todayDate = dates.parse(dates.format(Calendar.getInstance().getTime()));
                            ratingDate = dates.parse(companyDetail.getString("AnalystRatingDate"));

                            if (millisBetween(todayDate, ratingDate) > 0) {
                                editor.putString("AnalystRatingDate", "Y");
                            } else {
                                editor.putString("AnalystRatingDate", "N");
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    editor.putString("facebook", companyDetail.getString("Facebook"));
                    editor.putString("twitter", companyDetail.getString("Twitter"));
                    editor.putString("internet", companyDetail.getString("website"));

                    // apply writes to disk in the background, but the in-memory values change at
                    // once.
                    editor.apply();

                    // The read-back sees the code saved just above. Distributor code D0123,
                    // compared without regard to case, continues with SignInMenuTask, and every
                    // other code opens MenuActivity.
                    if (pref.getString("DistributorCode", "").equalsIgnoreCase("D0123")) {
                        new SignInMenuTask(activity).execute(distributorCode, userCode);
                    } else {
                        Intent intent = new Intent(activity, MenuActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    // Wrong password: the server's MSG text is shown instead.
                    Toast.makeText(activity, clientDetail.optString("MSG"), Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(activity, clientDetail.optString("MSG"), Toast.LENGTH_SHORT).show();


            }

        } catch (Exception e) {
            // Any parsing or missing-field error, including a null reply, ends with this toast and
            // closes the activity.
            Toast.makeText(activity, "Unable to connect. Please try again.", Toast.LENGTH_SHORT).show();
            activity.finish();
            Log.e("Error Parsing Result", "SignIn " + e);
        }
    }
}
