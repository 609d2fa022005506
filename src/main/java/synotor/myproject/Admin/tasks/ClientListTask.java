/*
 * Fetches the clients or families of a given type for the logged-in admin and shows them in the
 * client list fragment. The constructor shows a blocking progress dialog. doInBackground posts the
 * stored admin credentials plus the requested type and parses the reply into json. onPostExecute
 * rebuilds the two shared static lists, binds a new adapter to the fragment's static list view and
 * dismisses the dialog. It depends on a login having saved Admin_DistributorCode, Admin_UserType
 * and Admin_UserCode in the app preferences, and on the fragment's static views being set.
 */
package synotor.myproject.Admin.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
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

import synotor.myproject.Admin.adapter.ClientListAdapter;
import synotor.myproject.Admin.fragment.ClientListFragment;
import synotor.myproject.Admin.models.ClientInfo;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;

@SuppressLint("StaticFieldLeak")
public class ClientListTask extends AsyncTask<String, Void, String> {
    private Activity activity;
    private HttpResponse response;
    private SharedPreferences prefs;
    /**
     * jsonObject only holds the row currently being read in the loop.
     */
    private JSONObject json, jsonObject;
    private InputStream stream;
    private String responseText;
    private ProgressDialog progressDialog;

    /**
     * Static and public, so the lists and adapter outlive the task and are shared by every
     * instance; each completed run clears and refills both lists. clients holds every parsed row,
     * and displayedClients is the separate list the adapter shows.
     */
    public static ArrayList<ClientInfo> clients = new ArrayList<>();
    public static ArrayList<ClientInfo> displayedClients = new ArrayList<>();
    public static ClientListAdapter adapter;

    /**
     * Shows the progress dialog at construction, so the task has to be created on the UI thread.
     * The dialog can't be cancelled and keeps the screen on until onPostExecute dismisses it.
     */
    public ClientListTask(Activity activity) {
        this.activity = activity;
        prefs = this.activity.getSharedPreferences(this.activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this.activity, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost =new HttpPost("http://service.example/mobileappservice/IinvestService.asmx/ClientTypeWiseDetail");
        try{
            List<NameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair("distributorcode", prefs.getString("Admin_DistributorCode","")));
            list.add(new BasicNameValuePair("LoginType", prefs.getString("Admin_UserType","")));
            list.add(new BasicNameValuePair("ClientType",strings[0]));
            list.add(new BasicNameValuePair("userid", prefs.getString("Admin_UserCode","")));
            System.err.println("http://service.example/mobileappservice/IinvestService.asmx/ClientTypeWiseDetail"+list);
            httpPost.setEntity(new UrlEncodedFormEntity(list));
            response = client.execute(httpPost);
        }catch (Exception e){
            // There is no return here: response stays null, the next block throws and logs, and
            // json stays null, so onPostExecute shows the no-record state.
            Log.e("Fail", "ClientList "+e);
        }
        try{
            stream = response.getEntity().getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            stream.close();
            responseText = sb.toString();
            json = new JSONObject(responseText);
        }catch(Exception e){
            Log.e("Error Converting Result", "ClientList "+e);
        }finally{
            try{
                if (stream != null) stream.close();
            }catch(Exception ignored){
            }
            // Releases the client's connections whether the body was read or reading failed.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try{
            // Clearing first keeps repeated runs from adding the same rows twice.
            clients.clear(); displayedClients.clear();
            // If json is null this throws, and the catch shows the no-record view.
            JSONArray arr = json.optJSONArray("Table");
            for (int i = 0; i < arr.length(); i++){
                jsonObject = arr.getJSONObject(i);
                ClientInfo clientInfo = new ClientInfo();
                // individual clients carry CLIENTCODE, families carry FAMILYCODE
                if(jsonObject.has("CLIENTCODE")){
                    clientInfo.setCode(jsonObject.optString("CLIENTCODE"));
                    clientInfo.setName(jsonObject.optString("CLIENTNAME"));
                    clientInfo.setPan(jsonObject.optString("PANNO"));
                    clientInfo.setPassword(jsonObject.optString("PASSWORD"));
                }else {
                    // Family rows use differently cased keys (FamilyName, PANNo) from client rows.
                    clientInfo.setCode(jsonObject.optString("FAMILYCODE"));
                    clientInfo.setName(jsonObject.optString("FamilyName"));
                    clientInfo.setPan(jsonObject.optString("PANNo"));
                    clientInfo.setPassword(jsonObject.optString("PASSWORD"));
                }
                ClientListTask.this.clients.add(clientInfo);
            }
            if (ClientListTask.this.clients.size() > 0) {
                // displayedClients gets the same ClientInfo objects in a separate list, so
                // removing entries from it leaves clients intact.
                ClientListTask.this.displayedClients.addAll(ClientListTask.this.clients);
                adapter = new ClientListAdapter(activity, displayedClients);
                // ClientListFragment.clientList and noRecordText are static and must already point
                // to views when this runs.
                ClientListFragment.clientList.setAdapter(adapter);
                ClientListFragment.clientList.setVisibility(View.VISIBLE);
                ClientListFragment.noRecordText.setVisibility(View.GONE);
            } else {
                // An empty Table array shows the no-record text instead of the list.
                ClientListFragment.clientList.setVisibility(View.GONE);
                ClientListFragment.noRecordText.setVisibility(View.VISIBLE);
            }
            progressDialog.dismiss();
        }catch(Exception e){
            // Rows parsed before the failure stay in clients, but the list is hidden.
            progressDialog.dismiss();
            ClientListFragment.clientList.setVisibility(View.GONE);
            ClientListFragment.noRecordText.setVisibility(View.VISIBLE);
            Log.e("Error Parsing Result", "ClientList "+e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
