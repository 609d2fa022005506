/*
 * Loads the scheme types one AMC offers for a switch order into OrderFormFragment's static
 * filteredToFundTypes and toFundTypes lists. The constructor shows a non-cancelable progress
 * dialog, and doInBackground posts the single amccode argument and keeps the reply text in
 * response. onPostExecute parses that reply as a JSON array and fills both lists with the same
 * SCHEME_TYPE values.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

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

import synotor.myproject.StyleIds;
import synotor.myproject.fragments.OrderFormFragment;

/**
 * Lint is silenced because the task holds a dialog tied to the Activity for its whole lifetime.
 */
@SuppressLint("StaticFieldLeak")
public class SwitchFundTypeTask extends AsyncTask<String, Void, String> {

    private ProgressDialog progressDialog;

    private HttpResponse httpResponse;
    private InputStream stream;
    private String response;
    private JSONObject currentItem;

    public SwitchFundTypeTask(Activity activity) {
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://api-one.example/mobileappservice/IinvestService.asmx/Getschemetype_BSE");

        try {
            // add name value pair in array list
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            // strings[0] must be the AMC code; with no argument this throws inside the try and no
            // request is sent.
            nameValuePairList.add(new BasicNameValuePair("amccode", strings[0]));

            System.err.println("Switch_ToFundTypeList http://api-one.example/mobileappservice/IinvestService.asmx/Getschemetype_BSE?amccode=" + strings[0]);

            // send the parameters as form-encoded request body
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));

            // execute URL
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            // After a failed request httpResponse is null, so the read below throws and response
            // stays null.
            Log.e("Fail", "Switch_ToFundTypeList " + e);
        }

        try {
            // read the response body
            stream = httpResponse.getEntity().getContent();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            stream.close();
            response = stringBuilder.toString();
            System.err.println("response " + response);
        } catch (Exception e) {
            Log.e("Error Converting Result", "Switch_ToFundTypeList " + e);
        } finally {
            // The stream is closed again here so it is released when reading stops partway
            // through.
            try {
                if (stream != null)
                    stream.close();
            } catch (Exception ignored) {
            }
            httpClient.getConnectionManager().shutdown();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            // Both lists are cleared before parsing, so any parse failure leaves them empty rather
            // than stale.
            OrderFormFragment.filteredToFundTypes.clear();
            OrderFormFragment.toFundTypes.clear();

            // When parsing fails, the catch below dismisses the dialog and leaves both lists
            // empty.
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                currentItem = jsonArray.optJSONObject(i);
                // A non-object element gives a null currentItem, and the call throws. Types added
                // before it stay only in filteredToFundTypes, because the copy below is skipped.
                OrderFormFragment.filteredToFundTypes.add(currentItem.optString("SCHEME_TYPE"));
            }

            // After success both lists hold the same values in the same order.
            OrderFormFragment.toFundTypes.addAll(OrderFormFragment.filteredToFundTypes);

            progressDialog.dismiss();

        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("Error parssing Result", "Switch_ToFundTypeList " + e);
        }
    }
}
