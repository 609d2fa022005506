/*
 * Offers a choice between logging in as an existing user and registering a new client, then leaves
 * the screen for the chosen flow. Both buttons share the activity itself as their click listener,
 * and both get the same accent background. Back must be pressed twice within two seconds to exit
 * to the home screen.
 */
package synotor.myproject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.Custom.ViewUtils;

public class SelectionActivity extends AppCompatActivity implements View.OnClickListener {
    private Button existingUserButton;
    private Button newUserButton;
    /**
     * This flag is true only during the two-second window after a first Back press.
     */
    private boolean backPressedOnce;

    @Override
    public void onBackPressed() {
        // A second press inside the window sends the user to the launcher instead of to a previous
        // activity.
        if (this.backPressedOnce) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The delayed reset clears the flag after 2000 ms, so a press after that counts as a first
        // press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The branches are chosen by view id, since one listener serves both buttons.
        if (v.getId() == ResourceIds.existing_user) {
            intent = new Intent(this, LoginActivity.class);
        } else if (v.getId() == ResourceIds.new_user) {
            intent = new Intent(this, AddClientActivity.class);
        }
        startActivity(intent);
        // Finishing after starting the target keeps this selection screen out of the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_selection);
        this.existingUserButton = (Button) findViewById(ResourceIds.existing_user);
        this.newUserButton = (Button) findViewById(ResourceIds.new_user);
        this.existingUserButton.setBackgroundDrawable(ViewUtils.createAccentBackground(this));
        this.newUserButton.setBackgroundDrawable(ViewUtils.createAccentBackground(this));
        this.existingUserButton.setOnClickListener(this);
        this.newUserButton.setOnClickListener(this);
    }
}
