/*
 * Gets the next unique order number from a web service, then submits a switch order through
 * PurchaseBseTask using the fields of OrderFormFragment's form. onPreExecute takes the selected
 * member from SwitchMemberTask.distributors at OrderFormFragment.selectedPosition. That member
 * supplies the user id for the request and the user id, password and sub-broker for the order.
 * doInBackground posts the user id, the member id field and the saved distributor code, keeping
 * the raw reply in responseText. onPostExecute reads UniqueNo from the first element of the
 * reply's JSON array and derives the holder type, all-units flag, amount or units and remark
 * before launching the order. A null reply shows a toast instead.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.R;
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.model.BseMember;

@SuppressLint("StaticFieldLeak")
public class SwitchMaxUniqueNoTask extends AsyncTask<String, Void, String> {
    private InputStream responseStream;
    private HttpResponse httpResponse;
    private String responseText;
    private Activity activity;
    private ProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;
    /**
     * Set on the UI thread in onPreExecute before doInBackground reads it, so the member chosen
     * when execute() is called is the one used for both the request and the order.
     */
    private BseMember session;
    private JSONObject responseJson;
    public SwitchMaxUniqueNoTask(Activity activity){
        this.activity=activity;
        // Both the request and the chained order read the saved DistributorCode from this file,
        // defaulting to an empty string.
        sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.app_name), activity.MODE_PRIVATE);
        progressDialog=new ProgressDialog(activity,R.style.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs before doInBackground. selectedPosition must index an entry of distributors, or
        // this throws before any request is made.
        session=SwitchMemberTask.distributors.get(OrderFormFragment.selectedPosition);
    }

    @Override
    protected String doInBackground(String... params) {
        String url="https://api.example/mobileappservice/IinvestService.asmx/getMaxUniqueNo_BSE";
        HttpClient httpClient=new DefaultHttpClient();
        HttpPost httpPost=new HttpPost(url);
        try {
            List<BasicNameValuePair> strings=new ArrayList<>();
            strings.add(new BasicNameValuePair("userid",session.getUserId()));
            // Reads the member id straight from the form field, so the value sent is whatever the
            // field holds when the request is built.
            strings.add(new BasicNameValuePair("MemberId",OrderFormFragment.memberIdEdit.getText().toString()));
            strings.add(new BasicNameValuePair("distributorcode",sharedPreferences.getString("DistributorCode","")));
            System.err.println("Switch_BSE"+"getMaxUniqueNo "+url+"?userid="+session.getUserId()+"&MemberId="+OrderFormFragment.memberIdEdit.getText().toString()+"&distributorcode="+sharedPreferences.getString("DistributorCode",""));
            httpPost.setEntity(new UrlEncodedFormEntity(strings));
            httpResponse=httpClient.execute(httpPost);
        }catch (Exception e){
            progressDialog.dismiss();
            Log.e("Fail", "Switch_BSE"+"getMaxUniqueNo " + e);
            // Returning here leaves responseText null, which onPostExecute turns into a toast.
            return null;
        }

        try {
            responseStream=httpResponse.getEntity().getContent();
            BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"),8);
            StringBuilder stringBuilder=new StringBuilder();
            String line="";
            while ((line=bufferedReader.readLine())!=null){
                stringBuilder.append(line);
            }
            responseStream.close();
            // Set only after the whole body is read, so a read failure above leaves it null.
            responseText=stringBuilder.toString();
            System.err.println("response "+responseText);
        }catch (Exception e){
            progressDialog.dismiss();
            Log.e("Error Converting Result", "Switch_BSE"+"getMaxUniqueNo " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // No reply text means no unique number, so no order is submitted.
        if (responseText == null) {
            progressDialog.dismiss();
            Toast.makeText(activity, "Unable to place switch order. Please try again.", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(responseText);
            // Only the first element is used. An empty array throws here, and the catch closes the
            // dialog and logs the error without a toast.
            responseJson = jsonArray.getJSONObject(0);
            String holdertype = "";
            String folio = "";
            String allunits = "";
            String amount = "";
            String unit = "";
            String remark = "";
            // map the transaction mode to its holder type code
            if(OrderFormFragment.txnModeEdit.getText().toString().equalsIgnoreCase("Physical")){
                holdertype="P";
                // A folio number is sent only for Physical; for CDSL and NSDL it stays empty. Any
                // other mode leaves both holder type and folio empty.
                folio = OrderFormFragment.folioEdit.getText().toString();
            }else if(OrderFormFragment.txnModeEdit.getText().toString().equalsIgnoreCase("CDSL")){
                holdertype="C";
            }else if(OrderFormFragment.txnModeEdit.getText().toString().equalsIgnoreCase("NSDL")){
                holdertype = "N";
            }
            // Any text other than Yes, ignoring case, counts as a partial switch.
            if(OrderFormFragment.redeemAllEdit.getText().toString().equalsIgnoreCase("Yes")){
                allunits="Y";
            }else{
                allunits="N";
            }
            if(allunits.equalsIgnoreCase("N")){
                // For a partial switch exactly one of amount and unit is filled, depending on the
                // radio choice; the other is sent empty.
                if(OrderFormFragment.amountRadio.isChecked()){
                    amount=OrderFormFragment.amountEdit.getText().toString();
                }else{
                    unit=OrderFormFragment.unitEdit.getText().toString();
                }
                remark=OrderFormFragment.remarksEdit.getText().toString();
            }else{
                // For an all-units switch both amount and unit stay empty and the remark is
                // tagged. For example, remarks of "urgent" become "urgent|All Units Switch", and
                // empty remarks become "All Units Switch".
                if(OrderFormFragment.remarksEdit.getText().length()>0){
                    remark=OrderFormFragment.remarksEdit.getText().toString()+"|"+"All Units Switch";
                }else{
                    remark="All Units Switch";
                }
            }

            // Passes 17 arguments in this order: user id, password, sub-broker, EUIN, member id,
            // amount, unit, all-units flag, UniqueNo from the reply, folio, holder type, purchase
            // type, ARN code, folio number, target fund code, remark and distributor code.
            new PurchaseBseTask(activity).execute(session.getUserId(),session.getPassword(),session.getSubBroker(),OrderFormFragment.euinEdit.getText().toString(),OrderFormFragment.memberIdEdit.getText().toString(),
                    amount,unit,allunits,responseJson.optString("UniqueNo"),folio,holdertype,OrderFormFragment.purchaseTypeEdit.getText().toString(),OrderFormFragment.arnCode,OrderFormFragment.folioNumber,OrderFormFragment.toFundCode,remark,sharedPreferences.getString("DistributorCode",""));
            // Dismissed only after the order task has been started.
            progressDialog.dismiss();
        }catch (Exception e){
            progressDialog.dismiss();
            Log.e("Error parssing Result", "Switch_BSE"+"getMaxUniqueNo " + e);
        }

    }
}
