/*
 * Requests the next unique order number from a remote service and uses it to start a redemption
 * order through PurchaseBseTask2. onPreExecute picks the selected BseMember. doInBackground posts
 * that member's user ID, the member ID field and the stored distributor code, and keeps the raw
 * body in responseText. onPostExecute reads UniqueNo from the first JSON object, derives the order
 * fields from the RedemptionFragment inputs and passes seventeen values to PurchaseBseTask2. The
 * dialog shown by the constructor closes after the order task starts or when parsing fails.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;
import synotor.myproject.fragments.RedemptionFragment;
import synotor.myproject.model.BseMember;

@SuppressLint("StaticFieldLeak")
public class MaxUniqueNoTask extends AsyncTask<String, Void, String> {

  // Fields
  private JSONObject item;
  private HttpResponse response;
  private InputStream inputStream;
  private String responseText;
  /**
   * Set in onPreExecute, which runs before doInBackground, so the request can read getUserId from
   * it; it also supplies getPassword, getSubBroker and getMfdMfi for the order.
   */
  private BseMember session;
  private SharedPreferences prefs;
  /**
   * Used for the failure toast and to construct PurchaseBseTask2.
   */
  private Activity activity;
  private ProgressDialog progressDialog;

  public MaxUniqueNoTask(Activity activity) {
    this.activity = activity;

    prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);

    progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
    progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  @Override
  protected String doInBackground(String... params) {

    HttpClient httpClient = new DefaultHttpClient();
    HttpPost httpPost = new HttpPost("http://reports.example/mobileappservice/IinvestService.asmx/getMaxUniqueNo_BSE");

    try {

      List<NameValuePair> nameValuePairs = new ArrayList<>();
      // userid comes from session, MemberId from the fragment's member ID field as it reads when
      // this line runs, and distributorcode from preferences, defaulting to an empty string.
      nameValuePairs.add(new BasicNameValuePair("userid", session.getUserId()));
      nameValuePairs.add(new BasicNameValuePair("MemberId", RedemptionFragment.memberIdEditText.getText().toString()));
      nameValuePairs.add(new BasicNameValuePair("distributorcode", prefs.getString("DistributorCode", "")));

      System.err.println("Redemption_BSEgetMaxUniqueNo http://reports.example/mobileappservice/IinvestService.asmx/getMaxUniqueNo_BSE?userid="
          + session.getUserId() + "&MemberId=" + RedemptionFragment.memberIdEditText.getText().toString() +
          "&distributorcode=" +  prefs.getString("DistributorCode", ""));

      httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

      response = httpClient.execute(httpPost);
    } catch (Exception e) {
      progressDialog.dismiss();
      Log.e("Fail", "Redemption_BSEgetMaxUniqueNo " + e);
    }

    try {
      inputStream = response.getEntity().getContent();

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
      progressDialog.dismiss();
      Log.e("Error Converting Result", "Redemption_BSEgetMaxUniqueNo " + e);
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception ignored) {
        }
      }
    }

    // The result is unused; onPostExecute reads responseText.
    return null;
  }

  @Override
  protected void onPostExecute(String result) {
    super.onPostExecute(result);
    String amount;
    String units;
    String remarks = null;
    String dpc;
    String allUnits;
    String dematId;
    String depositoryFlag;

    try {

      JSONArray array = new JSONArray(responseText);

      // Only the first object is read; an empty array throws here and ends in the failure toast.
      item = array.getJSONObject(0);

      // Physical sends flag P with the folio as dematId; CDSL and NSDL send C or N with an empty
      // dematId; any other mode sends both empty.
      if (RedemptionFragment.txnModeEditText.getText().toString().equalsIgnoreCase("Physical")) {
        depositoryFlag = "P";
        dematId = RedemptionFragment.folioEditText.getText().toString();
      } else if (RedemptionFragment.txnModeEditText.getText().toString().equalsIgnoreCase("CDSL")) {
        depositoryFlag = "C";
        dematId = "";
      } else if (RedemptionFragment.txnModeEditText.getText().toString().equalsIgnoreCase("NSDL")) {
        depositoryFlag = "N";
        dematId = "";
      } else {
        depositoryFlag = "";
        dematId = "";
      }

      // dpc is Y only when getMfdMfi is mfi and the DPC field reads Yes, both compared ignoring
      // case; every other combination gives N.
      if (session.getMfdMfi().equalsIgnoreCase("mfi") && RedemptionFragment.dpcEditText.getText().toString()
          .equalsIgnoreCase("Yes"))
        dpc = "Y";
      else
        dpc = "N";

      // allUnits is Y only when the field reads Yes, ignoring case, and it decides which branch
      // below fills amount, units and remarks.
      if (RedemptionFragment.allUnitsEditText.getText().toString().equalsIgnoreCase("Yes"))
        allUnits = "Y";
      else
        allUnits = "N";

      // For a partial redemption, exactly one of amount and units is filled, chosen by the amount
      // radio button, and the other is sent empty. Example: amount radio checked with 5000 typed
      // gives amount "5000" and units "".
      if (allUnits.equalsIgnoreCase("N")) {
        if (RedemptionFragment.amountRadio.isChecked()) {
          amount = RedemptionFragment.amountEditText.getText().toString();
          units = "";
        } else {
          units = RedemptionFragment.unitEditText.getText().toString();
          amount = "";
        }

        remarks = RedemptionFragment.remarksEditText.getText().toString();

      } else {

        // All-units orders tag the remarks: typed text "Urgent" becomes "Urgent|All Units
        // Redemption", and an empty field gives just "All Units Redemption".
        if (RedemptionFragment.remarksEditText.getText().length() > 0)
          remarks = RedemptionFragment.remarksEditText.getText().toString() + "|All Units Redemption";
        else
          remarks = "All Units Redemption";

        // Both values are sent empty, so the all-units flag alone defines the quantity.
        units = amount = "";
      }

      // Seventeen values in fixed order: user ID, password, dpc, sub-broker, the EUIN field,
      // getMfdMfi, the member ID field, amount, units, allUnits, UniqueNo, dematId,
      // depositoryFlag, fundCode, schemeCode, remarks and the stored distributor code.
      String[] param = {session.getUserId(), session.getPassword(), dpc, session.getSubBroker(), RedemptionFragment.euinEditText.getText().toString(),
          session.getMfdMfi(), RedemptionFragment.memberIdEditText.getText().toString(), amount, units, allUnits,
          item.optString("UniqueNo"), dematId, depositoryFlag, RedemptionFragment.fundCode, RedemptionFragment.schemeCode, remarks,
          prefs.getString("DistributorCode", "") };

      new PurchaseBseTask2(activity).execute(param);

      // The dialog closes once the order task has been started; from here the order request is
      // handled by PurchaseBseTask2.
      progressDialog.dismiss();

    } catch (Exception e) {
      progressDialog.dismiss();
      // The order task is not started on this path, so the user is asked to try again.
      Toast.makeText(activity, "Unable to place redemption order. Please try again.", Toast.LENGTH_LONG).show();
      Log.e("Error parssing Result", "Redemption_BSEgetMaxUniqueNo " + e);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();

    // Runs on the UI thread before doInBackground; RedemptionFragment.selectedPosition must be a
    // valid index into DistributorMemberTask.distributors.
    session = DistributorMemberTask.distributors.get(RedemptionFragment.selectedPosition);
  }
}
