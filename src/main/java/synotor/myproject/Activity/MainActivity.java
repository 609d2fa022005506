/*
 * Serves as the home screen. onCreate inflates the layout, opens the app's private
 * SharedPreferences and registers the activity as the one click listener for fourteen tiles and
 * contact rows. onClick then maps each view id to an Intent. Most tiles open an in-app screen, and
 * the image tiles attach a "Value" string extra for ImageActivity. The contact rows hand off to
 * the dialer, SMS, email or a share target. The portfolio tile reads stored login flags to choose
 * between automatic re-login, the pattern lock, selection or login, and back must be pressed twice
 * within two seconds to leave.
 */
package synotor.myproject.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import synotor.myproject.Admin.tasks.AdminLoginTask;
import synotor.myproject.async.LoginTask;
import synotor.myproject.CustomControl.BoldTextView;
import synotor.myproject.Custom.NetworkUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.LoginActivity;
import synotor.myproject.PatternLockActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.SelectionActivity;
import synotor.myproject.StringResources;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    private AppCompatImageView mfasButton;
    private AppCompatImageView  locateUsButton;
    private AppCompatImageView  portfolioButton;
    private AppCompatImageView  knowledgeAreaButton;
    private AppCompatImageView  recommendedFundsButton;
    private AppCompatImageView  marketViewButton;
    private AppCompatImageView  calculatorsButton;
    private AppCompatImageView  aboutCompanyButton;
    private LinearLayout  callLayout;
    private LinearLayout  messageLayout;
    private LinearLayout  emailLayout;
    private LinearLayout  linkedinLayout;
    private LinearLayout  shareLayout;
    /**
     * Set by the first back press and cleared by a delayed runnable two seconds later; a second
     * press while it is true exits.
     */
    private boolean backPressedOnce;
    private SharedPreferences preferences;
    private BoldTextView  mutualFundButton;

    @Override
    public void onBackPressed() {
        // Example: presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s each show the
        // toast, because the flag was cleared at 2 s.
        if (backPressedOnce) {
            // super.onBackPressed is not called; instead the home screen is launched as a new task
            // and this activity is finished.
            Intent selectorIntent = new Intent(Intent.ACTION_MAIN);
            selectorIntent.addCategory(Intent.CATEGORY_HOME);
            selectorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(selectorIntent);
            finish();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        (new Handler()).postDelayed(new Runnable() {
            @Override public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }


    /**
     * Each branch builds an Intent for the clicked id and falls through to the single
     * startActivity at the end; the portfolio and message branches start and return on their own,
     * and an unknown id returns without starting anything.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        String value;
        if(view.getId()==ResourceIds.mutualFund)
        {
            intent = new Intent(this, GetStartedActivity.class);

        }
        else if(view.getId()==ResourceIds.portfolio)
        {
            // RememberMe means saved credentials are expected; administrator codes are checked
            // before distributor codes, so if both are stored the admin login is used.
            if (preferences.getBoolean("RememberMe",false))
            {
                if (preferences.getString("Admin_DistributorCode","").length()>0)
                {
                    // Online, the stored codes and password are passed to the login task and the
                    // method returns without finishing this activity; offline, the user is sent to
                    // the pattern lock screen instead.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        new AdminLoginTask(this).execute(preferences.getString("Admin_DistributorCode",""),preferences.getString("Admin_UserCode",""),preferences.getString("Admin_Password",""),preferences.getString("Admin_UserType",""));
                        return;
                    }
                    intent = new Intent(this, PatternLockActivity.class);
                }
                else if (preferences.getString("DistributorCode","").length()>0)
                {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        new LoginTask(this).execute(preferences.getString("DistributorCode",""),preferences.getString("UserCode",""),preferences.getString("Password",""));
                        return;
                    }
                    intent = new Intent(this, PatternLockActivity.class);
                }
                else
                {
                    // RememberMe is set but no code of either kind is stored, so the click does
                    // nothing.
                    return;
                }
            }
            else if (preferences.getBoolean("Selection",false))
            {
                intent = new Intent(this, SelectionActivity.class);
            }
            else
            {
                intent = new Intent(this, LoginActivity.class);
            }

            // Only the portfolio branch finishes this activity, so back from the next screen does
            // not return here; the other tiles leave it on the back stack.
            startActivity(intent);
            finish();
            return;
        }
        else if(view.getId()==ResourceIds.recommendedFunds)
        {
            // The image tiles share ImageActivity and differ only in the "Value" string extra they
            // attach.
            intent = new Intent(this, ImageActivity.class);
            value = "recommendedFunds";
            intent.putExtra("Value",value);
        }
        else if(view.getId()==ResourceIds.marketView)
        {
            intent = new Intent(this, ImageActivity.class);
            value = "marketView";
            intent.putExtra("Value",value);
        }
        else if(view.getId()==ResourceIds.knowledgeArea)
        {
            intent = new Intent(this, ImageActivity.class);
            value = "ic_knowledge_area";
            intent.putExtra("Value",value);
        }
        else if(view.getId()==ResourceIds.calculators)
        {
            intent = new Intent(this, CalculatorActivity.class);
            value = "ic_knowledge_area";
            intent.putExtra("Value",value);
        }
        else if(view.getId()==ResourceIds.locateUs)
        {
            intent = new Intent(this, LocatUsActivity.class);

        }
        else if(view.getId()==ResourceIds.aboutTheCompany)
        {
            intent = new Intent(this, ImageActivity.class);
            value = "about_the_company";
            intent.putExtra("Value",value);
        }
        else if(view.getId()==ResourceIds.mfasRs)
        {
            intent = new Intent(this, ImageActivity.class);
            value = "mfa_s_8rs";
            intent.putExtra("Value",value);
        }
        else if(view.getId()==ResourceIds.call)
        {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call, so
            // no call permission is needed.
            intent = new Intent(Intent.ACTION_DIAL);
            value = "9000000000";
            intent.setData(Uri.parse("tel: +91 " +value));
        }
        else if(view.getId()==ResourceIds.message)
        {
            value = "9000000000";
            // Started and returned here directly; the sms_body extra prefills the message text.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms: +91 "+value));
            intent.putExtra("sms_body", "MGLOAN");
            startActivity(intent);
            return;
        }
        else if(view.getId()==ResourceIds.email)
        {
            // The recipient comes from a string resource, and the later setType call replaces this
            // one, so the MIME type sent is message/rfc822; the chooser wrapper lets the user pick
            // the mail app.
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            value = getString(StringResources.email);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" + value});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Enquiry from Mobile App");
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent = Intent.createChooser(intent, "");
        }
        else if(view.getId()==ResourceIds.linkdin)
        {
            intent = new Intent(this, ImageActivity.class);
            value = "linkdin";
            intent.putExtra("Value",value);
        }
        else if(view.getId()==ResourceIds.share)
        {
            // The shared text embeds the app name and a store link built from this package's name
            // at run time.
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Hello Sir,\nYou can download " + getString(StringResources.app_name) + " Android app for managing your Financial portfolio . " +
                            "\nYou can download it from:- https://play.google.com/store/apps/details?id="   + getApplicationContext().getPackageName() + "&hl=en");

        }
        else
        {
            return;
        }

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main);
        // The preferences file is named after the app_name string, the same name AddClientActivity
        // opens, so both screens read one shared store.
        this.preferences = getSharedPreferences(getString(StringResources.app_name), Context.MODE_PRIVATE);
        this.mutualFundButton = findViewById(ResourceIds.mutualFund);
        this.portfolioButton = findViewById(ResourceIds.portfolio);
        this.recommendedFundsButton = findViewById(ResourceIds.recommendedFunds);
        this.marketViewButton = findViewById(ResourceIds.marketView);
        this.calculatorsButton = findViewById(ResourceIds.calculators);
        this.knowledgeAreaButton = findViewById(ResourceIds.knowledgeArea);
        this.locateUsButton = findViewById(ResourceIds.locateUs);
        this.aboutCompanyButton = findViewById(ResourceIds.aboutTheCompany);
        this.mfasButton = findViewById(ResourceIds.mfasRs);
        this.callLayout = findViewById(ResourceIds.call);
        this.messageLayout = findViewById(ResourceIds.message);
        this.emailLayout = findViewById(ResourceIds.email);
        this.linkedinLayout = findViewById(ResourceIds.linkdin);
        this.shareLayout = findViewById(ResourceIds.share);
        // Every view routes clicks to onClick, which tells them apart by id.
        mutualFundButton.setOnClickListener(this);
        this.portfolioButton.setOnClickListener(this);
        this.recommendedFundsButton.setOnClickListener(this);
        this.marketViewButton.setOnClickListener(this);
        this.calculatorsButton.setOnClickListener(this);
        this.knowledgeAreaButton.setOnClickListener(this);
        this.locateUsButton.setOnClickListener(this);
        this.aboutCompanyButton.setOnClickListener(this);
        this.mfasButton.setOnClickListener(this);
        this.callLayout.setOnClickListener(this);
        this.messageLayout.setOnClickListener(this);
        this.emailLayout.setOnClickListener(this);
        this.linkedinLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
    }
}
