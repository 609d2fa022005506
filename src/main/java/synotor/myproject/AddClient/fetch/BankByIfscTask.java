/*
 * Looks up a bank branch by IFSC code and copies its bank name, branch and MICR code into one of
 * five numbered field groups on the bank details screen. The caller passes the IFSC code and the
 * group number as the two string parameters. doInBackground posts them as a form and keeps the raw
 * response text in a field, and onPostExecute parses that text on the UI thread. The activity's
 * shared progress dialog is dismissed when parsing ends, whether it succeeded or not, so the
 * caller is expected to have shown it first.
 */
package synotor.myproject.AddClient.fetch;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.AddClient.bankdetails.BankDetailsFragment;

/**
 * params[0] is the IFSC code and params[1] a decimal group number; the String result type goes
 * unused because doInBackground always returns null and results travel through fields instead.
 */
@SuppressLint("StaticFieldLeak")
public class BankByIfscTask extends AsyncTask<String, Void, String> {

    /**
     * These fields are written by doInBackground on the worker thread and read by onPostExecute,
     * which AsyncTask runs afterwards on the UI thread; responseText stays null when the request
     * or the read fails.
     */
    private HttpResponse httpResponse;
    private InputStream content;
    private String responseText;
    // Which of the five bank blocks (1..5) receives the looked-up details
    private int target;


    @Override
    protected String doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://backend.example/mobileappservice/IinvestService.asmx/Get_BSE_Get_Bank_detail_byIFSCCode");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("distributorcode", "V0029"));
            nameValuePairs.add(new BasicNameValuePair("IFSCCODE", params[0]));
            // parseInt runs inside the try, so a non-numeric or missing second parameter throws
            // before the request is sent, which leaves httpResponse null and target at 0.
            target = Integer.parseInt(params[1]);

            System.err.println("GetBSEGetBankdetailbyIFSCCode http://backend.example/mobileappservice/IinvestService.asmx/Get_BSE_Get_Bank_detail_byIFSCCode"+nameValuePairs);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception exception) {
            Log.e("Fail", "GetBSEGetBankdetailbyIFSCCode "+exception);
        }

        try {
            // If the request above failed, httpResponse is null and this line throws; the catch
            // logs it and responseText stays null, so onPostExecute fails to parse and only
            // dismisses the dialog.
            content = httpResponse.getEntity().getContent();
            // The body is read as ISO-8859-1; readLine strips line breaks, so a multi-line
            // response is joined into one string, which still parses as JSON.
            BufferedReader reader = new BufferedReader(new InputStreamReader(content, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            content.close();
            responseText = stringBuilder.toString();
            System.err.println("response "+ responseText);
        } catch (Exception exception) {
            Log.e("Error Converting Result", "GetBSEGetBankdetailbyIFSCCode "+exception);
        } finally {
            try {
                if (content != null) {
                    content.close();
                }
            } catch (Exception ignored) {
            }
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        try {

            // A JSON array is expected, with the branch in its first element; for an empty array
            // optJSONObject returns null, the first setText below throws, and the catch dismisses
            // the dialog with no field changed.
            JSONArray jsonArray = new JSONArray(responseText);
                JSONObject jsonObject = jsonArray.optJSONObject(0);

            // Only targets 1 to 5 fill fields; any other value, including 0 after a bad parameter,
            // changes nothing but still dismisses the dialog.
            if (target == 1) {
                BankDetailsFragment.bankName1Input.setText(jsonObject.optString("BANK"));
                BankDetailsFragment.branchName1Input.setText(jsonObject.optString("BRANCH"));
                // optString yields the text "null" for a JSON null, and replace turns that into an
                // empty field; it would also strip "null" from inside a real value.
                BankDetailsFragment.micrNo1Input.setText(jsonObject.optString("MICR_CODE").replace("null", ""));
            } else if (target == 2) {
                BankDetailsFragment.bankName2Input.setText(jsonObject.optString("BANK"));
                BankDetailsFragment.branchName2Input.setText(jsonObject.optString("BRANCH"));
                BankDetailsFragment.micrNo2Input.setText(jsonObject.optString("MICR_CODE").replace("null", ""));
            } else if (target == 3) {
                BankDetailsFragment.bankName3Input.setText(jsonObject.optString("BANK"));
                BankDetailsFragment.branchName3Input.setText(jsonObject.optString("BRANCH"));
                BankDetailsFragment.micrNo3Input.setText(jsonObject.optString("MICR_CODE").replace("null", ""));
            } else if (target == 4) {
                BankDetailsFragment.bankName4Input.setText(jsonObject.optString("BANK"));
                BankDetailsFragment.branchName4Input.setText(jsonObject.optString("BRANCH"));
                BankDetailsFragment.micrNo4Input.setText(jsonObject.optString("MICR_CODE").replace("null", ""));
            } else if (target == 5) {
                BankDetailsFragment.bankName5Input.setText(jsonObject.optString("BANK"));
                BankDetailsFragment.branchName5Input.setText(jsonObject.optString("BRANCH"));
                BankDetailsFragment.micrNo5Input.setText(jsonObject.optString("MICR_CODE").replace("null", ""));
            }

            AddClientActivity.progressDialog.dismiss();
        } catch (Exception exception) {
            AddClientActivity.progressDialog.dismiss();
            Log.e("Error parssing Result", "GetBSEGetBankdetailbyIFSCCode "+exception);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
