/*
 * Loads the distributor's AMC codes from the GetAMC_BSE service into OrderFormFragment's static
 * lists. The constructor shows a progress dialog. doInBackground posts the distributor code and
 * ARN and keeps the raw body in json. onPostExecute clears the form's AMC, fund and amount fields,
 * copies every code into amcItems, and then builds amcNames as a list of the codes with
 * case-insensitive duplicates removed.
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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.StyleIds;
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.model.AmcItem;

/**
 * The lint annotation covers the ProgressDialog field, which holds the Activity's context until
 * the task finishes.
 */
@SuppressLint("StaticFieldLeak")
public class SwitchAmcBseTask extends AsyncTask<String, Void, String> {

    private InputStream inputStream;

    private HttpResponse httpResponse;
    private JSONObject jRoot;

    /**
     * The raw body is handed from doInBackground to onPostExecute through this field. It stays
     * null after a failed request or read, so parsing throws.
     */
    private String json;

    private ProgressDialog progressDialog;

    public SwitchAmcBseTask(Activity a) {
        // The dialog is shown as soon as the task is constructed, so construction must happen on
        // the UI thread.
        progressDialog = new ProgressDialog(a, StyleIds.MyTheme);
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

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpEntityEnclosingRequestBase httppost;
        httppost = new HttpPost("https://api.example/mobileappservice/IinvestService.asmx/GetAMC_BSE");
        try {
            List<NameValuePair> p = new ArrayList<>();
            // params[0] is the distributor code and params[1] is the ARN. Fewer values throw
            // inside this try and leave httpResponse null.
            p.add(new BasicNameValuePair("distributorcode", params[0]));
            p.add(new BasicNameValuePair("ARNNo", params[1]));

            // Debug log only; the request sends these values as a POST form.
            System.err.println("Switch_AMCBSEList " + "https://api.example/mobileappservice/IinvestService.asmx/GetAMC_BSE?" +
                    "distributorcode=" + params[0] +
                    "&ARNNo=" + params[1]
            );
            httppost.setEntity(new UrlEncodedFormEntity(p));
            httpResponse = httpClient.execute(httppost);
        } catch (Exception e) {
            Log.e("Fail", "Switch_AMCBSEList " + e);
        }
        try {

            HttpEntity result = httpResponse.getEntity();
            inputStream = result.getContent();
            // Decodes the body as ISO-8859-1 and joins its lines without line breaks.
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
            Log.e("Error Converting Result", "Switch_AMCBSEList " + e);
        } finally {
            // Closes the stream again here, so it is also closed when the read loop throws before
            // the close above.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            httpClient.getConnectionManager().shutdown();
        }

        // The return value is unused; the result reaches onPostExecute through json.
        return null;
    }

    @Override
    protected void onPostExecute(String res) {
        super.onPostExecute(res);
        try {
            OrderFormFragment.amcEdit.setText("");
            OrderFormFragment.fundEdit.setText("");
            OrderFormFragment.amountEdit.setText("");

            // Both lists are emptied before parsing, so a failed load leaves no codes from an
            // earlier run.
            OrderFormFragment.amcItems.clear();
            OrderFormFragment.amcNames.clear();

            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                // A non-object element gives null here, and the optString call then throws. A
                // missing AMC_CODE becomes an empty string.
                jRoot = jArray.optJSONObject(i);

                AmcItem amcItem = new AmcItem();
                amcItem.setCode(jRoot.optString("AMC_CODE"));
                // amcItems keeps every entry, duplicates included, in server order.
                OrderFormFragment.amcItems.add(amcItem);
            }

            // The second pass copies each code into amcNames unless an equal code, ignoring case,
            // is already there. For example, hdfc, HDFC, sbi give amcNames [hdfc, sbi], while
            // amcItems still holds three items.
            for (int i = 0; i < OrderFormFragment.amcItems.size(); i++) {
                AmcItem amcItem = OrderFormFragment.amcItems.get(i);
                Boolean flag = true;
                for (int j = 0; j < OrderFormFragment.amcNames.size(); j++)
                {
                    if (amcItem.getCode().equalsIgnoreCase(OrderFormFragment.amcNames.get(j))) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    OrderFormFragment.amcNames.add(amcItem.getCode());
                }
            }
            progressDialog.dismiss();
        } catch (Exception e) {
            // The form fields have already been cleared at this point, and amcItems may be partly
            // filled when the failure happens partway through the loop.
            progressDialog.dismiss();
            Toast.makeText(progressDialog.getContext(), "Unable to load AMC list", Toast.LENGTH_SHORT).show();
            Log.e("Error parssing Result", "Switch_AMCBSEList " + e);
        }
    }

}
