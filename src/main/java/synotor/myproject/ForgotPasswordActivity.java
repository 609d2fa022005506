/*
 * Collects a distributor code, a user name and, when asked for, a user type, checks them, and
 * starts one of three background password tasks. onCreate first checks connectivity. With no
 * network it shows a blocking dialog that finishes the activity, and it binds no views. Otherwise
 * it binds the views, applies per-brand styling keyed on the app_name string, and prefills a
 * stored distributor code. A stored code, or leaving a non-empty code field, starts
 * FetchHierarchyTask, whose static types list feeds the user-type picker. The public static inputs
 * and dialogs are cleared in onDestroy only when their context resolves to this activity.
 */
package synotor.myproject;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import synotor.myproject.Admin.tasks.FetchHierarchyTask;
import synotor.myproject.Admin.adapter.SelectionAdapter;
import synotor.myproject.Custom.NetworkUtils;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.async.BranchForgotPasswordTask;
import synotor.myproject.async.ClientForgotPasswordTask;
import synotor.myproject.async.ClientPasswordResetTask;

@SuppressLint("StaticFieldLeak")
public class ForgotPasswordActivity extends AppCompatActivity {
    private Button submitButton, backButton;
    /**
     * Public static, so they can be reached without an instance. onCreate reassigns them on each
     * network-available start, and onDestroy nulls all three only if the distributor code field
     * belongs to this instance.
     */
    public static EditText distributorCodeField, userNameField,userTypeField;

    private ImageView logoView;

    private View distributorCodeLayout;
    /**
     * A new non-cancelable dialog is created and shown on each valid submit, and nothing in this
     * class dismisses it except onDestroy.
     */
    public static ProgressDialog progressDialog;
    
    /**
     * Taken from the "Flag" intent extra. When true, the user type field is shown and required,
     * and its value decides which reset task the submit button starts.
     */
    private boolean showUserType;

    private SharedPreferences pref;
    private String noInternetMessage;
    private AlertDialog msg_Dialog;
    /**
     * Rebuilt each time the picker opens, and handed to SelectionAdapter together with
     * userTypeField.
     */
    public static AlertDialog searchDialog;
    private TextView title_txt;
    private RelativeLayout scrollLayout;
    private LinearLayout logoLayout;
    private View tp_view;

