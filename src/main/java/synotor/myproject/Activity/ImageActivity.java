/*
 * Shows one of nine content screens chosen by the "Value" string extra, compared without regard to
 * case. Two values show a drawable inside the scroll view with a title from string resources; the
 * seven others hide the scroll view, configure the WebView and load a fixed web page. Before each
 * page load the code checks connectivity through NetworkUtils, and when offline it shows a dialog
 * that cannot be cancelled, whose button closes the activity through the back button. The back
 * button's listener is set after the branch runs, so every path, including an unmatched value, can
 * still be left.
 */
package synotor.myproject.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import synotor.myproject.Custom.NetworkUtils;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.CustomControl.BoldTextView;
import synotor.myproject.DrawableResIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.StringResources;

/**
 * Serves both as an image viewer and as an in-app page viewer; the two modes differ only in which
 * of webView and scrollView is visible.
 */
public class ImageActivity extends AppCompatActivity {

    /**
     * Title set by each branch; a value that matches no branch leaves whatever the layout shows.
     */
    private BoldTextView titleView;
    /**
     * Made visible only in the seven page-loading branches.
     */
    private WebView webView;
    /**
     * Holds imageView and is made visible only in the two drawable branches.
     */
    private ScrollView scrollView;
    /**
     * The activity's back arrow; clicking it, directly or through the dialog button's
     * performClick, finishes the activity.
     */
    private AppCompatImageView backButton;
    /**
     * Receives the drawable in the two image branches; the web branches leave it untouched.
     */
    private AppCompatImageView imageView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_image);
        titleView = findViewById(ResourceIds.title);
        webView = findViewById(ResourceIds.webView);
        scrollView = findViewById(ResourceIds.scroll);
        backButton = findViewById(ResourceIds.back);
        imageView = findViewById(ResourceIds.image);

        // Every branch reads the extra again; callers must always supply "Value", because
        // equalsIgnoreCase is called on it directly. A value matching no branch sets no title,
        // visibility or content.
        if (getIntent().getStringExtra("Value").equalsIgnoreCase("about_the_company")) {
            titleView.setText(getString(StringResources.about_the_company));
            imageView.setImageResource(DrawableResIds.aboutus);
            // Hiding the WebView and showing the scroll view puts the drawable on screen; each
            // branch sets both views so the result does not depend on the layout's initial
            // visibility.
            webView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else if (getIntent().getStringExtra("Value").equalsIgnoreCase("mfa_s_8rs")) {
            titleView.setText(getString(StringResources.mfa_s_8rs));
            imageView.setImageResource(DrawableResIds.mfas);
            webView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else if (getIntent().getStringExtra("Value").equalsIgnoreCase("recommendedFunds")) {
            titleView.setText("Recommended Funds");
            webView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            // Focus goes to the WebView so key input reaches the page once it loads.
            webView.requestFocus();
            webView.getSettings().setLightTouchEnabled(true);
            // Scripts, geolocation and DOM storage are switched on before loadUrl so the page has
            // them from its first load; each web branch repeats the same settings.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setSoundEffectsEnabled(true);
            // Without a connection nothing is loaded and the dialog explains why; with one, the
            // page loads and no dialog appears.
            if (!NetworkUtils.isNetworkAvailable(ImageActivity.this)) {
                final Dialog dialog = new Dialog(ImageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutIds.dialog);
                // Not cancelable, so the back key and touches outside do not dismiss it; the
                // button is the only way out.
                dialog.setCancelable(false);
                final TextView mDialogText = dialog.findViewById(ResourceIds.msg);
                mDialogText.setText(getString(StringResources.no_internet_connection));
                // Looked up in the dialog's own view tree, so this back id refers to the dialog's
                // button, not the activity's back arrow.
                Button mDialogOK = dialog.findViewById(ResourceIds.back);
                // The accent background is built by ViewUtils for this activity's context.
                mDialogOK.setBackgroundDrawable(ViewUtils.createAccentBackground(ImageActivity.this));
                mDialogOK.setOnClickListener(view -> {
                    dialog.dismiss();
                    // performClick runs the back listener set at the end of onCreate, which
                    // finishes the activity; by the time the user can tap, onCreate has returned
                    // and that listener is in place.
                    backButton.performClick();
                });
                dialog.show();
            } else {
                // Fixed scheme recommendation page, loaded into the WebView only when the check
                // above found a connection.
                webView.loadUrl("https://www.schemes.example/MobileSchemeRecommendation.aspx?bid=YOUR_BROKER_ID");
            }
        } else if (getIntent().getStringExtra("Value").equalsIgnoreCase("marketView")) {
            titleView.setText("Market View");
            webView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            webView.requestFocus();
            webView.getSettings().setLightTouchEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setSoundEffectsEnabled(true);
            if (!NetworkUtils.isNetworkAvailable(ImageActivity.this)) {
                final Dialog dialog = new Dialog(ImageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutIds.dialog);
                dialog.setCancelable(false);
                final TextView mDialogText = dialog.findViewById(ResourceIds.msg);
                mDialogText.setText(getString(StringResources.no_internet_connection));
                Button mDialogOK = dialog.findViewById(ResourceIds.back);
                mDialogOK.setBackgroundDrawable(ViewUtils.createAccentBackground(ImageActivity.this));
                mDialogOK.setOnClickListener(view -> {
                    dialog.dismiss();
                    backButton.performClick();
                });
                dialog.show();
            } else {
                // Market update page, loaded only when a connection is available.
                webView.loadUrl("http://mfservice.example/updation/parameter/par_market_update.jsp");
            }
        } else if (getIntent().getStringExtra("Value").equalsIgnoreCase("ic_knowledge_area")) {
            titleView.setText(getString(StringResources.knowledge_area));
            webView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            webView.requestFocus();
            webView.getSettings().setLightTouchEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setSoundEffectsEnabled(true);
            if (!NetworkUtils.isNetworkAvailable(ImageActivity.this)) {
                final Dialog dialog = new Dialog(ImageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutIds.dialog);
                dialog.setCancelable(false);
                final TextView mDialogText = dialog.findViewById(ResourceIds.msg);
                mDialogText.setText(getString(StringResources.no_internet_connection));
                Button mDialogOK = dialog.findViewById(ResourceIds.back);
                mDialogOK.setBackgroundDrawable(ViewUtils.createAccentBackground(ImageActivity.this));
                mDialogOK.setOnClickListener(view -> {
                    dialog.dismiss();
                    backButton.performClick();
                });
                dialog.show();
            } else {
                // Knowledge base page, loaded into the WebView under the knowledge_area title.
                webView.loadUrl("https://www.mfservice-online.example/knowledgeBase/kbtab.html");
            }
        } else if (getIntent().getStringExtra("Value").equalsIgnoreCase("linkdin")) {
            titleView.setText(getString(StringResources.linked_in));
            webView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            webView.requestFocus();
            webView.getSettings().setLightTouchEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setSoundEffectsEnabled(true);
            if (!NetworkUtils.isNetworkAvailable(ImageActivity.this)) {
                final Dialog dialog = new Dialog(ImageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutIds.dialog);
                dialog.setCancelable(false);
                final TextView mDialogText = dialog.findViewById(ResourceIds.msg);
                mDialogText.setText(getString(StringResources.no_internet_connection));
                Button mDialogOK = dialog.findViewById(ResourceIds.back);
                mDialogOK.setBackgroundDrawable(ViewUtils.createAccentBackground(ImageActivity.this));
                mDialogOK.setOnClickListener(view -> {
                    dialog.dismiss();
                    backButton.performClick();
                });
                dialog.show();
            } else {
                // Profile page loaded from a fixed address.
                webView.loadUrl("https://www.linkedin.com/in/example-profile");
            }
        } else if (getIntent().getStringExtra("Value").equalsIgnoreCase("website")) {
            titleView.setText("Website");
            webView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            webView.requestFocus();
            webView.getSettings().setLightTouchEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setSoundEffectsEnabled(true);
            if (NetworkUtils.isNetworkAvailable(ImageActivity.this))
                webView.loadUrl("http://" + this.getString(StringResources.websitelink) + "/");
            else {
                final Dialog dialog = new Dialog(ImageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutIds.dialog);
                dialog.setCancelable(false);
                final TextView mDialogText = dialog.findViewById(ResourceIds.msg);
                mDialogText.setText(getString(StringResources.no_internet_connection));
                Button mDialogOK = dialog.findViewById(ResourceIds.back);
                mDialogOK.setBackgroundDrawable(ViewUtils.createAccentBackground(ImageActivity.this));
                mDialogOK.setOnClickListener(view -> {
                    dialog.dismiss();
                    backButton.performClick();
                });
                dialog.show();
            }
        } else if (getIntent().getStringExtra("Value").equalsIgnoreCase("toprated")) {
            titleView.setText("Website");
            webView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            webView.requestFocus();
            webView.getSettings().setLightTouchEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setSoundEffectsEnabled(true);
            // Reached from GetStartedActivity's "toprated" link; the page address carries fixed
            // query parameters.
            if (NetworkUtils.isNetworkAvailable(ImageActivity.this))
                webView.loadUrl("https://m.mfservice.example/hc/newtpsch.jsp?bid=YOUR_BROKER_ID&user=YOUR_USER&password=YOUR_PASSWORD&phone=ios");
            else {
                final Dialog dialog = new Dialog(ImageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutIds.dialog);
                dialog.setCancelable(false);
                final TextView mDialogText = dialog.findViewById(ResourceIds.msg);
                mDialogText.setText(getString(StringResources.no_internet_connection));
                Button mDialogOK = dialog.findViewById(ResourceIds.back);
                mDialogOK.setBackgroundDrawable(ViewUtils.createAccentBackground(ImageActivity.this));
                mDialogOK.setOnClickListener(view -> {
                    dialog.dismiss();
                    backButton.performClick();
                });
                dialog.show();
            }
        } else if (getIntent().getStringExtra("Value").equalsIgnoreCase("amc")) {
            titleView.setText("Website");
            webView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            webView.requestFocus();
            webView.getSettings().setLightTouchEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setSoundEffectsEnabled(true);
            // Reached from GetStartedActivity's "amc" link; the scheme details page loads only
            // when online.
            if (NetworkUtils.isNetworkAvailable(ImageActivity.this))
                webView.loadUrl("http://www.mfservice.example/updation/parameter/par_scheme_details.jsp");
            else {
                final Dialog dialog = new Dialog(ImageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutIds.dialog);
                dialog.setCancelable(false);
                final TextView mDialogText = dialog.findViewById(ResourceIds.msg);
                mDialogText.setText(getString(StringResources.no_internet_connection));
                Button mDialogOK = dialog.findViewById(ResourceIds.back);
                mDialogOK.setBackgroundDrawable(ViewUtils.createAccentBackground(ImageActivity.this));
                mDialogOK.setOnClickListener(view -> {
                    dialog.dismiss();
                    backButton.performClick();
                });
                dialog.show();
            }
        }
        // Set after the branch so it applies on every path, including an unmatched value; the
        // offline dialogs depend on it to close the activity.
        backButton.setOnClickListener(view -> {
            finish();
        });
    }

}
