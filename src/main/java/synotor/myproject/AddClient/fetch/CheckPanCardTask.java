/*
 * Asks the remote service whether a PAN is already registered and, if it is, sends the user to the
 * login screen. The constructor shows a blocking progress dialog at once. doInBackground posts the
 * PAN typed into FirstApplicationFragment.pan1 and keeps the raw reply in the response field.
 * onPostExecute parses that field on the UI thread and dismisses the dialog on every path. The
 * value returned by doInBackground is not used; the response field is the only link between the
 * two phases.
 */
package synotor.myproject.AddClient.fetch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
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
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import synotor.myproject.LoginActivity;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;
import synotor.myproject.AddClient.bankdetails.FirstApplicationFragment;
import synotor.myproject.Custom.ViewUtils;

@SuppressLint("StaticFieldLeak")
public class CheckPanCardTask extends AsyncTask<String, Void, String> {
    private InputStream inputStream;
    private HttpResponse httpResponse;
    private ProgressDialog progressDialog;
    private String response;
    private Activity activity;

    public CheckPanCardTask(Activity activity) {
        this.activity = activity;
        // The dialog is shown here rather than in onPreExecute, so it appears as soon as the task
        // is constructed; being non-cancelable, only onPostExecute removes it.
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
    protected String doInBackground(String... param) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpEntityEnclosingRequestBase httpPost = new HttpPost("http://mfreports.example/mobileappservice/IinvestService.asmx/BSE_Check_Panno");
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("distributorcode", "V0029"));
            // Reads the PAN from a static view in FirstApplicationFragment, so that view must
            // exist when the task runs; otherwise the exception lands in the catch below and no
            // request is sent.
            params.add(new BasicNameValuePair("PANNo", FirstApplicationFragment.pan1.getText().toString()));
            System.err.println("CheckPanCard http://mfreports.example/mobileappservice/IinvestService.asmx/BSE_Check_Panno" + params);
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            // If anything above fails, httpResponse stays null, so the next block throws, logs,
            // and leaves response null.
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            Log.e("Fail", "CheckPanCard " + e);
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            // Decodes the body as ISO-8859-1; readLine drops line breaks, so a multi-line body is
            // joined into one string.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            response = sb.toString();
            System.err.println("response " + response);
        } catch (Exception e) {
            Log.e("Error Converting Result", "CheckPanCard " + e);
        } finally {
            // Closes the stream again when reading stopped partway; after a normal read it was
            // already closed above.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.e("Fail", "CheckPanCard " + e);
                }
            }
        }
        return null;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Expects a JSON array and looks only at its first object; a null response, a
            // non-array body or an empty array throws and is handled by the catch below.
            JSONArray jsonArray = new JSONArray(response);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            // optString gives an empty string for a missing key, so only the value true, in any
            // letter case, counts as registered; anything else just closes the progress dialog.
            if (jsonObject.optString("ClientAvailable").equalsIgnoreCase("true")) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutIds.dialog);
                // Not cancelable, so the button is the only way out and it always leads to login.
                dialog.setCancelable(false);
                TextView dialogMessage = dialog.findViewById(ResourceIds.msg);
                dialogMessage.setText("You are already registered. Please login with your user id and password.");
                Button btnUpdate = dialog.findViewById(ResourceIds.update);
                btnUpdate.setText(activity.getString(StringResources.ok));
                btnUpdate.setBackgroundDrawable(ViewUtils.createAccentBackground(activity));
                btnUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts LoginActivity and finishes the current activity before dismissing
                        // this dialog.
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            progressDialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            Log.e("Error parssing Result", "CheckPanCard " + e);
        }
    }


}
