/*
 * Shows a back button and three text links; two of the links open ImageActivity with a "Value"
 * extra that selects which web page it loads, and the back button finishes the activity.
 */
package synotor.myproject.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;

public class GetStartedActivity extends AppCompatActivity {
    private AppCompatImageView backButton;
    private AppCompatTextView topRatedText;
    private AppCompatTextView amcText;
    private AppCompatTextView inviteaText;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_get_started);
        backButton = findViewById(ResourceIds.back);
        topRatedText = findViewById(ResourceIds.toprated);
        amcText = findViewById(ResourceIds.amc);
        inviteaText = findViewById(ResourceIds.invidea);
        // Back only finishes this activity, returning to whatever screen started it.
        backButton.setOnClickListener(view -> {
            finish();
        });
        // The "toprated" and "amc" strings must match ImageActivity's case-insensitive checks on
        // "Value"; any other string would open that screen with no branch selected and nothing
        // loaded.
        topRatedText.setOnClickListener(view -> {
            Intent get = new Intent(GetStartedActivity.this, ImageActivity.class);
            get.putExtra("Value", "toprated");
            startActivity(get);
        });
        amcText.setOnClickListener(view -> {
            Intent get = new Intent(GetStartedActivity.this, ImageActivity.class);
            get.putExtra("Value", "amc");
            startActivity(get);
        });
        inviteaText.setOnClickListener(view -> {

        });

    }
}
