/*
 * Loads a full fund list for an amc and ordertype into the shared fund lists on
 * RedemptionFragment. Like the active-fund task, the constructor shows a blocking dialog,
 * doInBackground posts the form and keeps the raw body in responseText, and onPostExecute parses a
 * JSON array, rebuilds the lists and dismisses the dialog. It differs in reading SCHEME_CODE and
 * SCHEME_NAME and in showing the user no message when parsing fails.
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
import synotor.myproject.fragments.RedemptionFragment;
import synotor.myproject.model.FundItem;

@SuppressLint("StaticFieldLeak")
public class AllFundListTask extends AsyncTask<String, Void, String> {

  // Fields
  private JSONObject item;
  /**
   * Stays null if the request throws; the read step then fails into its own catch and responseText
   * remains unset.
   */
  private HttpResponse response;
  private InputStream inputStream;
  private String responseText;
  /**
   * Cannot be cancelled by the user; only onPostExecute dismisses it, whether parsing succeeds or
   * fails.
   */
  private ProgressDialog progressDialog;

  public AllFundListTask(Activity activity) {

    progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
    progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  @Override
  protected String doInBackground(String... params) {
    HttpClient httpClient = new DefaultHttpClient();
    HttpPost httpPost = new HttpPost("http://reports.example/mobileappservice/IinvestService.asmx/GetAllFund_BSE");

    try {
      // params[0] is sent as amc and params[1] as ordertype; a shorter array throws here and is
      // only logged.
      List<NameValuePair> nameValuePairs = new ArrayList<>();
      nameValuePairs.add(new BasicNameValuePair("amc", params[0]));
      nameValuePairs.add(new BasicNameValuePair("ordertype", params[1]));

      // Debug output in query form; the real call sends these fields in the POST body.
      System.err.println("Redemption_FundBSEList http://reports.example/mobileappservice/IinvestService.asmx/GetAllFund_BSE?amc="
          + params[0] + "&ordertype=" + params[1]);

      httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

      response = httpClient.execute(httpPost);
    } catch (Exception e) {
      Log.e("Fail", "Redemption_FundBSEList " + e);
    }

    try {
      inputStream = response.getEntity().getContent();

      // Decodes as ISO-8859-1; the line breaks dropped by readLine are not restored when the lines
      // are appended.
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);

      StringBuilder builder = new StringBuilder();

      String line;

      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }

      inputStream.close();

      responseText = builder.toString();

      System.err.println("response " + responseText);
    } catch (Exception e) {
      Log.e("Error Converting Result", "Redemption_FundBSEList " + e);
    } finally {
      // Closes the stream when reading throws before the close above; close errors are ignored.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception ignored) {
        }
      }
    }

    // The result is unused; the parsed data reaches RedemptionFragment directly in onPostExecute.
    return null;
  }

  @Override
  protected void onPostExecute(String result) {
    super.onPostExecute(result);

    try {
      // Clearing first means a failed parse leaves only the rows read before the error, never the
      // previous list.
      RedemptionFragment.fundList.clear();
      RedemptionFragment.fundItems.clear();

      JSONArray array = new JSONArray(responseText);

      for (int i = 0; i < array.length(); i++) {

        item = array.optJSONObject(i);

        FundItem fundItem = new FundItem();
        fundItem.setCode(item.optString("SCHEME_CODE"));
        fundItem.setName(item.optString("SCHEME_NAME"));

        // Every row goes into fundList; fundItems skips a row whose SCHEME_CODE and SCHEME_NAME
        // both match an earlier entry, ignoring case, so rows (A1, Gold) and (a1, GOLD) add one
        // item there.
        RedemptionFragment.fundList.add(fundItem);

        Boolean flag = true;

        for (int j = 0; j < RedemptionFragment.fundItems.size(); j++) {
          FundItem item1 = RedemptionFragment.fundItems.get(j);

          if (item.optString("SCHEME_CODE").equalsIgnoreCase(item1.getCode()) &&
              item.optString("SCHEME_NAME").equalsIgnoreCase(item1.getName())) {
            flag = false;
            break;
          }
        }

        if (flag)
          RedemptionFragment.fundItems.add(fundItem);
      }

      progressDialog.dismiss();

    } catch (Exception e) {
      // On failure the dialog closes with no message, so the lists appear empty or only partly
      // filled.
      progressDialog.dismiss();
      Log.e("Error parssing Result", "Redemption_FundBSEList " + e);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }
}
