/*
 * Runs the login screen: it picks a layout and branding from the app name string, checks the
 * entered fields, and starts one of two background login tasks behind a progress dialog that
 * cannot be cancelled. A boolean mode flag switches between plain user login (distributor code,
 * user name, password) and back-office login, which also needs a user type picked from a
 * searchable list dialog fed by FetchHierarchyTask's static lists. Shared preferences decide
 * whether the title, the back-office button and a saved distributor code are shown. With no
 * network, only a closing message is shown and no views are looked up. Back presses go to another
 * screen or need a second press within two seconds.
 */
package synotor.myproject;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import synotor.myproject.Activity.MainActivity;
import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.Admin.adapter.SelectionAdapter;
import synotor.myproject.Admin.tasks.FetchHierarchyTask;
import synotor.myproject.Admin.tasks.LoginTask;
import synotor.myproject.Custom.NetworkUtils;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.async.PatternLoginTask;

@SuppressLint("StaticFieldLeak")
public class LoginActivity extends AppCompatActivity {

    /**
     * Dialog built by showMessage; it is reassigned on every call.
     */
    private AlertDialog dlg;
    /**
     * Set only when onCreate finds no network, then shown through showMessage.
     */
    private String strNoNetwork;
    private TextView txt_title;
    private RelativeLayout scroll_ll;
    private LinearLayout layout_logo;
    private View layout_tp,layout_dc;
    private ImageView img_logo;
    /**
     * Public and static, so code outside this class can reach these fields without an instance;
     * each onCreate that finds a network points them at the newest layout's views.
     */
    public static EditText edtDistributor,edtUser,edtPassword,edtUserType;
    public static CheckBox checkRememberMe;
    /**
     * Shown just before a login task starts; nothing in this class dismisses it.
     */
    public static ProgressDialog progressDialog;
    private Button btnLogin,btnAdminLogin,btnAddClient;
    private SharedPreferences pref;
    private TextView txtForgotPassword;
    /**
     * adminMode false sends login through PatternLoginTask with three fields; true sends it
     * through LoginTask with the user type as a fourth. wasDoubleBackAlreadyPressed is true only
     * during the two seconds after a first back press.
     */
    private boolean adminMode,wasDoubleBackAlreadyPressed;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the network check, so onBackPressed can use pref even when the no-network
        // path skips every other setup step.
        pref = this.getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);

        // Both layouts must hold every view id looked up below, because the lookups run the same
        // way whichever layout was set.
        if(getResources().getString(R.string.app_name).equalsIgnoreCase("XYZ Funds")){
            setContentView(R.layout.activity_sre_login);

        }else {
            setContentView(R.layout.activity_login);
        }

        adminMode = false;
        // Prints the "GoTo" int extra, or 0 when the launching intent has none.
        System.out.println("pref.getInt "+getIntent().getIntExtra("GoTo",0));

        // Without a network, only the message with finish=true is shown; every view field stays
        // unset and no listeners are attached.
        if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
            strNoNetwork = getResources().getString(R.string.no_internet_connection);
            showMessage(strNoNetwork, true);
        }else {
            txt_title = (TextView) findViewById(R.id.title);
            if (pref.getBoolean("LoginLabel", false)) {
                txt_title.setVisibility(View.VISIBLE);
            } else {
                txt_title.setVisibility(View.GONE);
            }
            scroll_ll = (RelativeLayout) findViewById(R.id.scroll_ll);
            layout_logo = (LinearLayout) findViewById(R.id.LogoLayout);
            layout_tp = findViewById(R.id.tpView);
            img_logo = (ImageView) findViewById(R.id.Logo);
            layout_dc = findViewById(R.id.DistributorCodeLayout);
            edtDistributor = (EditText) findViewById(R.id.DistributorCode);
            edtUser = (EditText) findViewById(R.id.UserName);
            edtPassword = (EditText) findViewById(R.id.Password);
            edtUserType = (EditText) findViewById(R.id.UserType);
            txtForgotPassword = (TextView) findViewById(R.id.ForgotPassword);
            btnLogin = (Button) findViewById(R.id.Login);
            // Each button first gets the accent background; some of the branding branches below
            // replace it.
            btnLogin.setBackgroundDrawable(ViewUtils.createAccentBackground(this));
            btnAdminLogin = (Button) findViewById(R.id.AdminLogin);
            btnAdminLogin.setBackgroundDrawable(ViewUtils.createAccentBackground(this));
            btnAddClient = (Button) findViewById(R.id.AddClient);
            btnAddClient.setBackgroundDrawable(ViewUtils.createAccentBackground(this));
            checkRememberMe = (CheckBox) findViewById(R.id.RememberMe);

            // Each edit re-checks the field at once, so its error appears as soon as it is left
            // blank and clears once text is typed; the user type field has no watcher and is
            // checked only when login is pressed.
            edtDistributor.addTextChangedListener(new ValidationWatcher(edtDistributor));
            edtUser.addTextChangedListener(new ValidationWatcher(edtUser));
            edtPassword.addTextChangedListener(new ValidationWatcher(edtPassword));

            // The back-office button is made visible only when the "Admin" preference is true;
            // otherwise it keeps the layout's visibility.
            if (pref.getBoolean("Admin",false)) {
                btnAdminLogin.setVisibility(View.VISIBLE);
            }

            // A saved distributor code fills the field and hides it with its container, so the
            // user name box becomes the top box and gets the top-rounded background.
            if ((pref.getString("DistributorCode", "")).length() > 0) {
                edtDistributor.setText(pref.getString("DistributorCode", ""));
                layout_dc.setVisibility(View.GONE);
                edtDistributor.setVisibility(View.GONE);
                edtUser.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextboxwithtopradious));
                // The hierarchy fetch starts here at once because the hidden code field will not
                // lose focus, which is the other place that starts it.
                new FetchHierarchyTask(LoginActivity.this).execute(edtDistributor.getText().toString());

            }
            // Per-brand logo, background and styling, chosen by the app name
            if (getResources().getString(R.string.app_name).equalsIgnoreCase("Northwind Desk")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_iinvest));
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("BLUE RIVER TRADING")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_asian_market_securities));
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Harbor Brokerage")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_assure_securities));
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Coin Clinic")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_moneydoctor));
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("ABCPL")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_msipl));
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Lotus Capital")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_sahaj_finserve));
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Growth Grove")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_investment_tree));
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Example Equity Traders Pvt")) {
                // For this name the logo area gets equal side padding and a fixed logo height,
                // with no vertical padding.
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.pravinratilalshareandstockbrokersltd));
                layout_logo.setPadding((int) getResources().getDimension(R.dimen.width30px), 0, (int) getResources().getDimension(R.dimen.width30px), 0);
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width450px);
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Serenity")) {
                scroll_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bluenew));
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_santushti));
                layout_logo.setPadding((int) getResources().getDimension(R.dimen.width150px), 0, (int) getResources().getDimension(R.dimen.width150px), 0);
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width420px);
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Sample Trust Funds")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.vcareinvestments));
                img_logo.setBackgroundDrawable(getResources().getDrawable(R.drawable.backshadow));
                layout_logo.setPadding((int) getResources().getDimension(R.dimen.width30px), 0, (int) getResources().getDimension(R.dimen.width30px), 0);
                img_logo.setPadding((int) getResources().getDimension(R.dimen.width30px), 0, (int) getResources().getDimension(R.dimen.width60px), 0);
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Orion")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.pramesh));
                layout_logo.setPadding((int) getResources().getDimension(R.dimen.width30px), 0, (int) getResources().getDimension(R.dimen.width30px), 0);
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width420px);
                img_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Capital Prime")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.invest_plus));
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width420px);
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("FIRST FORTUNE PARTNERS")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_wealth_one_financials));
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width420px);
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("XY HOLDINGS")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_nr_bagree));
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width420px);
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("ABTrust")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_rcshah));
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width420px);
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("HEXAGON CONSULTANTS PVT LTD")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_pentacle_advisor_private_limited));
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width420px);
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Summit Assets")) {
                scroll_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue));
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_param));
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Kingfisher Ventures")) {
                scroll_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue1));
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_rajendra_investments));
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Prosperra")) {
                scroll_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue));
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_dhanvridhi));
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("EXAMPLE MERCHANTS & SONS")) {
                scroll_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue1));
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_bbhac));
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Sample Prosperity Builders")) {
                scroll_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue1));
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_shah_wealth_creators));
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width420px);
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("XYZ Funds")) {
                btnLogin.setBackgroundDrawable(ViewUtils.createPrimaryRoundedBackground(this));
                btnLogin.setTextColor(Color.parseColor("#caa319"));
                btnAdminLogin.setBackgroundDrawable(ViewUtils.createPrimaryRoundedBackground(this));
                btnAdminLogin.setTextColor(Color.parseColor("#caa319"));
                checkRememberMe.setTextColor(getResources().getColor(R.color.colorAccent));
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("SAMPLE COUNSEL GROUP")) {
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_juri));
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width420px);
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Meridian Planning Partners")) {
                scroll_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue));
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_horizonfinancialadvisors));
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width420px);
            } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("QR POOLED ASSETS")) {
                scroll_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.markethub_bg));
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_market_hub));
                // The white text, white check box tint and white button backgrounds suit the dark
                // background set just above; icon tints on the three fields use the dark primary
                // color.
                txtForgotPassword.setTextColor(Color.parseColor("#FFFFFF"));
                checkRememberMe.setTextColor(Color.parseColor("#FFFFFF"));
                txt_title.setTextColor(Color.parseColor("#FFFFFF"));
                edtUser.setCompoundDrawableTintList(getResources().getColorStateList(R.color.colorPrimaryDark));
                edtPassword.setCompoundDrawableTintList(getResources().getColorStateList(R.color.colorPrimaryDark));
                edtUserType.setCompoundDrawableTintList(getResources().getColorStateList(R.color.colorPrimaryDark));
                btnLogin.setBackgroundDrawable(ViewUtils.createWhiteRoundedBackground(this));
                btnAdminLogin.setBackgroundDrawable(ViewUtils.createWhiteRoundedBackground(this));
                btnLogin.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                btnAdminLogin.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                checkRememberMe.setButtonTintList(getResources().getColorStateList(R.color.colorWhite));
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Root Capital Planners")) {
                scroll_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue1));
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_stemwealth));
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width420px);
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Cash Journey")) {
                scroll_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.newbg));
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_moneyyatra));
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width420px);
                // The tpView block is made visible only in this branch; an app name matching no
                // branch keeps every layout default.
                layout_tp.setVisibility(View.VISIBLE);
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("DEMO-FUNDS")) {
                scroll_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue1));
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_prssb));
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width360px);
            }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Finance Mentor")) {
                scroll_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                img_logo.setImageDrawable(getResources().getDrawable(R.drawable.back_money_guru));
                img_logo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.width360px);
            }

            // The && chain stops at the first blank field, so only that field gets an error and
            // focus. Example: code "D1" with a blank user name sets the user name error and the
            // password is never checked. The values are trimmed before they are passed to the
            // task.
            btnLogin.setOnClickListener(v -> {
                if (adminMode){
                    if (validateDistributorCode() && validateUserName() && validatePassword() && validateUserType()) {
                        // The dialog is built fresh for every attempt and cannot be cancelled, so
                        // it stays up until code outside this listener dismisses it.
                        progressDialog = new ProgressDialog(LoginActivity.this);
                        progressDialog.setMessage("Validate Login Credentials...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        new LoginTask(LoginActivity.this).execute(edtDistributor.getText().toString().trim(),edtUser.getText().toString().trim(),edtPassword.getText().toString().trim(),edtUserType.getText().toString().trim());
                    }
                }else {
                    if (validateDistributorCode() && validateUserName() && validatePassword()) {
                        progressDialog = new ProgressDialog(LoginActivity.this);
                        progressDialog.setMessage("Validate Login Credentials...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        new PatternLoginTask(LoginActivity.this).execute(edtDistributor.getText().toString().trim(), edtUser.getText().toString().trim(), edtPassword.getText().toString().trim());
                    }
                }
            });

            btnAdminLogin.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Every tap flips the mode, so the button text and user type field's
                    // visibility below always match adminMode.
                    adminMode = !adminMode;

                    // Fields are cleared only when no distributor code is saved, so a saved,
                    // hidden code survives the switch; the user type text is never cleared here.
                    if ((pref.getString("DistributorCode", "")).length() == 0) {
                        edtDistributor.setText("");
                        edtUser.setText("");
                        edtPassword.setText("");
                        checkRememberMe.setChecked(false);

                        // Errors are cleared after the texts are emptied because each setText("")
                        // fires that field's watcher, which would otherwise flag the now empty
                        // fields.
                        edtDistributor.setError(null);
                        edtUser.setError(null);
                        edtPassword.setError(null);
                    }
                    if (adminMode) {
                        btnAdminLogin.setText("User Login");
                        edtUserType.setVisibility(View.VISIBLE);
                    } else {
                        btnAdminLogin.setText("Back Office Login");
                        edtUserType.setVisibility(View.GONE);
                    }
                }
            });


            edtDistributor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Each time the field loses focus with text in it, a new FetchHierarchyTask
                    // starts for that code, even if the code has not changed.
                    if(!hasFocus) {
                        if(edtDistributor.getText().toString().length()>0)
                            new FetchHierarchyTask(LoginActivity.this).execute(edtDistributor.getText().toString());
                    }
                }
            });

            edtUserType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty FetchHierarchyTask.types list shows a toast instead of opening an
                    // empty selection dialog.
                    if(FetchHierarchyTask.types.size()>0) {
                        showDistributorSearchDialog();

                    }else {
                        Toast.makeText(LoginActivity.this, "Please enter valid distributor code", Toast.LENGTH_LONG).show();

                    }
                }
            });

            txtForgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                    // The current mode goes to ForgotPasswordActivity as the boolean extra "Flag".
                    i.putExtra("Flag",adminMode);
                    startActivity(i);
                }
            });

            btnAddClient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, AddClientActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Whitespace-only input counts as empty. On failure the error is set and the field is focused;
     * on success any old error is cleared. The other three validators follow the same pattern,
     * each for its own field.
     */
    private boolean validateDistributorCode() {
        if (edtDistributor.getText().toString().trim().isEmpty()) {
            edtDistributor.setError(getString(R.string.err_msg_DistributorCode));
            focusAndShowKeyboard(edtDistributor);
            return false;
        } else {
            edtDistributor.setError(null);
        }
        return true;
    }

    private boolean validatePassword() {
        if (edtPassword.getText().toString().trim().isEmpty()) {
            edtPassword.setError(getString(R.string.err_msg_Password));
            focusAndShowKeyboard(edtPassword);
            return false;
        } else {
            edtPassword.setError(null);
        }
        return true;
    }

    private boolean validateUserName() {
        if (edtUser.getText().toString().trim().isEmpty()) {
            edtUser.setError(getString(R.string.err_msg_UserName));
            focusAndShowKeyboard(edtUser);
            return false;
        } else {
            edtUser.setError(null);
        }
        return true;
    }

    private boolean validateUserType() {
        if (edtUserType.getText().toString().trim().isEmpty()) {
            edtUserType.setError(getString(R.string.err_msg_user_type));
            focusAndShowKeyboard(edtUserType);
            return false;
        } else {
            edtUserType.setError(null);
        }
        return true;
    }

    /**
     * The soft keyboard mode is set only when the view actually takes focus, and the mode then
     * stays on the window for later focus changes.
     */
    private void focusAndShowKeyboard(View view) {
        if(view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One watcher per field, holding that field so afterTextChanged can run its validator; a view
     * id with no matching case does nothing.
     */
    private class ValidationWatcher implements TextWatcher {

        private View view;

        private ValidationWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Switches on the watched view's id, not on the edited text.
            switch (view.getId()) {
                case R.id.DistributorCode:
                    validateDistributorCode();
                    break;
                case R.id.UserName:
                    validateUserName();
                    break;
                case R.id.Password:
                    validatePassword();
                    break;

            }
        }
    }

    /**
     * Public and static so code outside this class can reach the open user type dialog; it is also
     * handed to the adapter in showDistributorSearchDialog.
     */
    public static AlertDialog alert1;
    /**
     * Builds a new dialog on every call and fills it with the full user type list before any
     * search text is typed.
     */
    private void showDistributorSearchDialog() {
        alert1 = new AlertDialog.Builder(this).create();
        View v = View.inflate(this, R.layout.dialog_list, null);
        final EditText edtSearch = (EditText) v.findViewById(R.id.Search);
        RecyclerView list =(RecyclerView)v.findViewById(R.id.List);
        list.setLayoutManager(new LinearLayoutManager(this));
        // cachedItems is reset to a full copy of types, so a filter left from an earlier dialog
        // does not carry over.
        FetchHierarchyTask.cachedItems.clear();
        FetchHierarchyTask.cachedItems.addAll(FetchHierarchyTask.types);

        // The adapter keeps the same cachedItems list object, so the filtering below changes what
        // it shows without building a new adapter.
        final SelectionAdapter adapter = new SelectionAdapter(FetchHierarchyTask.cachedItems, edtUserType, alert1);
        list.setAdapter(adapter);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the shown list on every keystroke with a case-insensitive substring
                // match that keeps the order of types. Example: types ["Branch", "Sub Broker"] and
                // search "BRA" gives "bra", which keeps only "Branch"; an empty search restores
                // both.
                FetchHierarchyTask.cachedItems.clear();
                String txtsearch=edtSearch.getText().toString().toLowerCase();
                if (txtsearch.length() == 0) {
                    FetchHierarchyTask.cachedItems.addAll(FetchHierarchyTask.types);
                } else {
                    for (int i = 0; i < FetchHierarchyTask.types.size(); i++) {
                        if (FetchHierarchyTask.types.get(i).toLowerCase().contains(txtsearch)) {
                            FetchHierarchyTask.cachedItems.add(FetchHierarchyTask.types.get(i));
                        }
                    }
                }
                // The adapter's list was changed in place, so notifyDataSetChanged() is what makes
                // the change visible.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The dialog view is set with zero spacing on all four sides.
        alert1.setView(v, 0, 0, 0, 0);
        // The window must exist for this line to work; the animation style is set before show().
        alert1.getWindow().getAttributes().windowAnimations = R.style.SearchDialogAnimation;
        alert1.show();
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out; with finish true, OK also closes
     * this activity, as on the no-network path.
     */
    public void showMessage(String message, final boolean finish) {
        dlg = new AlertDialog.Builder(this).create();
        dlg.setMessage(message);
        dlg.setCancelable(false);
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (finish)
                    finish();
            }
        });
        dlg.show();
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // The "Selection" preference comes first: when it is true, back always opens
        // SelectionActivity and closes this screen, whatever the app name.
        if (pref.getBoolean("Selection", false)) {
            intent = new Intent(this, SelectionActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (getResources().getString(R.string.app_name).equalsIgnoreCase("Finance Mentor")) {
                // For this one app name, back opens MainActivity in place of the double-press
                // exit.
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // A second back press within two seconds goes to the home screen
                if (wasDoubleBackAlreadyPressed) {
                    // Sends the user to the home screen with a new-task flag and finishes this
                    // activity; the return skips resetting the flag and the toast.
                    Intent intent1 = new Intent(Intent.ACTION_MAIN);
                    intent1.addCategory(Intent.CATEGORY_HOME);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    finish();
                    return;
                }
                this.wasDoubleBackAlreadyPressed = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // Clears the flag after 2000 ms. Example: a press at 0 s shows the toast, a press
                // at 1.5 s goes home, but a second press at 2.5 s only shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wasDoubleBackAlreadyPressed = false;
                    }
                }, 2000);
            }
        }
    }
}
