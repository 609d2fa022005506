/*
 * Gates entry to the main menus behind a drawn unlock pattern kept in private shared preferences
 * named after the app's name string. With no saved pattern, the first drawing of four or more
 * cells is stored as "ConfirmPattern", and a matching second drawing is promoted to "Pattern".
 * Once "Pattern" exists, each drawing is compared against it, and a match opens the admin menu or
 * the regular menu depending on which distributor code is stored. The forgot-pattern link wipes
 * the local database tables and the stored credentials and pattern keys, then returns to login.
 * The background and an extra view vary with the configured app name.
 */
package synotor.myproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amnix.materiallockview.MaterialLockView;

import java.util.List;

import synotor.myproject.Admin.AdminMenuActivity;
import synotor.myproject.Custom.DatabaseHelper;

public class PatternLockActivity extends Activity {
    private TextView messageView, forgotPatternView;
    private MaterialLockView patternView;
    private SharedPreferences prefs;
    private RelativeLayout rootLayout;
    private View tpView;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(synotor.myproject.LayoutIds.activity_pattern_lock);
        messageView = (TextView) findViewById(ResourceIds.TextMessage);
        this.forgotPatternView = (TextView) findViewById(ResourceIds.ForgotPattern);
        // The same preferences file, keyed by the app name string, must be used for the pattern
        // and distributor-code keys that other screens read.
        this.prefs = getSharedPreferences(getString(StringResources.app_name), Context.MODE_PRIVATE);
        this.tpView=findViewById(ResourceIds.tpView);

        // The prompt reflects setup state only at creation time; the listener updates it during
        // the two-step setup.
        if (this.prefs.getString("Pattern", "").length() > 0) {
            messageView.setText("Draw pattern to unlock:");
        } else {
            messageView.setText("Create pattern");
        }
        this.patternView = (MaterialLockView) findViewById(ResourceIds.pattern);
        this.rootLayout = (RelativeLayout) findViewById(ResourceIds.Layout);

        // Background selection is by case-insensitive app name; any name not matched keeps the
        // layout's default background.
        if (getResources().getString(StringResources.app_name).equalsIgnoreCase("ALPHA CAPITAL")) {
            this.rootLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.markethub_bg));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Beta Wealth")) {
            this.rootLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.newbg));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Gamma Wealth")) {
            this.rootLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.splash_bg));
        }
        // tpView stays as the layout declares it unless the app name matches this one branch.
        if(getResources().getString(StringResources.app_name).equalsIgnoreCase("Beta Wealth")){
            tpView.setVisibility(View.VISIBLE);
        }
        this.patternView.setOnPatternListener(new com.amnix.materiallockview.MaterialLockView.OnPatternListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                // The branches are checked in order: unlock against a saved pattern, then
                // confirmation of a pending setup pattern, then the minimum-length rule, then
                // storing a new setup pattern. So the four-dot minimum is enforced only when no
                // setup pattern is pending.
                if (prefs.getString("Pattern", "").length() > 0) {
                    // Comparison ignores case, so stored and drawn strings differing only in
                    // letter case still unlock.
                    if (simplePattern.equalsIgnoreCase(prefs.getString("Pattern", ""))) {
                        patternView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                        patternView.clearPattern();
                        Intent intent = null;
                        // An admin distributor code takes precedence, so a user holding both codes
                        // always lands on the admin menu.
                        if (prefs.getString("Admin_DistributorCode","").length()>0) {
                            intent = new Intent(PatternLockActivity.this, AdminMenuActivity.class);
                        } else if (prefs.getString("DistributorCode", "").length() > 0) {
                            intent = new Intent(PatternLockActivity.this, MenuActivity.class);
                        }
                        startActivity(intent);
                        // Finishing removes the lock screen from the back stack, so Back from the
                        // menu cannot return here.
                        finish();
                    } else {
                        patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    }
                } else if (prefs.getString("ConfirmPattern", "").length() > 0) {
                    if (simplePattern.equalsIgnoreCase(prefs.getString("ConfirmPattern", ""))) {
                        // Saving "Pattern" here means the next launch takes the unlock branch
                        // instead of the setup branches.
                        prefs.edit().putString("Pattern", simplePattern).apply();
                        patternView.clearPattern();
                        Intent intent = null;
                        if (prefs.getString("Admin_DistributorCode","").length()>0) {
                            intent = new Intent(PatternLockActivity.this, AdminMenuActivity.class);
                        } else if (prefs.getString("DistributorCode", "").length() > 0) {
                            intent = new Intent(PatternLockActivity.this, MenuActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    }
                } else if (simplePattern.length() < 4) {
                    messageView.setText("Connect at least four dots");
                    patternView.clearPattern();
                } else {
                    // The first valid drawing is only provisional; the next drawing is checked
                    // against it in the branch above.
                    prefs.edit().putString("ConfirmPattern", simplePattern).apply();
                    patternView.clearPattern();
                    messageView.setText("Confirm pattern");
                }
                super.onPatternDetected(pattern, simplePattern);
            }
        });
        this.forgotPatternView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both table operations reuse one helper, and it is closed before navigating away.
                DatabaseHelper dbh = new DatabaseHelper(PatternLockActivity.this);
                dbh.clearAllTables(dbh.getWritableDatabase());
                dbh.resetSegmentTables(dbh.getWritableDatabase());
                dbh.close();
                // Emptying "Pattern" and "ConfirmPattern" makes the next visit to this screen
                // start setup from scratch. Zeroing the fetch counters and RememberMe sets the
                // login flow back to its initial state.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("PrevMSTARID", "");
                editor.putString("MSTARIDDate", "");
                editor.putString("ConfirmPattern", "");
                editor.putString("Pattern", "");
                editor.putString("DistributorCode", "");
                editor.putString("UserCode", "");
                editor.putString("Password", "");
                editor.putString("Family", "");
                editor.putString("Password", "");
                editor.putInt("Fetch_Api", 0);
                editor.putInt("Fetch_MF_Sagment_Summary", 0);
                editor.putBoolean("RememberMe", false);
                editor.apply();
                Intent intent = new Intent(PatternLockActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
