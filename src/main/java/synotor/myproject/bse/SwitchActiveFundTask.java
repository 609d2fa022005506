/*
 * Loads the active funds for an AMC and client from a web service into OrderFormFragment's static
 * fund lists, then starts SwitchFundTypeTask for the same AMC. The constructor shows a
 * non-cancelable progress dialog. doInBackground posts eight positional arguments, keeps the raw
 * reply in responseText and keeps the first argument in amcCode. onPostExecute parses the reply as
 * a JSON array. It fills fundItems with every entry in reply order and allFundItems with one entry
 * per distinct code and name pair. Only a fully parsed reply chains to the next task; a failure
 * shows a toast instead.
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.R;
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.model.FundItem;

@SuppressLint("StaticFieldLeak")
public class SwitchActiveFundTask extends AsyncTask<String, Void, String> {
    private InputStream responseStream;
    private HttpResponse httpResponse;
    private String responseText;
    private Activity activity;
    private ProgressDialog progressDialog;
    private JSONObject responseJson;
    /**
     * Holds params[0] from the background call so onPostExecute can pass the same AMC code to
     * SwitchFundTypeTask.
     */
    private String amcCode;
    public SwitchActiveFundTask(Activity activity){
        this.activity=activity;
        progressDialog=new ProgressDialog(activity,R.style.MyTheme);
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
        String url="https://api.example/mobileappservice/IinvestService.asmx/GetActiveFund_BSE";
        HttpClient httpClient=new DefaultHttpClient();
        HttpPost httpPost=new HttpPost(url);
        try {
            List<BasicNameValuePair> strings=new ArrayList<>();
            // Arguments by index: 0 amccode, 1 ClientCode, 2 BSEClientCode, 3 ASONDATE, 4
            // MemberID, 5 ARNNO, 6 distributorcode, 7 reporttype. Fewer than eight throws here and
            // the error is logged.
            strings.add(new BasicNameValuePair("amccode",params[0]));
            strings.add(new BasicNameValuePair("ClientCode",params[1]));
            strings.add(new BasicNameValuePair("BSEClientCode",params[2]));
            strings.add(new BasicNameValuePair("ASONDATE",params[3]));
            strings.add(new BasicNameValuePair("MemberID",params[4]));
            strings.add(new BasicNameValuePair("ARNNO",params[5]));
            strings.add(new BasicNameValuePair("distributorcode",params[6]));
            strings.add(new BasicNameValuePair("reporttype",params[7]));
            amcCode=params[0];
            System.err.println("Switch_BSE"+"FundActiveBSEList "+url+"?amccode="+params[0]+"&ClientCode="+params[1]+"&BSEClientCode="+params[2]+"&ASONDATE="+params[3]+"&MemberID="+params[4]+"&ARNNO="+params[5]+"&distributorcode="+params[6]+"&reporttype="+params[7]);
            httpPost.setEntity(new UrlEncodedFormEntity(strings));
            // On failure httpResponse stays null, so the read below throws, is logged and leaves
            // responseText null, which sends onPostExecute to its error branch.
            httpResponse=httpClient.execute(httpPost);
        }catch (Exception e){
            Log.e("Fail", "Switch_BSE"+"FundActiveBSEList " + e);
        }

        try {
            responseStream=httpResponse.getEntity().getContent();
            // Reads the body as ISO-8859-1 and joins the lines without terminators.
            BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"),8);
            StringBuilder stringBuilder=new StringBuilder();
            String line="";
            while ((line=bufferedReader.readLine())!=null){
                stringBuilder.append(line);
            }
            responseStream.close();
            responseText=stringBuilder.toString();
            System.err.println("response "+responseText);
        }catch (Exception e){
            Log.e("Error Converting Result", "Switch_BSE"+"FundActiveBSEList " + e);
        }finally {
            try {
                if(responseStream!=null) responseStream.close();
            }catch (Exception ignored){
            }
            // Always runs, closing the stream if it was opened and shutting down the client that
            // this call created.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // Both lists are cleared before parsing. A failed run therefore leaves allFundItems
            // empty and fundItems holding only the entries read before the error.
            OrderFormFragment.fundItems.clear();
            OrderFormFragment.allFundItems.clear();
            JSONArray jsonArray= new JSONArray(responseText);
            for (int i=0;i<jsonArray.length();i++){
                responseJson=jsonArray.optJSONObject(i);
                FundItem fundItem=new FundItem();
                // Scheme code and name come from the SCHEME_CODEBSE and SCHEMENAME keys of each
                // array element.
                fundItem.setCode(responseJson.optString("SCHEME_CODEBSE"));
                fundItem.setName(responseJson.optString("SCHEMENAME"));
                OrderFormFragment.fundItems.add(fundItem);
            }
            // keep only distinct scheme code and name pairs
            for(int i=0;i<OrderFormFragment.fundItems.size();i++){
                FundItem fundItem=OrderFormFragment.fundItems.get(i);
                Boolean mem=true;
                // Scans the distinct list for a matching code and name, so the whole pass is
                // quadratic in the number of funds. For example, (A,x),(A,x),(A,y) gives
                // allFundItems (A,x),(A,y), while fundItems keeps all three.
                for (int j=0;j<OrderFormFragment.allFundItems.size();j++){
                    if(fundItem.getCode().equals(OrderFormFragment.allFundItems.get(j).getCode())&&fundItem.getName().equals(OrderFormFragment.allFundItems.get(j).getName())){
                        mem=false;
                        break;
                    }
                }
                // The first occurrence wins, so allFundItems keeps reply order and shares its
                // FundItem objects with fundItems.
                if(mem){
                    OrderFormFragment.allFundItems.add(fundItem);
                }
            }
            progressDialog.dismiss();
            // The next task is started only here, after both lists are built; the error branch
            // does not start it.
            new SwitchFundTypeTask(activity).execute(amcCode);
        }catch (Exception e){
            progressDialog.dismiss();
            // Also reached when responseText is null because the request or the read failed.
            Toast.makeText(activity, "Unable to load funds", Toast.LENGTH_SHORT).show();
            Log.e("Error parssing Result", "Switch_BSE"+"FundActiveBSEList " + e);
        }

    }
}
