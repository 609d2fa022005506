/*
 * Fetches the active funds for one client from a remote service and loads them into the shared
 * fund lists on RedemptionFragment. The constructor shows a blocking progress dialog at once.
 * doInBackground posts eight form fields and keeps the raw response body in responseText.
 * onPostExecute parses that text as a JSON array, rebuilds both lists and dismisses the dialog.
 * Data passes between the two threads through instance fields, not through the AsyncTask result
 * value.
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
public class ActiveFundListTask2 extends AsyncTask<String, Void, String> {

  // Fields
  private JSONObject item;
  /**
   * Set only when the POST completes; if building or sending the request throws, it stays null and
   * the read step below fails into its own catch.
   */
  private HttpResponse response;
  private InputStream inputStream;
  /**
   * Raw body passed from doInBackground to onPostExecute, which parses it as the whole result;
   * stays null when the request or the read fails.
   */
  private String responseText;
  private ProgressDialog progressDialog;

  /**
   * Shows the dialog immediately, so the task must be constructed on the UI thread; the dialog
   * keeps the screen on while visible.
   */
  public ActiveFundListTask2(Activity activity) {

    progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
    progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Back press cannot close the dialog; only onPostExecute dismisses it, on both its success and
    // failure paths.
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  @Override
  protected String doInBackground(String... param) {

    HttpClient httpClient = new DefaultHttpClient();
    HttpPost httpPost = new HttpPost("http://reports.example/mobileappservice/IinvestService.asmx/GetActiveFund_BSE");

    try {

      // param[0] to param[7] fill amccode, ClientCode, BSEClientCode, ASONDATE, MemberID, ARNNO,
      // distributorcode and reporttype in that order; an array shorter than eight throws here, is
      // logged, and leaves response null.
      List<NameValuePair> nameValuePairs = new ArrayList<>();
      nameValuePairs.add(new BasicNameValuePair("amccode", param[0]));
      nameValuePairs.add(new BasicNameValuePair("ClientCode", param[1]));
      nameValuePairs.add(new BasicNameValuePair("BSEClientCode", param[2]));
      nameValuePairs.add(new BasicNameValuePair("ASONDATE", param[3]));
      nameValuePairs.add(new BasicNameValuePair("MemberID", param[4]));
      nameValuePairs.add(new BasicNameValuePair("ARNNO", param[5]));
      nameValuePairs.add(new BasicNameValuePair("distributorcode", param[6]));
      nameValuePairs.add(new BasicNameValuePair("reporttype", param[7]));

      // Debug output only, written as a query URL; the request itself sends the same fields as a
      // form-encoded POST body.
      System.err.println("Redemption_FundActiveBSEList http://reports.example/mobileappservice/IinvestService.asmx/GetActiveFund_BSE?amccode=" + param[0] +
      "&ClientCode=" + param[1] + "&BSEClientCode=" + param[2] + "&ASONDATE=" + param[3] + "&MemberID=" + param[4] +
      "&ARNNO=" + param[5] + "&distributorcode=" + param[6] + "&reporttype=" + param[7]);

      httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

      response = httpClient.execute(httpPost);
    } catch (Exception e) {
      Log.e("Fail", "Redemption_FundActiveBSEList " + e);
    }

    try {
      inputStream = response.getEntity().getContent();

      // The body is decoded as ISO-8859-1, and readLine strips line breaks, so the lines are
      // joined with no separator.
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
      Log.e("Error Converting Result", "Redemption_FundActiveBSEList " + e);
    } finally {
      // Covers the case where reading throws before the close above; a second close is harmless
      // and its exceptions are ignored.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception ignored) {
        }
      }
    }

    // Always null; onPostExecute ignores it and reads responseText instead.
    return null;
  }

  @Override
  protected void onPostExecute(String result) {
    super.onPostExecute(result);

    try {
      // The lists are cleared before parsing, so a failed parse leaves no earlier data, only the
      // rows read before the failure.
      RedemptionFragment.fundList.clear();
      RedemptionFragment.fundItems.clear();

      JSONArray array = new JSONArray(responseText);

      for (int i = 0; i < array.length(); i++) {

        item = array.optJSONObject(i);

        FundItem fundItem = new FundItem();
        fundItem.setCode(item.optString("SCHEME_CODEBSE"));
        fundItem.setName(item.optString("SCHEMENAME"));

        // fundList gets every row; fundItems gets a row only if no earlier entry has the same code
        // and name, ignoring case. Example: rows (X1, Alpha), (x1, ALPHA), (X1, Beta) give
        // fundList three items and fundItems two.
        RedemptionFragment.fundList.add(fundItem);

        Boolean flag = true;

        for (int j = 0; j < RedemptionFragment.fundItems.size(); j++) {
          FundItem item1 = RedemptionFragment.fundItems.get(j);

          if (item.optString("SCHEME_CODEBSE").equalsIgnoreCase(item1.getCode()) &&
              item.optString("SCHEMENAME").equalsIgnoreCase(item1.getName())) {
            flag = false;
            break;
          }
        }

        if (flag)
          RedemptionFragment.fundItems.add(fundItem);
      }

      progressDialog.dismiss();

    } catch (Exception e) {
      progressDialog.dismiss();
      Log.e("Error parssing Result", "Redemption_FundActiveBSEList " + e);
      // The toast takes the dialog's context because the task keeps no Activity reference.
      Toast.makeText(progressDialog.getContext(), "Unable to load fund list", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }
}
