/*
 * Loads the folio numbers a BSE client holds with one AMC and rebuilds
 * OrderFormFragment.stringOptions from them without duplicates, then starts SwitchSchemeDetailTask
 * with the form's folio number. The progress dialog is created in onPreExecute and dismissed in
 * onPostExecute whether parsing succeeds or fails. The raw body is handed from the background step
 * to onPostExecute through the result field.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.StyleIds;
import synotor.myproject.fragments.OrderFormFragment;

@SuppressLint("StaticFieldLeak")
public class SwitchFolioListTask extends AsyncTask<String, Void, String> {
    public SwitchFolioListTask(Activity activity) {
        this.activity = activity;

    }

    private Activity activity;
    private JSONObject productDetails;
    private HttpResponse response;
    private InputStream is;
    private String result;
    private ProgressDialog progressDialog;
    @Override
    protected String doInBackground(String... params) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://service.example/mobileappservice/IinvestService.asmx/GetFolio_BSE");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Five params are expected in order: AMC code, BSE client code, member id, distributor
            // code, report type.
            nameValuePairs.add(new BasicNameValuePair("amccode", params[0]));
            nameValuePairs.add(new BasicNameValuePair("bseclientcode", params[1]));
            nameValuePairs.add(new BasicNameValuePair("MemberId", params[2]));
            nameValuePairs.add(new BasicNameValuePair("distributorcode", params[3]));
            nameValuePairs.add(new BasicNameValuePair("reporttype", params[4]));

            System.err.println("Switch_GetFolioBSEList http://service.example/mobileappservice/IinvestService.asmx/GetFolio_BSE"+"?amccode="+params[0]+"&bseclientcode="+params[1]+"&MemberId="+params[2]+"&distributorcode="+params[3]+"&reporttype="+params[4]);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            response = httpclient.execute(httppost);
        } catch (Exception e) {
            // No return here, so after a failed request response stays null, the read below throws
            // and is caught, and result stays null.
            Log.e("Fail", "Switch_GetFolioBSEList " + e);

        }

        try {
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            result = sb.toString();
            System.err.println("response " + result);

        } catch (Exception e) {
            Log.e("Error Converting Result", "Switch_GetFolioBSEList " + e);
        } finally {
            // The stream is closed again only if it was opened; a failed close is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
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

            // Cleared before parsing, so a failed parse leaves the options empty rather than
            // holding the previous folios.
            OrderFormFragment.stringOptions.clear();
            JSONArray jsonArray = new JSONArray(this.result);

            // Collect each folio number only once
            for (int i = 0; i < jsonArray.length(); i++){
                productDetails = jsonArray.optJSONObject(i);
                Boolean isNewFolio = true;
                // Linear scan of the folios already kept, compared case-insensitively, so the
                // first spelling wins. FolioNo values A1, a1, B2 give [A1, B2]; a missing FolioNo
                // reads as the empty string and is kept once.
                for (int j = 0; j < OrderFormFragment.stringOptions.size(); j++){
                    String folio = OrderFormFragment.stringOptions.get(j);
                    if (folio.equalsIgnoreCase(productDetails.optString("FolioNo"))){
                        isNewFolio = false;
                        break;
                    }
                }
                if (isNewFolio){
                    OrderFormFragment.stringOptions.add(productDetails.optString("FolioNo"));
                }

            }
            // An empty array also reaches here, leaving the options empty and still starting the
            // scheme task.
            progressDialog.dismiss();

            // Runs only after a successful parse; on failure the catch shows a toast and no scheme
            // task starts.
            new SwitchSchemeDetailTask(activity)
                    .execute(OrderFormFragment.folioNumber);

        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Error parssing Result", "Switch_GetFolioBSEList " + e);
            Toast.makeText(activity, "Unable to load folio list", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here rather than in the constructor, so it appears only when execute runs, on
        // the UI thread.
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
