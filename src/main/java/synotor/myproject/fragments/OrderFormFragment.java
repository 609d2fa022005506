/*
 * A fragment that runs a multi-field order form: it inflates the form, resets its shared static
 * state, and starts SwitchMemberTask to load member codes. Each picker field opens a list dialog
 * through onClick. Most of these dialogs have a case-insensitive search box that filters a working
 * copy of a source list. Those source lists (amcNames, allFundItems, toFundTypes, the task client
 * lists) are not filled in this class, so a picker whose gate list is still empty does nothing
 * when tapped. On place order, the validators run in a fixed short-circuit order, and only when
 * all pass is SwitchMaxUniqueNoTask started. Almost every field is public static, so its value
 * outlives the fragment instance and other classes can reach it. That is why onCreateView must
 * reset the codes and limits before anything else reads them.
 */
package synotor.myproject.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.R;
import synotor.myproject.adapter2.CatalogListAdapter;
import synotor.myproject.adapter2.DistributorListAdapter2;
import synotor.myproject.adapter2.DistributorSelectionAdapter;
import synotor.myproject.adapter2.ItemSelectionAdapter;
import synotor.myproject.adapter2.OptionListAdapter;
import synotor.myproject.adapter2.OptionPickerAdapter;
import synotor.myproject.adapter2.RateListAdapter;
import synotor.myproject.adapter2.SchemeListAdapter;
import synotor.myproject.adapter2.SelectionListAdapter;
import synotor.myproject.adapter2.StringPickerAdapter;
import synotor.myproject.adapter2.SubmitListAdapter;
import synotor.myproject.adapter2.YesNoAdapter2;
import synotor.myproject.bse.RedemptionBalanceTask;
import synotor.myproject.bse.SwitchAmcBseTask;
import synotor.myproject.bse.SwitchBseClientListTask;
import synotor.myproject.bse.SwitchClientListTask;
import synotor.myproject.bse.SwitchMaxUniqueNoTask;
import synotor.myproject.bse.SwitchMemberTask;
import synotor.myproject.model.AmcItem;
import synotor.myproject.model.FundItem;
import synotor.myproject.model.SchemeItem;

/**
 * Lint suppression covers the views, dialogs and lists held in static fields, which outlive this
 * fragment instance.
 */
@SuppressLint({"SimpleDateFormat", "StaticFieldLeak"})
public class OrderFormFragment extends Fragment implements View.OnClickListener
{
    // Passed as the first argument to RedemptionBalanceTask when the ARN box is checked. It is
    // reset to an empty string in onCreateView and not assigned anywhere else in this class.
    public static String amcCode;
    // The checkbox listener starts the redemption-balance task only when this has at least one
    // character, so an empty code makes checking the box do nothing.
    public static String arnCode;
    // Holds whichever picker dialog was opened last; every show method overwrites it with a new
    // instance. Being public static, it is reachable from outside the fragment.
    public static AlertDialog dialog;
    public static EditText redeemAllEdit;
    public static EditText amountEdit;
    public static EditText remarksEdit;
    public static EditText dpcEdit;
    // Sent to both tasks started by the ARN checkbox; reset to an empty string on each
    // onCreateView.
    public static String fundCode;
    public static EditText unitEdit;
    // Zero means "no limit" for every bound below. A lower bound of zero also disables its
    // matching upper bound, because the validators only look at the max inside the branch for a
    // non-zero min.
    public static Double minQuantity;
    public static Double maxQuantity;
    // The primary amount range; validateAmount uses it whenever minAmount is non-zero.
    public static Double minAmount;
    public static Double maxAmount;
    // The fallback amount range, consulted only when minAmount is exactly 0.0.
    public static Double minAmountAlt;
    public static Double maxAmountAlt;
    public static Double minUnits;
    public static Double maxUnits;
    public static Double minUnitsAlt;
    public static Double maxUnitsAlt;
    // Reset to 0 on every onCreateView; not read anywhere else in this class.
    public static int selectedPosition;
    private TextView title;
    public static EditText memberIdEdit;
    public static CheckBox arnCheckBox;
    public static EditText euinEdit;
    public static EditText clientEdit;
    public static EditText clientBseEdit;
    public static EditText purchaseTypeEdit;
    public static EditText amcEdit;
    public static EditText fundEdit;
    public static ImageView listIcon;
    public static EditText folioEdit;
    public static EditText toFundTypeEdit;
    public static EditText toFundEdit;
    public static EditText txnModeEdit;
    public static RadioButton amountRadio;
    private SharedPreferences prefs;
    public static String folioNumber;
    private EditText searchEdit;
    private RecyclerView dialogRecycler;
    // Despite its name, this is the filtered list of member codes shown by the member id dialog;
    // it is rebuilt from SwitchMemberTask.memberCodes on each open and each keystroke.
    private ArrayList<String> clientBseNames = new ArrayList<>();
    private ArrayList<String> purchaseTypes = new ArrayList<>();
    // Shared by both yes/no dialogs; each open clears it and refills it with "No" then "Yes", so
    // repeated opens never duplicate entries.
    private ArrayList<String> yesNoOptions = new ArrayList<>();
    public static ProgressDialog progressDialog;
    private ArrayList<String> txnModes = new ArrayList<>();
    public static Button placeOrderButton;

