/*
 * Fetches the client list for a distributor, member and client code from a web service, stores it
 * in two static lists and then starts PurchaseAmcBseListTask. doInBackground posts the three
 * execute() arguments as form fields and keeps the raw reply in responseText. It returns null, so
 * onPostExecute reads that field instead of its parameter. onPostExecute parses the reply as a
 * JSON array of ClientItem objects. Whether or not parsing succeeds, it dismisses
 * PurchaseFragment's shared progress dialog and launches the next task with the stored distributor
 * code and the first entry of PurchaseMemberTask.distributors.
 */
package synotor.myproject.bse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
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
import synotor.myproject.fragments.PurchaseFragment;
import synotor.myproject.model.ClientItem;

@SuppressLint("StaticFieldLeak")
public class BseClientListTask extends AsyncTask<String, Void, String> {
    private InputStream responseStream;
    private HttpResponse httpResponse;
    private String responseText;
    private Activity activity;
    private SharedPreferences sharedPreferences;
    private JSONObject responseJson;
    /**
     * Static and rebuilt by every run: onPostExecute clears it, then fills it in reply order with
     * no de-duplication.
     */
    public static ArrayList<ClientItem> clientList=new ArrayList<>();
    /**
     * Gets the same ClientItem references as clientList, but only after the whole array parses, so
     * a parse error leaves it empty while clientList may hold the items read before the error.
     */
    public static ArrayList<ClientItem> clientListCopy=new ArrayList<>();
    public BseClientListTask(Activity activity){
        this.activity=activity;
        // Opens the app-name preferences file so onPostExecute can read the saved DistributorCode
        // for the chained task.
        sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.app_name), activity.MODE_PRIVATE);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String url="https://api.example/mobileappservice/IinvestService.asmx/GetBSEClientList_BSE";
        HttpClient httpClient=new DefaultHttpClient();
        HttpPost httpPost=new HttpPost(url);
        try {
            List<BasicNameValuePair> strings=new ArrayList<>();
            // Expects at least three arguments in this order: distributor code, member id, client
            // code. A shorter array throws here, the error is logged, and no request is sent.
            strings.add(new BasicNameValuePair("distributorcode",params[0]));
            strings.add(new BasicNameValuePair("MemberId",params[1]));
            strings.add(new BasicNameValuePair("ClientCode",params[2]));
            System.err.println("Purchase_BSE"+"ClientList "+url+"?distributorcode="+params[0]+"&MemberId="+params[1]+"&ClientCode="+params[2]);
            httpPost.setEntity(new UrlEncodedFormEntity(strings));
            // On any failure in this block httpResponse stays null, so the next block throws on
            // getEntity, logs it and leaves responseText null.
            httpResponse=httpClient.execute(httpPost);
        }catch (Exception e){
            Log.e("Fail", "Purchase_BSE"+"ClientList " + e);
        }

        try {
            responseStream=httpResponse.getEntity().getContent();
            // Decodes the body as ISO-8859-1 and joins the lines without their terminators; the
            // later JSON parse does not need the line breaks.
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
            Log.e("Error Converting Result", "Purchase_BSE"+"ClientList " + e);
        } finally {
            try {
                if (responseStream != null)
                    responseStream.close();
            } catch (Exception ignored) {
            }
            // Runs whether or not reading succeeded, closing the stream and shutting down the
            // client that this call created.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            clientList.clear();
            clientListCopy.clear();
            // If responseText is null or is not a JSON array, this throws and control moves to the
            // catch branch. An empty array clears both lists and still chains.
            JSONArray jsonArray= new JSONArray(responseText);
            for (int i=0;i<jsonArray.length();i++){
                responseJson=jsonArray.optJSONObject(i);
                ClientItem clientItem=new ClientItem();
                // optString returns an empty string for a missing key, so an entry without
                // ClientCode or AppName1 still becomes an item.
                clientItem.setCode(responseJson.optString("ClientCode"));
                clientItem.setName(responseJson.optString("AppName1"));
                clientList.add(clientItem);
            }
            clientListCopy.addAll(clientList);
            PurchaseFragment.progressDialog.dismiss();
            // The next task gets the saved DistributorCode (empty if it was never stored) and the
            // ARN number of the first member in PurchaseMemberTask.distributors.
            new PurchaseAmcBseListTask(activity).execute(sharedPreferences.getString("DistributorCode",""),PurchaseMemberTask.distributors.get(0).getArnNumber());
        }catch (Exception e){
            PurchaseFragment.progressDialog.dismiss();
            Toast.makeText(activity, "Unable to load client list", Toast.LENGTH_LONG).show();
            // Chains exactly as the success path does, so a failed client list does not stop the
            // AMC list from loading.
            new PurchaseAmcBseListTask(activity).execute(sharedPreferences.getString("DistributorCode",""),PurchaseMemberTask.distributors.get(0).getArnNumber());
            Log.e("Error parssing Result", "Purchase_BSE"+"ClientList " + e);
        }

    }
}
