package synotor.myproject.AddClient;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import synotor.myproject.AddClient.fetch.UploadFileTask;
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

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView fileView = new TextView(this);
        fileView.setText(fileName);
        layout.addView(fileView);
        Button signButton = new Button(this);
        signButton.setId(ResourceIds.Sign);
        signButton.setText("Sign");
        signButton.setOnClickListener(this);
        layout.addView(signButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View view) {
        new UploadFileTask(this).execute(fileName, downloadFileName);
    }
}
