/*
 * Runs an admin login request off the UI thread and turns the server's reply into stored session
 * data and a screen change. The constructor opens the app's private preferences. doInBackground
 * posts the distributor code, client code and user type, keeps all four inputs in fields, and
 * parses the reply into the json field. onPostExecute then reads that field on the UI thread. On
 * success it writes the admin profile to preferences and opens the pattern lock screen; otherwise
 * it shows an update dialog or a toast, or routes to a login or selection screen, finishing the
 * calling activity in every outcome except the update dialog.
 */
package synotor.myproject.Admin.tasks;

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
import java.io.IOException;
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

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LoginActivity;
import synotor.myproject.PatternLockActivity;
import synotor.myproject.SelectionActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.StringResources;

/**
 * Keeps a reference to the calling activity until the task ends; the annotation only silences lint
 * about that reference.
 */
@SuppressLint("StaticFieldLeak")
public class AdminLoginTask extends AsyncTask<String, Void, String> {
    private Activity activity;
    /**
     * Parsed reply. It stays null when the request or parsing fails, and onPostExecute treats that
     * as a failed login.
     */
    private JSONObject json;
    private HttpResponse response;
    private InputStream stream;
    /**
     * Copied from the execute arguments in doInBackground so onPostExecute can compare the
     * password and store the credentials.
     */
    private String distributorCode, clientCode, password, userType;
    /**
     * Preferences file named after the app_name string, the same name LoginTask and ClientListTask
     * open.
     */
    private SharedPreferences prefs;
    private String responseText;
    public AdminLoginTask(Activity activity) {
        this.activity = activity;
        prefs = this.activity.getSharedPreferences(this.activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Returns d2 minus d1 in milliseconds, so the result is positive when d2 is later; two
     * midnights a day apart give 86400000 when no clock change falls between them.
     */
    public long timeDifference(Date d1 , Date d2 ){
        long diff = d2.getTime()- d1.getTime();
        return diff;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost =new HttpPost("http://service.example/mobileappservice/IinvestService.asmx/AdminLogin");
        try{
            List<NameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair("distributorcode", strings[0]));
            list.add(new BasicNameValuePair("ClientCode", strings[1]));
            list.add(new BasicNameValuePair("usertype", strings[3]));
            distributorCode = strings[0];
            clientCode = strings[1];
            password = strings[2];
            userType = strings[3];

            System.err.println("http://service.example/mobileappservice/IinvestService.asmx/AdminLogin"+list);
            httpPost.setEntity(new UrlEncodedFormEntity(list));
            response = client.execute(httpPost);
        }catch (Exception e){
            // On a failed request the activity is finished and json stays null, so onPostExecute
            // shows the failure toast.
            activity.finish();
            Log.e("Fail", "AdminCheckLogIn "+e);
            return null;
        }
        try{
            stream = response.getEntity().getContent();
            // Reads the body as ISO-8859-1 and joins lines without separators; JSON treats line
            // breaks between tokens as whitespace, so the parse is unaffected.
            BufferedReader br = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            stream.close();
            responseText = sb.toString();
            // Throws if the body is not a JSON object, leaving json null.
            json = new JSONObject(responseText);
        }catch(Exception e){
            activity.finish();
            Log.e("Error Converting Result", "AdminCheckLogIn "+e);
        }finally {
            // Closes the stream again in case reading stopped before the close above; any
            // IOException from this close is ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (json == null) {
            Toast.makeText(activity, "Login failed, please try again", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        try{
            JSONArray jsonArray = json.optJSONArray("Table");
            JSONObject object = jsonArray.optJSONObject(0);
            Activity nextActivity;
            Intent intent;
            // Compared case-insensitively with "1". Any other value, including a missing key
            // (optString gives an empty string), takes the rejection branch that toasts the
            // server's MSG.
            if(object.optString("ClientStatus").equalsIgnoreCase("1")){
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0);
                // The installed versionName must equal android_version exactly. A missing key
                // yields an empty string, which fails the match and shows the update dialog.
                if(object.optString("android_version").equals(packageInfo.versionName)){
                    // login succeeds when the server's MSG matches the entered password
                    if (object.optString("MSG").equals(password)) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Admin_DistributorCode", distributorCode);
                        editor.putString("Admin_UserCode", clientCode);
                        editor.putString("Admin_Password", password);
                        editor.putString("Admin_UserType", userType);

                        JSONArray jsonFamily = json.optJSONArray("Table1");
                        JSONArray array2 = json.optJSONArray("Table2");
                        JSONObject family = jsonFamily.optJSONObject(0);
                        JSONObject object2 = array2.optJSONObject(0);
                        // Table1's first row decides the family flag: a Cnt of 0 or 1 stores "0",
                        // and 2 or more stores "1".
                        editor.putString("Admin_Family",(family.getInt("Cnt") <= 1) ? "0" : "1");
                        editor.putString("Admin_CompanyName", object2.getString("CompanyName"));
                        editor.putString("Admin_Address1", object2.getString("Address1"));
                        editor.putString("Admin_Address2", object2.getString("Address2"));
                        editor.putString("Admin_Address3", object2.getString("Address3"));
                        editor.putString("Admin_Email", object2.getString("Email"));
                        editor.putString("Admin_Phone", object2.getString("Phone"));
                        editor.putString("Admin_Mobile", object2.getString("Mobile"));
                        editor.putBoolean("Admin_BseIntegration", object2.getBoolean("BseIntegration"));
                        editor.putString("Admin_BseDueDate", object2.getString("BseDueDate"));
                        editor.putString("Admin_AnalystRating", object2.getString("AnalystRating"));
                        editor.putString("CompanyLogo", object2.getString("CompanyLogo"));

                        // The raw date is stored first. It stays if AnalystRating is not Y or if
                        // either date fails to parse.
                        editor.putString("Admin_AnalystRatingDate", object2.getString("AnalystRatingDate"));
                        if (object2.getString("AnalystRating").equalsIgnoreCase("Y")) {
                            SimpleDateFormat mdyFormat = new SimpleDateFormat("dd/MM/yyyy");
                            try{
                                // Formatting today and parsing it back drops the time of day, so
                                // both dates sit at midnight. A rating date equal to today gives 0
                                // and stores "N". A rating date of tomorrow gives a positive
                                // difference and stores "Y". An earlier date gives a negative one
                                // and "N".
                                Date date1=mdyFormat.parse(mdyFormat.format(Calendar.getInstance().getTime()));
                                Date date2=mdyFormat.parse(object2.getString("AnalystRatingDate"));
                                long diff = timeDifference(date1 , date2);
                                editor.putString("Admin_AnalystRatingDate", diff <= 0 ? "N":"Y");
                            }catch (ParseException e){
                                e.printStackTrace();
                            }
                        }
                        editor.putString("Admin_facebook", object2.getString("Facebook"));
                        editor.putString("Admin_twitter", object2.getString("Twitter"));
                        editor.putString("Admin_internet", object2.getString("website"));
                        editor.putString("CompanyLogo", object2.getString("CompanyLogo"));
                        editor.apply();
                        // Both the success and rejection paths set nextActivity to the calling
                        // activity, which is finished after the new screen starts.
                        nextActivity = activity;
                        intent = new Intent(activity, PatternLockActivity.class);
                        activity.startActivity(intent);
                    }else {
                        // Routes to LoginActivity when the Selection flag was saved as true,
                        // otherwise to SelectionActivity.
                        intent = prefs.getBoolean("Selection", false) ? new Intent(activity, LoginActivity.class) : new Intent(activity, SelectionActivity.class);
                        activity.startActivity(intent);
                        nextActivity = activity;
                    }
                }else {
                    // The update dialog can't be cancelled; its button opens the store page for
                    // this package and dismisses the dialog. The early return skips the finish
                    // below, so the activity stays open beneath the dialog.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(LayoutIds.dialog);
                    dialog.setCancelable(false);

                    TextView text = dialog.findViewById(ResourceIds.msg);
                    text.setText("Please update application");
                    Button update = dialog.findViewById(ResourceIds.update);
                    update.setBackgroundDrawable(ViewUtils.createAccentBackground(activity));
                    update.setOnClickListener(v -> {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                        activity.startActivity(intent2);
                        dialog.dismiss();
                    });
                    dialog.show();
                    return;
                }
            }else {
                Toast.makeText(activity, object.optString("MSG"), Toast.LENGTH_SHORT).show();
                intent = prefs.getBoolean("Selection", false) ? new Intent(activity, LoginActivity.class) : new Intent(activity, SelectionActivity.class);
                activity.startActivity(intent);
                nextActivity = activity;
            }
            // Reached by every branch except the update dialog.
            nextActivity.finish();
        }catch(Exception e){
            // Covers a failed package lookup, a missing array (its null value then throws) and
            // missing keys; the activity is finished without a message.
            activity.finish();
            Log.e("Error Parsing Result", "AdminCheckLogIn "+e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