    // Backing list for the list-icon dialog; the dialog is shown only while this is non-empty, and
    // the adapter is given this list directly, not a copy.
    public static ArrayList<String> stringOptions = new ArrayList<>();
    // Only its size is checked here, as the gate for the AMC dialog; the names shown come from
    // amcNames.
    public static ArrayList<AmcItem> amcItems = new ArrayList<>();
    public static ArrayList<String> amcNames = new ArrayList<>();
    // Working copy that the AMC adapter displays; search rewrites it in place so amcNames stays
    // intact as the unfiltered source.
    private static ArrayList<String> filteredAmcNames = new ArrayList<>();
    // Gate for the fund dialog, but the dialog itself lists allFundItems through
    // filteredFundItems.
    public static ArrayList<FundItem> fundItems = new ArrayList<>();
    public static ArrayList<FundItem> allFundItems = new ArrayList<>();
    private static ArrayList<FundItem> filteredFundItems = new ArrayList<>();
    // Compared case-insensitively with "P" to decide which transaction modes are offered; it must
    // not be null when the txn mode dialog opens.
    public static String purchaseType;
    public static ArrayList<String> filteredToFundTypes = new ArrayList<>();
    public static ArrayList<String> toFundTypes = new ArrayList<>();
    public static ArrayList<SchemeItem> filteredToFundItems = new ArrayList<>();
    public static ArrayList<SchemeItem> allToFundItems = new ArrayList<>();
    public static String toFundCode;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_switch, container, false);

        // Preferences file named after the app name string; "DistributorCode" is read from it with
        // an empty-string default for every task started here.
        prefs = getActivity().getSharedPreferences(getActivity().getString(R.string.app_name), Context.MODE_PRIVATE);

        //initialize values
        {
            // Static fields keep their values between fragment instances, so without this reset a
            // reopened form would still carry the previous codes and limits. The Double bounds are
            // also unboxed in the validators, so each one read there must be non-null. The 0.0
            // values mean "no bound" to those validators.
            toFundCode = "";
            folioNumber = "";
            fundCode = "";
            arnCode = "";
            purchaseType = "";
            amcCode = "";
            selectedPosition = 0;
            maxUnits = minUnits = 0.0;
            maxAmountAlt = maxAmount = minAmountAlt = minAmount = 0.0;
            maxQuantity = minQuantity = 0.0;
        }

        title = view.findViewById(R.id.Switch_title);
        arnCheckBox = view.findViewById(R.id.Switch_using_your_arn);
        com.google.android.material.textfield.TextInputLayout inputLayoutMemberIdOfBse = view.findViewById(R.id.input_layout_memberid_of_bse);
        com.google.android.material.textfield.TextInputLayout inputLayoutEuinNumber = view.findViewById(R.id.input_layout_euin_number);
        com.google.android.material.textfield.TextInputLayout inputLayoutClient = view.findViewById(R.id.input_layout_client);
        com.google.android.material.textfield.TextInputLayout inputLayoutClientBse = view.findViewById(R.id.input_layout_client_bse);
        com.google.android.material.textfield.TextInputLayout inputLayoutPurchaseType = view.findViewById(R.id.input_layout_purchase_type);
        com.google.android.material.textfield.TextInputLayout inputLayoutAmcName = view.findViewById(R.id.input_layout_amc_name);
        com.google.android.material.textfield.TextInputLayout inputLayoutFundName = view.findViewById(R.id.input_layout_fund_name);
        com.google.android.material.textfield.TextInputLayout inputLayoutFolio = view.findViewById(R.id.input_layout_Folio);
        com.google.android.material.textfield.TextInputLayout inputLayoutToFundType = view.findViewById(R.id.input_layout_to_fund_type);
        com.google.android.material.textfield.TextInputLayout inputLayoutToFundName = view.findViewById(R.id.input_layout_to_fund_name);
        com.google.android.material.textfield.TextInputLayout inputLayoutTxnMode = view.findViewById(R.id.input_layout_txn_mode);
        com.google.android.material.textfield.TextInputLayout inputLayoutAllUnitsRedeem = view.findViewById(R.id.input_layout_AllUnitsRedeem);
        com.google.android.material.textfield.TextInputLayout inputLayoutAmount = view.findViewById(R.id.input_layout_Amount);
        com.google.android.material.textfield.TextInputLayout inputLayoutUnit = view.findViewById(R.id.input_layout_Unit);
        com.google.android.material.textfield.TextInputLayout inputLayoutRemarks = view.findViewById(R.id.input_layout_remarks);
        com.google.android.material.textfield.TextInputLayout inputLayoutDpc = view.findViewById(R.id.input_layout_DPC);
        memberIdEdit = view.findViewById(R.id.memberid_of_bse);
        euinEdit = view.findViewById(R.id.euin_number);
        clientEdit = view.findViewById(R.id.client);
        clientBseEdit = view.findViewById(R.id.client_bse);
        purchaseTypeEdit = view.findViewById(R.id.purchase_type);
        amcEdit = view.findViewById(R.id.amc_name);
        fundEdit = view.findViewById(R.id.fund_name);
        folioEdit = view.findViewById(R.id.Folio);
        toFundTypeEdit = view.findViewById(R.id.to_fund_type);
        toFundEdit = view.findViewById(R.id.to_fund_name);
        txnModeEdit = view.findViewById(R.id.txn_mode);
        redeemAllEdit = view.findViewById(R.id.AllUnitsRedeem);
        amountEdit = view.findViewById(R.id.Amount);
        unitEdit = view.findViewById(R.id.Unit);
        remarksEdit = view.findViewById(R.id.remarks);
        dpcEdit = view.findViewById(R.id.DPC);
        listIcon = view.findViewById(R.id.list);
        amountRadio = view.findViewById(R.id.AmountRadio);
        placeOrderButton = view.findViewById(R.id.place_order);

        // Must follow the view lookups above, since every listener is attached through the static
        // fields assigned there.
        setListeners();
        setColors();

        // Defaults equal the first entry of the matching picker: "FRESH" heads the purchase types,
        // "PHYSICAL" is the one mode always offered, and "No" heads both yes/no lists.
        purchaseTypeEdit.setText("FRESH");
        txnModeEdit.setText("PHYSICAL");
        redeemAllEdit.setText("No");
        dpcEdit.setText("No");

        // Same enabled state the amount radio listener sets when the radio is checked, so only one
        // of amount or quantity is editable at a time.
        amountEdit.setEnabled(true);
        unitEdit.setEnabled(false);

        // Non-cancelable and keeps the screen on while showing. This class shows it but never
        // dismisses it, so the public static field is the only handle left for closing it.
        progressDialog = new ProgressDialog(getActivity(),
                R.style.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Both tasks receive the field values as they are at the moment of the toggle. Checking
        // the box fetches a redemption balance (code "R") only when arnCode is set. Unchecking
        // instead re-runs SwitchAmcBseTask with the distributor code and fundCode.
        arnCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
            {
                if (arnCode.length() > 0)
                    new RedemptionBalanceTask(getActivity())
                            .execute(amcCode, arnCode, memberIdEdit.getText().toString(), fundCode, prefs.getString("DistributorCode", ""), "R");
            }
            else
                new SwitchAmcBseTask(getActivity())
                        .execute(prefs.getString("DistributorCode", ""), fundCode);
        });

        // Exactly one of amount or units is editable. validateAmount and validateUnit read the
        // same radio state, so only the field that is enabled gets checked on submit.
        amountRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked)
            {
                amountEdit.setEnabled(true);
                unitEdit.setEnabled(false);
            }
            else
            {
                amountEdit.setEnabled(false);
                unitEdit.setEnabled(true);
            }

        });

        //get list of bse members
        new SwitchMemberTask(getActivity())
                .execute(prefs.getString("DistributorCode", ""));

        return view;
    }

    // Every clickable field routes to onClick, which dispatches on the view id. A view added here
    // without a matching case in that switch would react to taps with nothing.
    private void setListeners()
    {
        memberIdEdit.setOnClickListener(this);
        clientEdit.setOnClickListener(this);
        clientBseEdit.setOnClickListener(this);
        purchaseTypeEdit.setOnClickListener(this);
        amcEdit.setOnClickListener(this);
        fundEdit.setOnClickListener(this);
        listIcon.setOnClickListener(this);
        toFundTypeEdit.setOnClickListener(this);
        toFundEdit.setOnClickListener(this);
        txnModeEdit.setOnClickListener(this);
        redeemAllEdit.setOnClickListener(this);
        dpcEdit.setOnClickListener(this);
        placeOrderButton.setOnClickListener(this);
    }

    private void setColors()
    {
        // Title bar and submit button get the same primary background built by ViewUtils.
        title.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        placeOrderButton.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
    }

    // Trimming means a value of only spaces counts as empty. On failure the field gets an error
    // and focus; on success any earlier error is cleared.
    private boolean validateFundName() {
        if (fundEdit.getText().toString().trim().isEmpty()) {
            fundEdit.setError("Please select fund name");
            focusView(fundEdit);
            return false;
        } else {
            fundEdit.setError(null);
        }

        return true;
    }

    private boolean validateMemberId() {
        if (memberIdEdit.getText().toString().trim().isEmpty()) {
            memberIdEdit.setError("Please select member id of bse");
            focusView(memberIdEdit);
            return false;
        } else {
            memberIdEdit.setError(null);
        }

        return true;
    }

    // The keyboard mode is set only when the view actually took focus; the mode is a window
    // setting, so it stays in force on the activity window after this call.
    private void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // The search box is hidden because the list always has just two fixed entries.
    private void showRedeemAllDialog()
    {
        dialog = new AlertDialog.Builder(getActivity())
                .create();

        View view = View.inflate(getActivity(), R.layout.dialog_list, null);

        searchEdit = view.findViewById(R.id.Search);
        searchEdit.setVisibility(View.GONE);

        dialogRecycler = view.findViewById(R.id.List);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));


        yesNoOptions.clear();
        yesNoOptions.add("No");
        yesNoOptions.add("Yes");
        YesNoAdapter2 yesNoAdapter2 = new YesNoAdapter2(yesNoOptions);
        dialogRecycler.setAdapter(yesNoAdapter2);

        // Zero spacing lets the inflated list fill the dialog; the animation style must be set on
        // the window before show for it to apply to the opening.
        dialog.setView(view, 0, 0, 0, 0);

        dialog.getWindow()
                .getAttributes().windowAnimations = R.style.SearchDialogAnimation;

        dialog.show();
    }

    // Every open starts with the full name list, regardless of any filter left over from a
    // previous open.
    private void showAmcDialog()
    {
        dialog = new AlertDialog.Builder(getActivity())
                .create();

        View view = View.inflate(getActivity(), R.layout.dialog_list, null);
        searchEdit = view.findViewById(R.id.Search);
        dialogRecycler = view.findViewById(R.id.List);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        filteredAmcNames.clear();
        filteredAmcNames.addAll(amcNames);
        SubmitListAdapter submitListAdapter = new SubmitListAdapter(getActivity(), filteredAmcNames);
        dialogRecycler.setAdapter(submitListAdapter);

        // Search is a case-insensitive substring match over amcNames. For example "ta" keeps
        // "Alpha Beta" but drops "Gamma", and clearing the box restores the full list. The list is
        // rebuilt in place, so notifyDataSetChanged is needed for the adapter to redraw.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filteredAmcNames.clear();
                String text = searchEdit.getText().toString().toLowerCase();
                if (text.length() == 0)
                    filteredAmcNames.addAll(amcNames);
                else {
                    for (int i = 0; i < amcNames.size(); i++) {
                        if (amcNames.get(i).toLowerCase().contains(text))
                            filteredAmcNames.add(amcNames.get(i));
                    }
                }

                submitListAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        dialog.setView(view, 0, 0, 0, 0);

        dialog.getWindow()
                .getAttributes().windowAnimations = R.style.SearchDialogAnimation;

        dialog.show();
    }

    // Filters the task's own static lists: clientList is what the adapter shows and clientListCopy
    // is the unfiltered source, so clientList is overwritten on every open and keystroke.
    private void showClientBseDialog()
    {
        dialog = new AlertDialog.Builder(getActivity())
                .create();


        View view = View.inflate(getActivity(), R.layout.dialog_list, null);
        searchEdit = view.findViewById(R.id.Search);
        dialogRecycler = view.findViewById(R.id.List);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwitchBseClientListTask.clientList.clear();
        SwitchBseClientListTask.clientList.addAll(SwitchBseClientListTask.clientListCopy);
        CatalogListAdapter catalogListAdapter = new CatalogListAdapter(getActivity(), SwitchBseClientListTask.clientList);
        dialogRecycler.setAdapter(catalogListAdapter);

        // Matches on each client's getName(), lower-cased on both sides, so typing "AB" and "ab"
        // give the same result.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SwitchBseClientListTask.clientList.clear();
                String text = searchEdit.getText().toString().toLowerCase();
                if (text.length() == 0)
                    SwitchBseClientListTask.clientList.addAll(SwitchBseClientListTask.clientListCopy);
                else {
                    for (int i = 0; i < SwitchBseClientListTask.clientListCopy.size(); i++) {
                        if (SwitchBseClientListTask.clientListCopy.get(i).getName().toLowerCase().contains(text))
                            SwitchBseClientListTask.clientList.add(SwitchBseClientListTask.clientListCopy.get(i));
                    }
                }

                catalogListAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.setView(view, 0, 0, 0, 0);

        dialog.getWindow()
                .getAttributes().windowAnimations = R.style.SearchDialogAnimation;

        dialog.show();
    }


    // Same pattern over SwitchClientListTask: clients is the displayed list and allClients the
    // untouched source.
    private void showClientDialog()
    {
        dialog = new AlertDialog.Builder(getActivity())
                .create();


        View view = View.inflate(getActivity(), R.layout.dialog_list, null);
        searchEdit = view.findViewById(R.id.Search);
        dialogRecycler = view.findViewById(R.id.List);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwitchClientListTask.clients.clear();
        SwitchClientListTask.clients.addAll(SwitchClientListTask.allClients);
        DistributorListAdapter2 distributorListAdapter = new DistributorListAdapter2(getActivity(), SwitchClientListTask.clients);
        dialogRecycler.setAdapter(distributorListAdapter);

        // An empty search box copies allClients back in full; any other text keeps only names
        // containing it, case-insensitively.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SwitchClientListTask.clients.clear();
                String text = searchEdit.getText().toString().toLowerCase();
                if (text.length() == 0)
                    SwitchClientListTask.clients.addAll(SwitchClientListTask.allClients);
                else {
                    for (int i = 0; i < SwitchClientListTask.allClients.size(); i++) {
                        if (SwitchClientListTask.allClients.get(i).getName().toLowerCase().contains(text))
                            SwitchClientListTask.clients.add(SwitchClientListTask.allClients.get(i));
                    }
                }

                distributorListAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.setView(view, 0, 0, 0, 0);

        dialog.getWindow()
                .getAttributes().windowAnimations = R.style.SearchDialogAnimation;

        dialog.show();
    }

    // Same two fixed options as the redeem-all dialog, but a different adapter handles the
    // selection.
    private void showDpcDialog()
    {
        dialog = new AlertDialog.Builder(getActivity())
                .create();

        View view = View.inflate(getActivity(), R.layout.dialog_list, null);

        searchEdit = view.findViewById(R.id.Search);
        searchEdit.setVisibility(View.GONE);
        dialogRecycler = view.findViewById(R.id.List);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));


        yesNoOptions.clear();
        yesNoOptions.add("No");
        yesNoOptions.add("Yes");
        SelectionListAdapter selectionListAdapter = new SelectionListAdapter(yesNoOptions);
        dialogRecycler.setAdapter(selectionListAdapter);

        dialog.setView(view, 0, 0, 0, 0);

        dialog.getWindow()
                .getAttributes().windowAnimations = R.style.SearchDialogAnimation;

        dialog.show();
    }

    // No search and no working copy; the adapter is bound straight to stringOptions, so any change
    // to that static list while the dialog is open affects what it shows.
    private void showStringListDialog()
    {
        dialog = new AlertDialog.Builder(getActivity())
                .create();


        View view = View.inflate(getActivity(), R.layout.dialog_list, null);

        searchEdit = view.findViewById(R.id.Search);
        searchEdit.setVisibility(View.GONE);
        dialogRecycler = view.findViewById(R.id.List);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        RateListAdapter rateListAdapter = new RateListAdapter(getActivity(), stringOptions);
        dialogRecycler.setAdapter(rateListAdapter);

        dialog.setView(view, 0, 0, 0, 0);

        dialog.getWindow()
                .getAttributes().windowAnimations = R.style.SearchDialogAnimation;

        dialog.show();
    }

    // Opens only once an AMC name is present in its field; otherwise the tap does nothing.
    private void showFundDialog()
    {
        if (amcEdit.getText().length() > 0)
        {
            dialog = new AlertDialog.Builder(getActivity())
                    .create();

            View view = View.inflate(getActivity(), R.layout.dialog_list, null);
            searchEdit = view.findViewById(R.id.Search);
            dialogRecycler = view.findViewById(R.id.List);
            dialogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

            filteredFundItems.clear();
            filteredFundItems.addAll(allFundItems);
            ItemSelectionAdapter itemSelectionAdapter = new ItemSelectionAdapter(getActivity(), filteredFundItems);
            dialogRecycler.setAdapter(itemSelectionAdapter);

            // Filters allFundItems by getName() into filteredFundItems, which is the list the
            // adapter was given.
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filteredFundItems.clear();
                    String text = searchEdit.getText().toString().toLowerCase();
                    if (text.length() == 0)
                        filteredFundItems.addAll(allFundItems);
                    else {
                        for (int i = 0; i < allFundItems.size(); i++) {
                            if (allFundItems.get(i).getName().toLowerCase().contains(text))
                                filteredFundItems.add(allFundItems.get(i));
                        }
                    }

                    itemSelectionAdapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });

            dialog.setView(view, 0, 0, 0, 0);

            dialog.getWindow()
                    .getAttributes().windowAnimations = R.style.SearchDialogAnimation;

            dialog.show();
        }
    }

    // The list comes from SwitchMemberTask.memberCodes, started in onCreateView; if the task has
    // not filled it yet, the dialog opens empty.
    private void showMemberIdDialog()
    {
        dialog = new AlertDialog.Builder(getActivity())
                .create();

        View view = View.inflate(getActivity(), R.layout.dialog_list, null);

        searchEdit = view.findViewById(R.id.Search);
        dialogRecycler = view.findViewById(R.id.List);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        clientBseNames.clear();
        clientBseNames.addAll(SwitchMemberTask.memberCodes);
        DistributorSelectionAdapter distributorSelectionAdapter = new DistributorSelectionAdapter(getActivity(), clientBseNames);
        dialogRecycler.setAdapter(distributorSelectionAdapter);

        // Matches member codes by case-insensitive substring, rebuilding clientBseNames on every
        // keystroke.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clientBseNames.clear();
                String text = searchEdit.getText().toString().toLowerCase();
                if (text.length() == 0)
                    clientBseNames.addAll(SwitchMemberTask.memberCodes);
                else {
                    for (int i = 0; i < SwitchMemberTask.memberCodes.size(); i++) {
                        if (SwitchMemberTask.memberCodes.get(i).toLowerCase().contains(text))
                            clientBseNames.add(SwitchMemberTask.memberCodes.get(i));
                    }
                }

                distributorSelectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        dialog.setView(view, 0, 0, 0, 0);

        dialog.getWindow()
                .getAttributes().windowAnimations = R.style.SearchDialogAnimation;

        dialog.show();
    }

    // No search because there are only two fixed types; the list is rebuilt on each open so
    // entries never pile up.
    private void showPurchaseTypeDialog()
    {
        dialog = new AlertDialog.Builder(getActivity())
                .create();


        View view = View.inflate(getActivity(), R.layout.dialog_list, null);

        searchEdit = view.findViewById(R.id.Search);
        searchEdit.setVisibility(View.GONE);
        dialogRecycler = view.findViewById(R.id.List);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        purchaseTypes.clear();
        purchaseTypes.add("FRESH");
        purchaseTypes.add("ADDITIONAL");
        OptionListAdapter optionListAdapter = new OptionListAdapter(getActivity(), purchaseTypes);
        dialogRecycler.setAdapter(optionListAdapter);

        dialog.setView(view, 0, 0, 0, 0);

        dialog.getWindow()
                .getAttributes().windowAnimations = R.style.SearchDialogAnimation;

        dialog.show();
    }

    // PHYSICAL is always offered. CDSL and NSDL are added unless purchaseType equals "P" in any
    // case. With the reset value "" all three appear; with "p" only PHYSICAL does.
    private void showTxnModeDialog()
    {
        dialog = new AlertDialog.Builder(getActivity())
                .create();

        View view = View.inflate(getActivity(), R.layout.dialog_list, null);

        searchEdit = view.findViewById(R.id.Search);
        searchEdit.setVisibility(View.GONE);
        dialogRecycler = view.findViewById(R.id.List);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        txnModes.clear();
        txnModes.add("PHYSICAL");

        // purchaseType must be non-null here or equalsIgnoreCase throws; onCreateView's reset
        // guarantees a non-null starting value.
        if (!purchaseType.equalsIgnoreCase("P"))
        {
            txnModes.add("CDSL");
            txnModes.add("NSDL");
        }

        StringPickerAdapter stringPickerAdapter = new StringPickerAdapter(getActivity(), txnModes);
        dialogRecycler.setAdapter(stringPickerAdapter);

        dialog.setView(view, 0, 0, 0, 0);

        dialog.getWindow()
                .getAttributes().windowAnimations = R.style.SearchDialogAnimation;

        dialog.show();
    }

    // Requires an AMC name, like the fund dialog. onClick also requires allToFundItems to be
    // non-empty before this runs.
    private void showToFundDialog()
    {
        if (amcEdit.getText().length() > 0)
        {
            dialog = new AlertDialog.Builder(getActivity())
                    .create();

            View view = View.inflate(getActivity(), R.layout.dialog_list, null);

            searchEdit = view.findViewById(R.id.Search);
            dialogRecycler = view.findViewById(R.id.List);
            dialogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

            filteredToFundItems.clear();
            filteredToFundItems.addAll(allToFundItems);
            SchemeListAdapter schemeListAdapter = new SchemeListAdapter(getActivity(), filteredToFundItems);
            dialogRecycler.setAdapter(schemeListAdapter);

            // Case-insensitive substring search over SchemeItem names; the filtered list is shared
            // with the adapter, so it is changed in place and then notified.
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filteredToFundItems.clear();
                    String text = searchEdit.getText().toString().toLowerCase();
                    if (text.length() == 0)
                        filteredToFundItems.addAll(allToFundItems);
                    else {
                        for (int i = 0; i < allToFundItems.size(); i++) {
                            if (allToFundItems.get(i).getName().toLowerCase().contains(text))
                                filteredToFundItems.add(allToFundItems.get(i));
                        }
                    }

                    schemeListAdapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });

            dialog.setView(view, 0, 0, 0, 0);

            dialog.getWindow()
                    .getAttributes().windowAnimations = R.style.SearchDialogAnimation;

            dialog.show();
        }
    }

    // Requires an AMC name; onClick also requires toFundTypes to be non-empty.
    private void showToFundTypeDialog()
    {
        if (amcEdit.getText().length() > 0)
        {
            dialog = new AlertDialog.Builder(getActivity())
                    .create();

            View view = View.inflate(getActivity(), R.layout.dialog_list, null);

            searchEdit = view.findViewById(R.id.Search);
            dialogRecycler = view.findViewById(R.id.List);
            dialogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

            filteredToFundTypes.clear();
            filteredToFundTypes.addAll(toFundTypes);
            OptionPickerAdapter optionPickerAdapter = new OptionPickerAdapter(getActivity(), filteredToFundTypes);
            dialogRecycler.setAdapter(optionPickerAdapter);

            // Rebuilds filteredToFundTypes from toFundTypes on each keystroke; an empty box
            // restores every type.
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filteredToFundTypes.clear();
                    String text = searchEdit.getText().toString().toLowerCase();
                    if (text.length() == 0)
                        filteredToFundTypes.addAll(toFundTypes);
                    else {
                        for (int i = 0; i < toFundTypes.size(); i++) {
                            if (toFundTypes.get(i).toLowerCase().contains(text))
                                filteredToFundTypes.add(toFundTypes.get(i));
                        }
                    }

                    optionPickerAdapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });

            dialog.setView(view, 0, 0, 0, 0);

            dialog.getWindow()
                    .getAttributes().windowAnimations = R.style.SearchDialogAnimation;

            dialog.show();
        }
    }

    // Checks run in order: empty, then numeric, then range, and the first failure sets the error,
    // focuses the field and returns false. When the amount radio is unchecked, the method skips
    // straight to clearing the error and returns true.
    private boolean validateAmount()
    {
        if (amountRadio.isChecked())
        {
            String amount = amountEdit.getText().toString().trim();

            if (amount.isEmpty())
            {
                amountEdit.setError("Please fill amount");
                focusView(amountEdit);
                return false;
            }

            if ( ! isNumber(amount))
            {
                amountEdit.setError("Please fill a valid amount");
                focusView(amountEdit);
                return false;
            }

            // Picks one range. With minAmount 500 and maxAmount 0, an amount of 300 fails and
            // 1000000 passes. With minAmount 0, minAmountAlt 1000 and maxAmountAlt 5000, an amount
            // of 6000 fails with "less than or equal to 5000.0". With both mins at 0, any number
            // passes.
            if (minAmount != 0.0)
            {
                // The negated form rejects any value whose comparison is false. That includes NaN,
                // which isNumber lets through because Double.parseDouble accepts the text "NaN".
                if ( ! (Double.parseDouble(amount) >= minAmount) )
                {
                    amountEdit.setError("Amount should be greater than or equal to "+minAmount);
                    focusView(amountEdit);
                    return false;
                }

                if (maxAmount != 0.0)
                {
                    if ( ! (Double.parseDouble(amount) <= maxAmount) )
                    {
                        amountEdit.setError("Amount should be less than or equal to "+maxAmount);
                        focusView(amountEdit);
                        return false;
                    }
                }
            }
            else if (minAmountAlt != 0.0)
            {
                if ( ! (Double.parseDouble(amount) >= minAmountAlt) )
                {
                    amountEdit.setError("Amount should be greater than or equal to "+minAmountAlt);
                    focusView(amountEdit);
                    return false;
                }

                if (maxAmountAlt != 0.0)
                {
                    if ( ! (Double.parseDouble(amount) <= maxAmountAlt) )
                    {
                        amountEdit.setError("Amount should be less than or equal to "+maxAmountAlt);
                        focusView(amountEdit);
                        return false;
                    }
                }
            }

        }

        // Reached both after a passing amount and when quantity mode is active, so switching modes
        // also clears a stale amount error.
        amountEdit.setError(null);

        return true;
    }

    // Runs only in quantity mode, the inverse of validateAmount's check. It has a single
    // minQuantity/maxQuantity range with no fallback pair. A minQuantity of 0 skips all range
    // checks, including the max.
    private boolean validateUnit()
    {
        if ( ! amountRadio.isChecked())
        {
            String unit = unitEdit.getText().toString().trim();

            if (unit.isEmpty())
            {
                unitEdit.setError("Please fill Quantity");
                focusView(unitEdit);
                return false;
            }

            if ( ! isNumber(unit))
            {
                unitEdit.setError("Please fill a valid Quantity");
                focusView(unitEdit);
                return false;
            }

            // Example: minQuantity 10 and maxQuantity 100 reject 5 and 150 and accept 50;
            // minQuantity 10 with maxQuantity 0 accepts any value of at least 10.
            if (minQuantity != 0.0)
            {
                if ( ! (Double.parseDouble(unit) >= minQuantity) )
                {
                    unitEdit.setError("Quantity should be greater than or equal to "+minQuantity);
                    focusView(unitEdit);
                    return false;
                }

                if (maxQuantity != 0.0)
                {
                    if ( ! (Double.parseDouble(unit) <= maxQuantity) )
                    {
                        unitEdit.setError("Quantity should be less than or equal to "+maxQuantity);
                        focusView(unitEdit);
                        return false;
                    }
                }
            }

            unitEdit.setError(null);
        }

        return true;
    }

    // Uses Double.parseDouble as the test. It skips surrounding whitespace and accepts forms such
    // as "1e3", "Infinity" and "NaN", all of which count as numbers here. A null argument would
    // throw rather than return false, but callers always pass a trimmed string.
    private boolean isNumber(String text)
    {
        try
        {
            Double.parseDouble(text);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    // Whitespace-only text counts as missing; on success any earlier error on the field is
    // cleared.
    private boolean validateAmc()
    {
        if (amcEdit.getText().toString().trim().isEmpty())
        {
            amcEdit.setError("Please select amc name");
            focusView(amcEdit);
            return false;
        }
        else
            amcEdit.setError(null);

        return true;
    }

    // Checks only the BSE client field; the other client field has no validator in the submit
    // chain.
    private boolean validateClientBse()
    {
        if (clientBseEdit.getText().toString().trim().isEmpty())
        {
            clientBseEdit.setError("Please select bse client");
            focusView(clientBseEdit);
            return false;
        }
        else
            clientBseEdit.setError(null);

        return true;
    }

    // Same empty-after-trim rule as the other required fields.
    private boolean validateEuin()
    {
        if (euinEdit.getText().toString().trim().isEmpty())
        {
            euinEdit.setError("Please select euin number");
            focusView(euinEdit);
            return false;
        }
        else
            euinEdit.setError(null);

        return true;
    }


    @Override
    public void onClick(View v)
    {
        // Dispatches by view id. The AMC, fund, list, to-fund-type and to-fund pickers open only
        // when their backing list is non-empty, so taps before the data arrives are ignored.
        switch (v.getId())
        {
            case R.id.memberid_of_bse:
                showMemberIdDialog();
                break;
            case R.id.client:
                showClientDialog();
                break;
            case R.id.client_bse:
                showClientBseDialog();
                break;
            case R.id.purchase_type:
                showPurchaseTypeDialog();
                break;
            case R.id.amc_name:
                if (amcItems.size() > 0)
                    showAmcDialog();
                break;
            case R.id.fund_name:
                if (fundItems.size() > 0)
                    showFundDialog();
                break;
            case R.id.list:
                if (stringOptions.size() > 0)
                    showStringListDialog();
                break;
            case R.id.to_fund_type:
                if (toFundTypes.size() > 0)
                    showToFundTypeDialog();
                break;
            case R.id.to_fund_name:
                if (allToFundItems.size() > 0)
                    showToFundDialog();
                break;
            case R.id.txn_mode:
                showTxnModeDialog();
                break;
            case R.id.AllUnitsRedeem:
                showRedeemAllDialog();
                break;
            case R.id.DPC:
                showDpcDialog();
                break;
            case R.id.place_order:
                // Compared case-insensitively, so the picker's "Yes" matches. In that mode the
                // amount and unit checks are left out of the chain.
                if (redeemAllEdit.getText().toString().equalsIgnoreCase("yes"))
                {
                    // The && chain stops at the first failing validator, so only that field shows
                    // an error and takes focus. Fields later in the chain keep whatever error
                    // state they had.
                    if (validateMemberId()
                            && validateEuin()
                            && validateClientBse()
                            && validateAmc()
                            && validateAmc()
                            && validateFundName()
                    )
                        new SwitchMaxUniqueNoTask(getActivity())
                                .execute();
                }
                else
                {
                    // Same chain plus the amount and unit checks; each of those passes
                    // automatically in the mode whose radio state it does not own.
                    if (validateMemberId()
                            && validateEuin()
                            && validateClientBse()
                            && validateAmc()
                            && validateAmc()
                            && validateFundName()
                            && validateAmount()
                            && validateUnit()
                    )
                    {
                        // Started with no arguments once every check passes; nothing else is
                        // handed to it from this method.
                        new SwitchMaxUniqueNoTask(getActivity())
                                .execute();
                    }
                }
                break;
        }
    }
}
