/*
 * Loads the distributor's AMC codes from the GetAMC_BSE service into PurchaseFragment's static
 * filteredAmcs and allAmcs lists. The constructor shows a progress dialog straight away, so it
 * must run on the UI thread. doInBackground posts the distributor code and ARN as a form and keeps
 * the raw body in json. onPostExecute resets the fragment's inputs, parses json as an array,
 * removes duplicate codes and closes the dialog.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.StyleIds;
import synotor.myproject.fragments.PurchaseFragment;
import synotor.myproject.model.AmcItem;

/**
 * The lint annotation covers the ProgressDialog field, which holds the Activity's context for the
 * task's whole run.
 */
@SuppressLint("StaticFieldLeak")
public class PurchaseAmcBseListTask extends AsyncTask<String, Void, String> {

    private ProgressDialog progressDialog;
    private InputStream inputStream;
    private HttpResponse httpResponse;
    private JSONObject jRoot;
    /**
     * This is the only channel from doInBackground to onPostExecute. It stays null when the
     * request or the read fails, so parsing throws and the toast appears.
     */
    private String json;

    public PurchaseAmcBseListTask(Activity a) {
        // The dialog appears when the task is constructed, not when execute is called. Code that
        // builds the task but never runs it leaves the dialog open.
        progressDialog = new ProgressDialog(a, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The user cannot cancel the dialog; only onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpEntityEnclosingRequestBase httppost;
        httppost = new HttpPost("https://api.example/mobileappservice/IinvestService.asmx/GetAMC_BSE");
        try {
            List<NameValuePair> p = new ArrayList<>();

            // params[0] is the distributor code and params[1] is the ARN. With fewer than two
            // values, this try throws and httpResponse stays null.
            p.add(new BasicNameValuePair("distributorcode", params[0]));
            p.add(new BasicNameValuePair("ARNNo", params[1]));

            // Debug output only; the values are actually sent in the POST body.
            System.err.println("Purchase_AMCBSEList " + "https://api.example/mobileappservice/IinvestService.asmx/GetAMC_BSE?" +
                    "distributorcode=" + params[0] +
                    "&ARNNo=" + params[1]
            );
            httppost.setEntity(new UrlEncodedFormEntity(p));
            // A failure here leaves httpResponse null, so the read below throws at getEntity and
            // is logged.
            httpResponse = httpClient.execute(httppost);
        } catch (Exception e) {
            Log.e("Fail", "Purchase_AMCBSEList " + e);
        }
        try {

            HttpEntity result = httpResponse.getEntity();
            inputStream = result.getContent();
            // Joins the lines without line breaks, decoding the body as ISO-8859-1.
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            json = sb.toString();
            System.err.println("response " + json);
        } catch (Exception e) {
            Log.e("Error Converting Result", "Purchase_AMCBSEList " + e);
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception ignored) {
            }
            // Releases the connections of the client created for this run.
            httpClient.getConnectionManager().shutdown();
        }

        // The result is always null; the body travels in the json field instead.
        return null;
    }

    @Override
    protected void onPostExecute(String res) {
        super.onPostExecute(res);
        try {
            PurchaseFragment.amcName.setText("");
            PurchaseFragment.fundName.setText("");
            PurchaseFragment.Amount.setText("");

            PurchaseFragment.AmountDisplay.setVisibility(View.GONE);

            // Cleared before parsing, so on failure the lists never keep the previous
            // distributor's AMCs.
            PurchaseFragment.filteredAmcs.clear();
            PurchaseFragment.allAmcs.clear();

            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                // A non-object element gives null here, and the optString call then throws. A
                // missing AMC_CODE becomes an empty string.
                jRoot = jArray.optJSONObject(i);
                AmcItem amcItem = new AmcItem();
                amcItem.setCode(jRoot.optString("AMC_CODE"));

                // add the AMC only if its code is not yet in the list
                Boolean flag = true;
                AmcItem a;
                // Case-sensitive, first-seen deduplication. For example, AMC_CODE values X, Y, X,
                // Y give [X, Y] in server order.
                for(int j=0;j<PurchaseFragment.filteredAmcs.size();j++)
                {
                    a = PurchaseFragment.filteredAmcs.get(j);
                    if(amcItem.getCode().equals(a.getCode()))
                    {
                        flag = false;
                        break;
                    }
                }

                if(flag)
                {
                    PurchaseFragment.filteredAmcs.add(amcItem);
                }
            }
            // After this, allAmcs matches filteredAmcs item for item.
            PurchaseFragment.allAmcs.addAll(PurchaseFragment.filteredAmcs);

        progressDialog.dismiss();
        } catch (Exception e) {
            progressDialog.dismiss();
            // The toast borrows the dialog's context, because this task keeps no Activity
            // reference of its own.
            Toast.makeText(progressDialog.getContext(), "Unable to load AMC list", Toast.LENGTH_SHORT).show();
            Log.e("Error parssing Result", "Purchase_AMCBSEList " + e);
        }
    }

}
