/*
 * Signs a client in through the Login web service and, on success, saves the returned client and
 * company profile in the app's shared preferences before moving on. The constructor shows a
 * progress dialog that cannot be cancelled, so the task must be created on the UI thread. Execute
 * takes the distributor code and then the client code. doInBackground posts both codes and parses
 * the reply into the json field. onPostExecute then reads that field on the UI thread and does one
 * of three things: saves the profile, shows the server's message, or shows a generic error if
 * anything is missing or malformed.
 */
package synotor.myproject.AddClient.fetch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.PatternLockActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;
import synotor.myproject.async.SignInMappingTask;

/**
 * Keeps the Activity for the whole task, because the dialogs, the preferences and the next screen
 * all need it.
 */
@SuppressLint("StaticFieldLeak")
public class LoginTask extends AsyncTask<String, Void, String> {

    /**
     * Set from the execute arguments in doInBackground and read back in onPostExecute when the
     * profile is saved; password takes the server's MSG text.
     */
    private String responseText, distributorCode, userCode, password;
    private InputStream inputStream;
    private HttpResponse httpResponse;
    /**
     * Parsed reply body. It stays null when the request or the parsing fails, so onPostExecute
     * throws and falls into its generic error dialog.
     */
    private JSONObject json;
    private Activity context;
    private ProgressDialog progressDialog;

