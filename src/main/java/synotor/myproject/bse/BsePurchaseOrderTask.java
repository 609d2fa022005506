/*
 * Places an order by posting eighteen positional execute() arguments as form fields to an order
 * web service, then shows the service's reply in a dialog. The constructor shows a non-cancelable
 * progress dialog at once, so the task must be built on the UI thread. doInBackground keeps the
 * raw reply in responseText and the parsed object in responseJson. onPostExecute reads the first
 * entry of the reply's Message array and displays its Error text, or a fallback saying the outcome
 * is unknown. The OK button calls MenuActivity.navigateTo with 16 and then closes the dialog.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import synotor.myproject.MenuActivity;
import synotor.myproject.R;

@SuppressLint("StaticFieldLeak")
public class BsePurchaseOrderTask extends AsyncTask<String, Void, String> {
    private InputStream responseStream;
    private HttpResponse httpResponse;
    private String responseText;
    private Activity activity;
    /**
     * Created and shown in the constructor rather than in onPreExecute, so it is visible from
     * construction until onPostExecute or a failure dismisses it.
     */
    private ProgressDialog progressDialog;
    private JSONObject responseJson;
    public BsePurchaseOrderTask(Activity activity){
        this.activity=activity;
        activity.getSharedPreferences(activity.getString(R.string.app_name), activity.MODE_PRIVATE);
        progressDialog=new ProgressDialog(activity,R.style.MyTheme);
        // Keeps the screen on while the order request runs.
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String url="https://orders.example/WebService.asmx/Place_Order";
        HttpClient httpClient=new DefaultHttpClient();
        HttpPost httpPost=new HttpPost(url);
        try {
            List<BasicNameValuePair> strings=new ArrayList<>();
            // Arguments map by index: 0 is UserID, 1 is Password, and so on through 17, TrxnType.
            // Callers need at least 18 strings; a shorter array throws here, the error is logged,
            // and nothing is sent.
            strings.add(new BasicNameValuePair("UserID",params[0]));
            strings.add(new BasicNameValuePair("Password",params[1]));
            strings.add(new BasicNameValuePair("SubBrokercode",params[2]));
            strings.add(new BasicNameValuePair("EUINNo",params[3]));
            strings.add(new BasicNameValuePair("MFDMFI",params[4]));
            strings.add(new BasicNameValuePair("DRP_MemberID",params[5]));
            strings.add(new BasicNameValuePair("Amount",params[6]));
            strings.add(new BasicNameValuePair("UniqueNo",params[7]));
            strings.add(new BasicNameValuePair("FolioNo",params[8]));
            strings.add(new BasicNameValuePair("TXNType",params[9]));
            strings.add(new BasicNameValuePair("DPTxn",params[10]));
            strings.add(new BasicNameValuePair("Client",params[11]));
            strings.add(new BasicNameValuePair("SchemeCode",params[12]));
            strings.add(new BasicNameValuePair("Remarks",params[13]));
            strings.add(new BasicNameValuePair("Distributorcode",params[14]));
            strings.add(new BasicNameValuePair("ReportType",params[15]));
            strings.add(new BasicNameValuePair("ToSchemeCode",params[16]));
            strings.add(new BasicNameValuePair("TrxnType",params[17]));
            // Logs every field with the password replaced by asterisks.
            System.err.println("Purchase_BSE "+url+"?UserID="+params[0]+"&Password=****"+"&SubBrokercode="+params[2]+"&EUINNo="+params[3]+"&MFDMFI="+params[4]+"&DRP_MemberID="+params[5]+"&Amount="+params[6]+"&UniqueNo="+params[7]+"&FolioNo="+params[8]+"&TXNType="+params[9]+"&DPTxn="+params[10]+"&Client="+params[11]+"&SchemeCode="+params[12]+"&Remarks="+params[13]+"&Distributorcode="+params[14]+"&ReportType="+params[15]+"&ToSchemeCode="+params[16]+"&TrxnType="+params[17]);
            httpPost.setEntity(new UrlEncodedFormEntity(strings));
            // If anything above fails, httpResponse stays null and the next block fails on
            // getEntity, leaving responseJson null.
            httpResponse=httpClient.execute(httpPost);
        }catch (Exception e){
            progressDialog.dismiss();
            Log.e("Fail", "Purchase_BSE " + e);
        }

        try {
            responseStream=httpResponse.getEntity().getContent();
            // Reads the whole body as ISO-8859-1, dropping line terminators, before parsing it as
            // one JSON object.
            BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"),8);
            StringBuilder stringBuilder=new StringBuilder();
            String line="";
            while ((line=bufferedReader.readLine())!=null){
                stringBuilder.append(line);
            }
            responseStream.close();
            responseText=stringBuilder.toString();
            System.err.println("response "+responseText);
            // A reply that is not a JSON object throws here and leaves responseJson null, so
            // onPostExecute shows the fallback message.
            responseJson=new JSONObject(responseText);
        }catch (Exception e){
            progressDialog.dismiss();
            Log.e("Error Converting Result", "Purchase_BSE " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // Null when there is no parsed reply, no Message array, or a first element that is
            // missing or not an object. For example, a reply of {"Message":[{"Error":"text"}]}
            // yields the inner object.
            JSONObject jsonObject=(responseJson==null||responseJson.optJSONArray("Message")==null)?null:responseJson.optJSONArray("Message").optJSONObject(0);
            final Dialog dialog = new Dialog(activity);
           dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Uses the shared alert layout; its msg and ok views are looked up next.
            dialog.setContentView(R.layout.alert);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            TextView msg = (TextView) dialog.findViewById(R.id.msg);
            TextView ok = (TextView) dialog.findViewById(R.id.ok);
            // optString yields an empty string when the first Message entry has no Error key, so
            // in that case the dialog shows no text.
            msg.setText(jsonObject!=null?jsonObject.optString("Error"):"Could not confirm whether the order was placed. Please check your order status before trying again.");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigates first and then dismisses, so the result dialog stays up only until
                    // the user taps OK.
                    MenuActivity.navigateTo(16);
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Dismissed only after the result dialog is shown, so the two overlap briefly rather
            // than leaving a gap.
            progressDialog.dismiss();
        }catch (Exception e){
            // If building the dialog fails, the progress dialog still closes but the user sees no
            // message; the error is only logged.
            progressDialog.dismiss();
            Log.e("Error parssing Result", "Purchase_BSE " + e);
        }

    }
}