    /**
     * Re-checks a field after each edit, choosing the check by the watched view's id. onCreate
     * attaches it only to the distributor code and user name fields, so the user type is checked
     * only when submit is pressed.
     */
    private class FieldWatcher implements TextWatcher {

        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Any other id falls through with no effect.
            int id = view.getId();
            if (id == ResourceIds.DistributorCode) {
                validateDistributorCode();
            } else if (id == ResourceIds.UserName) {
                validateUserName();
            }
        }
    }

    /**
     * Asks for focus and, only if the view accepted it, forces the soft keyboard to show. A failed
     * check therefore leaves the cursor in the field that failed. The soft input mode stays set on
     * the window after this call.
     */
    private void focusField(View view) {

        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Builds a new picker over FetchHierarchyTask.types. It is called only from the user type
     * field's click listener, and only once types holds at least one entry.
     */
    private void showDistributorSearchDialog() {

        searchDialog =new AlertDialog.Builder(ForgotPasswordActivity.this).create();

        View view = View.inflate(ForgotPasswordActivity.this, LayoutIds.dialog_list, null);

        final EditText search = (EditText) view.findViewById(ResourceIds.Search);
        final RecyclerView list = (RecyclerView) view.findViewById(ResourceIds.List);
        list.setLayoutManager(new LinearLayoutManager(this));

        // Resets the shared cachedItems to the full types list, so a filter typed into an earlier
        // picker does not carry over into this one.
        FetchHierarchyTask.cachedItems.clear();
        FetchHierarchyTask.cachedItems.addAll(FetchHierarchyTask.types);

        // The adapter is given the cachedItems list itself. Refilling that list and then calling
        // notifyDataSetChanged is how the view updates.
        final SelectionAdapter selectionAdapter = new SelectionAdapter(FetchHierarchyTask.cachedItems, userTypeField, searchDialog);
        list.setAdapter(selectionAdapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds cachedItems from scratch on every change by case-insensitive substring
                // match. For example, if types held "Admin" and "Branch", typing "AD" lowercases
                // to "ad" and keeps only "Admin".
                FetchHierarchyTask.cachedItems.clear();
                String constraint = search.getText().toString().toLowerCase();

                // An empty query restores every item instead of showing an empty list.
                if (constraint.length() == 0) {
                    FetchHierarchyTask.cachedItems.addAll(FetchHierarchyTask.types);
                } else {
                    for (int num_txt = 0; num_txt < FetchHierarchyTask.types.size(); num_txt++) {

                        String item = FetchHierarchyTask.types.get(num_txt);
                        if (item.toLowerCase().contains(constraint)) {
                            FetchHierarchyTask.cachedItems.add(item);
                        }
                    }
                }
                // The adapter holds this same list object, so notifying after the refill is enough
                // to redraw with the filtered items.
                selectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchDialog.setView(view, 0, 0, 0, 0);
        // The open animation is set on the window's attributes before show, so it applies when the
        // dialog first appears.
        searchDialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        searchDialog.show();
    }

    /**
     * Input made only of whitespace counts as empty. On failure it sets the field error and moves
     * focus there, and on success it clears the error. The boolean lets the submit handler chain
     * checks with &&, which stops at the first failure, so only the first bad field gets focus and
     * an error on each click.
     */
    private boolean validateDistributorCode() {

        if ((distributorCodeField.getText().toString().trim()).isEmpty()) {

            distributorCodeField.setError(getString(StringResources.err_msg_DistributorCode));
            focusField(distributorCodeField);
            return false;
        } else {

            distributorCodeField.setError(null);
            return true;
        }
    }

    /**
     * Same rule as validateDistributorCode, applied to the user name. The FieldWatcher also calls
     * it after every edit of that field.
     */
    private boolean validateUserName() {

        if ((userNameField.getText().toString().trim()).isEmpty()) {

            userNameField.setError(getString(StringResources.err_msg_UserName));
            focusField(userNameField);
            return false;
        } else {

            userNameField.setError(null);
            return true;
        }
    }
    /**
     * Called only from the submit handler when showUserType is true. No watcher re-runs it while
     * the user types or picks a value.
     */
    private boolean validateUserType() {

        if ((userTypeField.getText().toString().trim()).isEmpty()) {

            userTypeField.setError(getString(StringResources.err_msg_user_type));
            focusField(userTypeField);
            return false;
        } else {

            userTypeField.setError(null);
            return true;
        }
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it. With isFinish true, OK also finishes
     * the activity, which is how the no-network path in onCreate ends the screen.
     */
    public void showDialog(String msg, final boolean isFinish) {

        msg_Dialog = new AlertDialog.Builder(ForgotPasswordActivity.this).create();

        msg_Dialog.setMessage(msg);
        msg_Dialog.setCancelable(false);
        msg_Dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                        if (isFinish) {

                            finish();
                        }
                    }
                });

        msg_Dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The preferences file is named after the app_name string, so builds with different app
        // names read different stores. Both "LoginLabel" and "DistributorCode" are read from it
        // below.
        pref = getSharedPreferences(getString(StringResources.app_name), MODE_PRIVATE);


        // This brand gets its own layout. Every findViewById below uses the same ids for either
        // layout, and the later branch for this name only restyles the two buttons.
        if ( getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 22")) {
            setContentView(LayoutIds.activity_sre_forgotpassword);
        }else {
            setContentView(LayoutIds.activity_forgotpassword);
        }
        showUserType=false;
        // Only prints the "GoTo" extra. Nothing else in this class reads it.
        System.out.println("pref.getInt "+getIntent().getIntExtra("GoTo",0));


        // With no network, the OK button closes the activity. No views are bound and no listeners
        // are set in that case, so the fields and buttons stay unassigned.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {

            noInternetMessage = getResources().getString(StringResources.no_internet_connection);
            showDialog(noInternetMessage, true);
        } else {

            title_txt =  (TextView) findViewById(ResourceIds.title);
            // The "LoginLabel" preference alone decides whether the title is shown. It defaults to
            // hidden when the key is absent.
            if (pref.getBoolean("LoginLabel",false)){
                title_txt.setVisibility(View.VISIBLE);
            }else {
                title_txt.setVisibility(View.GONE);
            }

            scrollLayout = (RelativeLayout) findViewById(ResourceIds.scroll_ll);
            logoLayout = (LinearLayout) findViewById(ResourceIds.LogoLayout);
            tp_view = (View) findViewById(ResourceIds.tpView);

            logoView = (ImageView) findViewById(ResourceIds.Logo);

            distributorCodeLayout = findViewById(ResourceIds.DistributorCodeLayout);
            distributorCodeField = (EditText) findViewById(ResourceIds.DistributorCode);
            userNameField = (EditText) findViewById(ResourceIds.UserName);
            userTypeField = (EditText) findViewById(ResourceIds.UserType);

            submitButton = (Button) findViewById(ResourceIds.Submit);
            submitButton.setBackgroundDrawable(ViewUtils.createAccentBackground(ForgotPasswordActivity.this));
            backButton = (Button) findViewById(ResourceIds.Back);
            backButton.setBackgroundDrawable(ViewUtils.createAccentBackground(ForgotPasswordActivity.this));

            distributorCodeField.addTextChangedListener(new FieldWatcher(distributorCodeField));
            userNameField.addTextChangedListener(new FieldWatcher(userNameField));
            // A stored "DistributorCode" is prefilled and its input is hidden, so
            // validateDistributorCode always passes. The hierarchy fetch then starts at once
            // instead of waiting for a focus change.
            if(pref.getString("DistributorCode","").length()>0){
                distributorCodeField.setText(pref.getString("DistributorCode",""));
                distributorCodeLayout.setVisibility(View.GONE);
                distributorCodeField.setVisibility(View.GONE);
                // With the code row hidden, the user name field takes the rounded box background.
                userNameField.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.edittextboxwithradious));

                new FetchHierarchyTask(ForgotPasswordActivity.this).execute(distributorCodeField.getText().toString());

            }
            // app_name is compared case-insensitively against each brand name in turn, and only
            // the first match applies. A name that matches none keeps the layout's default logo,
            // background and the accent buttons set above.
            if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 1")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_iinvest));
            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 2")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_asian_market_securities));

            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 3")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_assure_securities));

            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 4")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_moneydoctor));

            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 5")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_msipl));

            } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 6")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_sahaj_finserve));

            } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 7")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_investment_tree));

            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 8")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.pravinratilalshareandstockbrokersltd));
                logoLayout.setPadding((int) getResources().getDimension(DimenIds.width30px),0,
                        (int) getResources().getDimension(DimenIds.width30px),0);
                // The layout params are changed in place while still in onCreate, before the first
                // layout pass, so the new height is used when the view is first measured.
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width450px);

            } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 9")){
                scrollLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_bluenew));

                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_santushti));
                logoLayout.setPadding((int) getResources().getDimension(DimenIds.width150px),0,
                        (int) getResources().getDimension(DimenIds.width150px),0);
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);


            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 10")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.vcareinvestments));
                logoView.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.backshadow));
                logoLayout.setPadding((int) getResources().getDimension(DimenIds.width30px),0,
                        (int) getResources().getDimension(DimenIds.width30px),0);
                logoView.setPadding((int) getResources().getDimension(DimenIds.width30px),0,
                        (int) getResources().getDimension(DimenIds.width60px),0);

            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 11")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.pramesh));
                logoLayout.setPadding((int) getResources().getDimension(DimenIds.width30px),0,
                        (int) getResources().getDimension(DimenIds.width30px),0);
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);
                logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);


            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 12")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.invest_plus));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);

            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 13")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_wealth_one_financials));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);
            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 14")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_nr_bagree));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);
            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 15")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_rcshah));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);
            } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 16")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_pentacle_advisor_private_limited));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);

            } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 17")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_param));
                scrollLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_blue));

            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 18")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_rajendra_investments));
                scrollLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_blue1));

            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 19")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_dhanvridhi));
                scrollLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_blue));
            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 20")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_bbhac));
                scrollLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_blue1));

            }
            else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 21")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_shah_wealth_creators));
                scrollLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_blue1));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);

            }
            else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 22")) {

                // These calls overwrite the accent backgrounds set on both buttons earlier in
                // onCreate, so they must stay after those calls. The text color is a fixed hex
                // value.
                submitButton.setBackgroundDrawable(ViewUtils.createPrimaryRoundedBackground(ForgotPasswordActivity.this));
                submitButton.setTextColor(Color.parseColor("#caa319"));

                backButton.setBackgroundDrawable(ViewUtils.createPrimaryRoundedBackground(ForgotPasswordActivity.this));
                backButton.setTextColor(Color.parseColor("#caa319"));
            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 23")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_juri));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);
            }
            else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 24"))
            {
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_horizonfinancialadvisors));
                scrollLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_blue));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);
            }
            else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 25")) {
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_market_hub));
                scrollLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.markethub_bg));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);
                // This brand's background needs white title text and white rounded buttons with
                // the primary dark text color, replacing the accent styling set earlier.
                title_txt.setTextColor(Color.parseColor("#FFFFFF"));
                submitButton.setBackgroundDrawable(ViewUtils.createWhiteRoundedBackground(ForgotPasswordActivity.this));
                submitButton.setTextColor(getResources().getColor(ColorRes.colorPrimaryDark));
                backButton.setBackgroundDrawable(ViewUtils.createWhiteRoundedBackground(ForgotPasswordActivity.this));
                backButton.setTextColor(getResources().getColor(ColorRes.colorPrimaryDark));
            }
            else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 26"))
            {
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_stemwealth));
                scrollLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_blue1));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);
            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 27")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_moneyyatra));
                scrollLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.newbg));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width420px);
                // Only this branch changes tp_view's visibility.
                tp_view.setVisibility(View.VISIBLE);
            }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 28")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_prssb));
                scrollLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_blue1));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width360px);
            } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Brand 29")){
                logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.back_money_guru));
                scrollLayout.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.login_bg));
                logoView.getLayoutParams().height = (int) getResources().getDimension(DimenIds.width360px);
            }






            // Read only after the branding, so the user type field becomes visible only on the
            // network-available path.
            showUserType=getIntent().getBooleanExtra("Flag",false);
            if (showUserType){
                userTypeField.setVisibility(View.VISIBLE);
            }
            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // With the user type required, "admin" in any case sends only the code and
                    // name to ClientForgotPasswordTask, and any other type goes to
                    // BranchForgotPasswordTask with the type as a third argument. Without the
                    // type, ClientPasswordResetTask receives the code and name. The admin check
                    // reads the untrimmed text, while every value passed on is trimmed.
                    if (showUserType) {
                    if (validateDistributorCode() && validateUserName() && validateUserType()) {

                        // Each valid click replaces the static reference with a new dialog that
                        // cannot be cancelled, and shows it before the task starts.
                        progressDialog = new ProgressDialog(ForgotPasswordActivity.this);
                        progressDialog.setMessage("Forgot Password...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        if (userTypeField.getText().toString().equalsIgnoreCase("admin")) {

                            new ClientForgotPasswordTask(ForgotPasswordActivity.this).execute(distributorCodeField.getText().toString().trim(), userNameField.getText().toString().trim());

                        }else {
                            new BranchForgotPasswordTask(ForgotPasswordActivity.this).execute(distributorCodeField.getText().toString().trim(), userNameField.getText().toString().trim(),userTypeField.getText().toString().trim());

                        }
                        }
                    }else {
                        // The same && chain without the user type check. The code and name must
                        // both be non-empty before the dialog and task start.
                        if (validateDistributorCode() && validateUserName()) {

                            progressDialog = new ProgressDialog(ForgotPasswordActivity.this);
                            progressDialog.setMessage("Forgot Password...");
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            new ClientPasswordResetTask(ForgotPasswordActivity.this).execute(distributorCodeField.getText().toString().trim(), userNameField.getText().toString().trim());


                        }
                    }
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @SuppressLint("SetTextI18n")
                public void onClick(View view) {
                    // Uses the activity's normal back handling, which closes this screen.
                    onBackPressed();
                }
            });

            distributorCodeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // The fetch runs each time focus leaves a non-empty code field, even when the
                    // code has not changed since the last fetch.
                    if (!hasFocus) {

                        if (distributorCodeField.getText().toString().length() > 0) {

                            new FetchHierarchyTask(ForgotPasswordActivity.this).execute(distributorCodeField.getText().toString());
                        }
                    }
                }
            });

            userTypeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Until FetchHierarchyTask.types holds entries, a click shows a toast instead
                    // of the picker. Because types is static, entries left from an earlier fetch
                    // also open the picker.
                    if (FetchHierarchyTask.types.size() > 0) {

                        showDistributorSearchDialog();
                    } else {

                        Toast.makeText(ForgotPasswordActivity.this, "Please enter valid distributor code", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches this activity or a context that is not a
     * wrapper. For example, a dialog whose themed wrapper sits around this activity gives true.
     * One built on a later instance unwraps past that instance to its base context and gives
     * false.
     */
    private boolean ownedHere(Context c) {
        while (c instanceof ContextWrapper && c != this) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c == this;
    }

    @Override
    protected void onDestroy() {
        // The static references may already point to dialogs or views of a newer instance of this
        // activity. The ownership check stops this instance's onDestroy from dismissing or
        // clearing those.
        if (progressDialog != null && ownedHere(progressDialog.getContext())) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (searchDialog != null && ownedHere(searchDialog.getContext())) {
            searchDialog.dismiss();
            searchDialog = null;
        }
        // All three fields come from the same inflated layout, so the distributor code field's
        // context stands for the user name and user type fields too.
        if (distributorCodeField != null && ownedHere(distributorCodeField.getContext())) {
            distributorCodeField = null;
            userNameField = null;
            userTypeField = null;
        }
        super.onDestroy();
    }
}