    public LoginTask(Activity context) {
        this.context = context;
        progressDialog = new ProgressDialog(context, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Parses a dd/MM/yyyy string to midnight at the start of that day and returns true only when
     * the current moment is before it. A date equal to today's date has already passed its
     * midnight, so it returns false. Malformed text throws ParseException to the caller.
     */
    public static boolean isDateInFuture(String pDate) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = formatter.parse(pDate);
        return new Date().before(date);
    }

    /**
     * Returns dt2 minus dt1 in milliseconds, so the result is positive only when dt2 is later.
     */
    public long millisBetween(Date dt1, Date dt2) {
        long millis = dt2.getTime() - dt1.getTime();
        return millis;
    }

    @Override
    protected String doInBackground(String... arg0) {
        // Needs arg0[0] as the distributor code and arg0[1] as the client code; the codes are also
        // kept in fields for the save step.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://backend.example/mobileappservice/IinvestService.asmx/Login");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("distributorcode", arg0[0]));
            nameValuePairs.add(new BasicNameValuePair("ClientCode", arg0[1]));
            userCode = arg0[1];
            distributorCode = arg0[0];
            System.err.println("http://backend.example/mobileappservice/IinvestService.asmx/Login?ClientCode=" + arg0[1] + "&distributorcode=" + arg0[0]);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // If this fails, httpResponse stays null, and the next block then throws and is
            // caught, so json is left null.
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Fail", "CheckLogIn " + e);
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            // Decodes the body as ISO-8859-1 and joins the lines with no separators, which JSON
            // parsing does not mind.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            responseText = sb.toString();
            json = new JSONObject(responseText);
        } catch (Exception e) {
            progressDialog.dismiss();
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

    @Override
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Expects a Table array whose first row holds ClientStatus and MSG. A missing array
            // gives null here, and the null then throws into the catch below.
            JSONArray tables = json.optJSONArray("Table");
            JSONObject table0 = tables.optJSONObject(0);
            Dialog dialog;
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // ClientStatus "1" leads to the save path; any other value shows MSG from the server
            // in an alert.
            if (table0.optString("ClientStatus").equalsIgnoreCase("1")) {
                password = table0.optString("MSG");
                if (table0.optString("MSG").equals(password)) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(StringResources.app_name), Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("DistributorCode", distributorCode);
                    edit.putString("UserCode", userCode);
                    edit.putString("Password", password);
                    JSONObject table1 = json.optJSONArray("Table1").optJSONObject(0);
                    JSONObject table2 = json.optJSONArray("Table2").optJSONObject(0);
                    // The condition short-circuits, so BseDueDate is parsed only when
                    // BseIntegration is true. The flag is true only when integration is on and the
                    // due date is still ahead.
                    edit.putBoolean("BSEMenuLogin", (table2.getBoolean("BseIntegration")) ? isDateInFuture(table2.optString("BseDueDate")) : false);
                    // Cnt above 1 stores "1": a Cnt of 2 gives "1" and a Cnt of 1 gives "0".
                    edit.putString("Family", table1.getInt("Cnt") > 1 ? "1" : "0");
                    // getString and getBoolean throw when a key is missing, and the throw skips
                    // apply below, so nothing from this login is saved; only ContactPerson is
                    // optional.
                    edit.putString("ClientName", table1.getString("ClientName"));
                    edit.putBoolean("RememberMe", true);
                    edit.putString("CompanyName", table2.getString("CompanyName"));
                    edit.putString("Address1", table2.getString("Address1"));
                    edit.putString("Address2", table2.getString("Address2"));
                    edit.putString("Address3", table2.getString("Address3"));
                    edit.putString("Email", table2.getString("Email"));
                    edit.putString("Phone", table2.getString("Phone"));
                    edit.putString("Mobile", table2.getString("Mobile"));
                    edit.putBoolean("BseIntegration", table2.getBoolean("BseIntegration"));
                    edit.putString("BseDueDate", table2.getString("BseDueDate"));
                    edit.putString("AnalystRating", table2.getString("AnalystRating"));
                    edit.putString("CompanyLogo", table2.getString("CompanyLogo"));
                    edit.putString("ContactPerson", ((table2.has("ContactPerson")) ? table2.getString("ContactPerson") : ""));
                    edit.putString("AnalystRatingDate", table2.getString("AnalystRatingDate"));
                    // When AnalystRating is "Y", the date stored under AnalystRatingDate just
                    // above is replaced by a "Y"/"N" flag; if parsing fails, the raw date stays.
                    if (table2.getString("AnalystRating").equalsIgnoreCase("Y")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            // Formatting and then parsing the current time cuts it to midnight, so
                            // only whole days are compared. A rating date of today gives 0 and
                            // "N"; tomorrow gives 86,400,000 and "Y".
                            Date data1 = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
                            Date data2 = sdf.parse(table2.getString("AnalystRatingDate"));
                            if (millisBetween(data1, data2) > 0)
                                edit.putString("AnalystRatingDate", "Y");
                            else edit.putString("AnalystRatingDate", "N");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    edit.putString("facebook", table2.getString("Facebook"));
                    edit.putString("twitter", table2.getString("Twitter"));
                    edit.putString("internet", table2.getString("website"));
                    edit.putString("CompanyLogo", table2.getString("CompanyLogo"));
                    edit.putBoolean("AllowTransaction", table2.getBoolean("AllowTransaction"));
                    edit.putBoolean("AllowRedemption", table2.getBoolean("AllowRedemption"));
                    // apply updates the in-memory preferences at once, so the read just below
                    // already sees the new DistributorCode.
                    edit.apply();
                    // One specific distributor code hands off to SignInMappingTask, which is given
                    // the same two codes; every other code goes straight to PatternLockActivity.
                    if (sharedPreferences.getString("DistributorCode", "").equalsIgnoreCase("D0123")) {
                        new SignInMappingTask(context).execute(distributorCode, userCode);
                    } else {
                        progressDialog.dismiss();
                        Intent intent = new Intent(context, PatternLockActivity.class);
                        context.startActivity(intent);
                        // Finishing the login Activity keeps it out of the back stack.
                        context.finish();
                    }
                    return;
                } else {
                    progressDialog.dismiss();
                    dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(LayoutIds.alert);
                    final Dialog dialogRef = dialog;
                    dialogRef.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimation;
                    TextView msg = dialog.findViewById(ResourceIds.msg);
                    TextView ok = dialog.findViewById(ResourceIds.ok);
                    msg.setText("Please enter correct Password");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogRef.dismiss();
                        }
                    });
                }
            } else {
                progressDialog.dismiss();
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutIds.alert);
                final Dialog dialogRef = dialog;
                dialogRef.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimation;
                TextView msg = dialog.findViewById(ResourceIds.msg);
                TextView ok = dialog.findViewById(ResourceIds.ok);
                msg.setText(table0.optString("MSG"));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogRef.dismiss();
                    }
                });
            }
            // Reached only by the two message branches, since the save path returns early, so
            // dialog is always assigned here.
            dialog.show();
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Error Parsing Result", "SignIn " + e);
            // Skips the dialog when the Activity is already closing, because it can no longer host
            // a window.
            if (!context.isFinishing()) {
                final Dialog errorDialog = new Dialog(context);
                errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                errorDialog.setContentView(LayoutIds.alert);
                errorDialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimation;
                TextView msg = errorDialog.findViewById(ResourceIds.msg);
                TextView ok = errorDialog.findViewById(ResourceIds.ok);
                msg.setText("Unable to sign in. Please try again.");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        errorDialog.dismiss();
                    }
                });
                errorDialog.show();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
