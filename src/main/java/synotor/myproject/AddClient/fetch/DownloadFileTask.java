/*
 * Downloads the file whose URL CreateClientTask saved under FileLocation into a folder on external
 * storage, then opens SignActivity with the local path. onPreExecute shows a horizontal progress
 * dialog, and doInBackground copies the stream and publishes whole-number percentages that
 * onProgressUpdate passes to the dialog. onPostExecute dismisses the dialog, starts SignActivity
 * and finishes the current activity. downloadFileName is set on the background thread and read in
 * onPostExecute.
 */
package synotor.myproject.AddClient.fetch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import synotor.myproject.AddClient.SignActivity;
import synotor.myproject.StringResources;

@SuppressLint("StaticFieldLeak")
public class DownloadFileTask extends AsyncTask<String, String, String> {

    private ProgressDialog progressDialog;
    private String storageDirectory, savedFileName, downloadFileName;
    @SuppressLint("StaticFieldLeak")
    private Activity activity;
    private SharedPreferences preferences;

    public DownloadFileTask(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public String doInBackground(String... param) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // An empty or missing FileLocation makes the URL constructor throw, so the task ends
            // in the catch and returns the error text.
            URL urlString = new URL(preferences.getString("FileLocation", ""));
            URLConnection urlConnection = urlString.openConnection();
            urlConnection.connect();
            // Used only for progress; when the server sends no length this is -1 and no progress
            // is published.
            int downloadLength = urlConnection.getContentLength();
            inputStream = new BufferedInputStream(urlString.openStream(), 8192);
            Time time = new Time();
            time.setToNow();
            savedFileName = preferences.getString("FileLocation", "").substring(preferences.getString("FileLocation", "").lastIndexOf('/') + 1);
            downloadFileName = savedFileName;
            // The long time plus the int is evaluated before any string joins, so the random value
            // is added to the milliseconds: 5000 ms and Math.random() 0.423 (ceil to 43) give
            // 5043_form.pdf.
            savedFileName = time.toMillis(false) + ((int) Math.ceil(Math.random() * 100)) + "_" + savedFileName;
            // Both branches build the same path: the external storage root followed by a folder
            // named after the app_name string.
            if (Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)) {
                storageDirectory = Environment.getExternalStorageDirectory() + "/" +  activity.getResources().getString(StringResources.app_name) + "/";
            } else {
                storageDirectory = Environment.getExternalStorageDirectory() + "/" +  activity.getResources().getString(StringResources.app_name) + "/";
            }
            File storagePath = new File(storageDirectory);
            if (!storagePath.exists()) {
                storagePath.mkdirs();
            }
            outputStream = new FileOutputStream(storageDirectory + savedFileName);
            byte[] data = new byte[1024];
            long total = 0;
            int count;
            // Copies in 1 KB chunks; total is a long, so total * 100 stays exact for large files.
            // For example, 512 of 2048 bytes publishes 25.
            while ((count = inputStream.read(data)) != -1) {
                total += count;
                if (downloadLength > 0) {
                    publishProgress("" + (int) ((total * 100) / downloadLength));
                    Log.d("Download File", "Progress: " + (int) ((total * 100) / downloadLength));
                }
                outputStream.write(data, 0, count);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            return storageDirectory + savedFileName;
        } catch (Exception e) {
            Log.e("Fail", "DownloadFile " + e);
        } finally {
            try {
                if (outputStream != null) outputStream.close();
            } catch (Exception ignored) {
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (Exception ignored) {
            }
        }
        // On failure this text goes to SignActivity as FileName in place of a path, and
        // downloadFileName is still null if the failure came before it was set.
        return "Something went wrong";
    }

    @Override
    public void onPostExecute(String result) {
        progressDialog.dismiss();
        Intent intent = new Intent(activity, SignActivity.class);
        intent.putExtra("FileName", result);
        intent.putExtra("DownloadFileName", downloadFileName);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onProgressUpdate(String... progress) {
        // Values are percentages from 0 to 100, which matches the dialog's default maximum.
        progressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Created here rather than in the constructor, so the dialog exists only once execute is
        // called; onPostExecute and onProgressUpdate depend on it being set.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
