package synotor.myproject.AddClient;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import synotor.myproject.AddClient.fetch.UploadFileTask;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;

/**
 * Opened by DownloadFileTask with the downloaded application form: FileName is its saved path (or
 * the download's failure text), DownloadFileName the server's file name. Sign uploads the form for
 * the new client; UploadFileTask then logs that client in.
 */
public class SignActivity extends AppCompatActivity implements View.OnClickListener {

    private String fileName, downloadFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileName = getIntent().getStringExtra("FileName");
        downloadFileName = getIntent().getStringExtra("DownloadFileName");

        setContentView(LayoutIds.activity_sign);
        ((TextView) findViewById(ResourceIds.Name)).setText(fileName);
        findViewById(ResourceIds.Sign).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        new UploadFileTask(this).execute(fileName, downloadFileName);
    }
}
