/*
 * Drives a redemption order form: onCreateView resets the shared static state, binds the form
 * views, shows a non-cancelable progress dialog and starts DistributorMemberTask with the stored
 * distributor code. Taps reach onClick, which opens a picker dialog for the tapped field; every
 * picker inflates the same list layout, and the searchable ones refill a backing list on each
 * keystroke and notify their adapter. Toggling the ARN checkbox starts one of two AMC tasks, and
 * the amount radio switches whether amount or units can be edited. Place order runs the validators
 * in a short-circuit chain and starts MaxUniqueNoTask only when all pass.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter2.AmountSelectAdapter;
import synotor.myproject.adapter2.ChoiceAdapter;
import synotor.myproject.adapter2.CodeAdapter;
import synotor.myproject.adapter2.DistributorListAdapter;
import synotor.myproject.adapter2.PaymentModeAdapter;
import synotor.myproject.adapter2.ProductListAdapter;
import synotor.myproject.adapter2.ReferenceAdapter;
import synotor.myproject.adapter2.ReturnTypeAdapter;
import synotor.myproject.adapter2.YesNoAdapter;
import synotor.myproject.bse.BseClientListTask2;
import synotor.myproject.bse.ClientListTask2;
import synotor.myproject.bse.DistributorMemberTask;
import synotor.myproject.bse.MaxUniqueNoTask;
import synotor.myproject.bse.RedemptionAmcActiveBseTask;
import synotor.myproject.bse.RedemptionAmcBseTask;
import synotor.myproject.model.AmcItem;
import synotor.myproject.model.FundItem;

/**
 * Views, dialogs, codes and limits are held in public static fields, so any class can read or
 * write them, and each newly created view replaces the values left by an earlier instance.
 */
@SuppressLint({"SimpleDateFormat", "StaticFieldLeak"})
public class RedemptionFragment extends Fragment implements View.OnClickListener {
    // Shown from onCreateView and never dismissed in this class; being public and static, it is
    // reachable from outside it.
    public static ProgressDialog progressDialog;
    // Each show*Dialog method assigns a new dialog here without dismissing the previous one, so
    // this refers to the most recently opened picker.
    public static AlertDialog searchDialog;
    // Reassigned to the search box of whichever picker was opened last; the TextWatchers read
    // their query from this field rather than from the CharSequence they are given.
    private EditText searchEditText;
    // Reset to 0 in onCreateView; nothing else in this class reads or writes it.
    public static int selectedPosition;
    // All reset to 0.0 in onCreateView. In the validators a multiplier or maximum of 0 disables
    // that check, while the minimum is always compared, so a minimum of 0 still rejects negative
    // input.
    public static Double minAmount, maxAmount, minQuantity, maxQuantity, amountMultiplier, quantityMultiplier, nav, balanceUnits;
    // Public and static, so reachable from other classes; rebound to the new layout's views every
    // time onCreateView runs.
    public static EditText memberIdEditText, clientEditText, clientBseEditText, euinEditText, amcNameEditText, fundNameEditText, folioEditText,
            amountEditText, unitEditText, allUnitsEditText, remarksEditText, txnModeEditText, dpcEditText;
    private TextView titleText;
    public static CheckBox arnCheckBox;
    public static RadioButton amountRadio;
    public static Button placeOrderButton;
    public static ImageView listIcon;
    // Filtered copy of DistributorMemberTask.memberCodes; the member picker edits only this list,
    // so the source list is only read.
    private ArrayList<String> memberIdItems = new ArrayList<>();
    public static ArrayList<String> iconItems = new ArrayList<>();
    // Only its size is used here: onClick opens the AMC picker only when it is non-empty, while
    // the picker itself lists amcNames.
    public static ArrayList<AmcItem> amcList = new ArrayList<>();
    // Bound to the AMC picker's adapter and refilled from amcNames when the picker opens and on
    // each keystroke, so the adapter keeps the same list object.
    public static ArrayList<String> filteredAmcNames = new ArrayList<>();
    public static ArrayList<String> amcNames = new ArrayList<>();
    // Like amcList, checked only for emptiness in onClick; the fund picker lists fundItems
    // instead.
    public static ArrayList<FundItem> fundList = new ArrayList<>();
    private RecyclerView recyclerView;
    // Bound to the fund picker's adapter; it is cleared and refilled from fundItems rather than
    // replaced, so the adapter keeps seeing the same object.
    public static ArrayList<FundItem> filteredFundItems = new ArrayList<>();
    public static ArrayList<FundItem> fundItems = new ArrayList<>();
    // yesNoItems is shared by the all-units and DPC pickers and txnModeItems belongs to the mode
    // picker; each is cleared before refilling, so reopening a picker never duplicates entries.
    private ArrayList<String> yesNoItems = new ArrayList<>(), txnModeItems = new ArrayList<>();
    // All reset to empty strings in onCreateView, so the length and equalsIgnoreCase checks on
    // them do not meet null after that.
    public static String clientCode, schemeCode, bseMemberId, fundCode, txnModeCode;
    // Assigned in onCreateView; its DistributorCode entry feeds the member and AMC tasks.
    private SharedPreferences preferences;

    // When requestFocus returns false nothing else happens; otherwise the activity window's soft
    // input mode is set to always visible, which stays in effect for that window after this call.
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Offers a fixed No/Yes choice, so the search box is hidden. The list is cleared first so
    // reopening does not append a second pair, and No comes first, giving it position 0 and Yes
    // position 1 in the adapter.
    private void showAllUnitsDialog() {
        searchDialog = new AlertDialog.Builder(getActivity()).create();
        View customView = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchEditText = customView.findViewById(ResourceIds.Search);
        searchEditText.setVisibility(View.GONE);
        recyclerView = customView.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        yesNoItems.clear();
        yesNoItems.add("No");
        yesNoItems.add("Yes");
        YesNoAdapter adapter = new YesNoAdapter(yesNoItems);
        recyclerView.setAdapter(adapter);
        // Zero spacing on all four sides lets the inflated list fill the dialog.
        searchDialog.setView(customView, 0, 0, 0, 0);
        // The animation style is set on the window attributes before show so it applies when the
        // dialog appears.
        searchDialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        searchDialog.show();
    }

    // Searchable AMC picker; filteredAmcNames is refilled from the full amcNames before binding so
    // a query from an earlier opening does not carry over.
    private void showAmcDialog() {
        searchDialog = new AlertDialog.Builder(getActivity()).create();
        View customView = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchEditText = customView.findViewById(ResourceIds.Search);
        recyclerView = customView.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        filteredAmcNames.clear();
        filteredAmcNames.addAll(amcNames);
        ReturnTypeAdapter adapter = new ReturnTypeAdapter(getActivity(), filteredAmcNames);
        recyclerView.setAdapter(adapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Rebuilds the filtered list on every change with a case-insensitive substring match;
            // for example the query "cap" keeps a name such as "Some Capital Fund". An empty query
            // restores the full list.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                filteredAmcNames.clear();
                String searchText = searchEditText.getText().toString().toLowerCase();
                if (searchText.length() == 0) {
                    filteredAmcNames.addAll(amcNames);
                } else {
                    for (int i4 = 0; i4 < amcNames.size(); i4++) {
                        if (amcNames.get(i4).toLowerCase().contains(searchText)) {
                            filteredAmcNames.add(amcNames.get(i4));
                        }
                    }
                }
                // Needed because the adapter's list was changed in place rather than swapped.
                adapter.notifyDataSetChanged();
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        searchDialog.setView(customView, 0, 0, 0, 0);
        searchDialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        searchDialog.show();
    }

    // This edits BseClientListTask2.clients in place, which is a static list shared with
    // that class. The adapter is bound to that same object. Filtering matches on client name only.
    private void showClientBseDialog() {
        searchDialog = new AlertDialog.Builder(getActivity()).create();
        View customView = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchEditText = customView.findViewById(ResourceIds.Search);
        recyclerView = customView.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Resetting clients from allClients before binding undoes any filter left by an earlier
        // opening, since clients keeps its contents between dialogs.
        BseClientListTask2.clients.clear();
        BseClientListTask2.clients.addAll(BseClientListTask2.allClients);
        CodeAdapter adapter = new CodeAdapter(getActivity(), BseClientListTask2.clients);
        recyclerView.setAdapter(adapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                BseClientListTask2.clients.clear();
                String searchText = searchEditText.getText().toString().toLowerCase();
                if (searchText.length() == 0) {
                    BseClientListTask2.clients.addAll(BseClientListTask2.allClients);
                } else {
                    for (int i4 = 0; i4 < BseClientListTask2.allClients.size(); i4++) {
                        // Matches on getName() only, so typing a client code finds nothing unless
                        // that text also appears in the name.
                        if (BseClientListTask2.allClients.get(i4).getName().toLowerCase().contains(searchText)) {
                            BseClientListTask2.clients.add(BseClientListTask2.allClients.get(i4));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        searchDialog.setView(customView, 0, 0, 0, 0);
        searchDialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        searchDialog.show();
    }

    // This works like the BSE client picker but uses the ClientListTask2 lists. filteredClients
    // is edited in place because the adapter holds that same list.
    private void showClientDialog() {
        searchDialog = new AlertDialog.Builder(getActivity()).create();
        View customView = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchEditText = customView.findViewById(ResourceIds.Search);
        recyclerView = customView.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Same reset-before-bind step as the BSE picker, so each opening starts from the full
        // ClientListTask2.clients list.
        ClientListTask2.filteredClients.clear();
        ClientListTask2.filteredClients.addAll(ClientListTask2.clients);
        ReferenceAdapter adapter = new ReferenceAdapter(getActivity(), ClientListTask2.filteredClients);
        recyclerView.setAdapter(adapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                ClientListTask2.filteredClients.clear();
                String searchText = searchEditText.getText().toString().toLowerCase();
                if (searchText.length() == 0) {
                    ClientListTask2.filteredClients.addAll(ClientListTask2.clients);
                } else {
                    for (int i4 = 0; i4 < ClientListTask2.clients.size(); i4++) {
                        // Both sides are lower-cased, so "RAO" and "rao" select the same clients.
                        if (ClientListTask2.clients.get(i4).getName().toLowerCase().contains(searchText)) {
                            ClientListTask2.filteredClients.add(ClientListTask2.clients.get(i4));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        searchDialog.setView(customView, 0, 0, 0, 0);
        searchDialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        searchDialog.show();
    }

    // Same No/Yes list as the all-units picker but bound to ChoiceAdapter; refilling yesNoItems
    // here replaces whatever the all-units picker left in it.
    private void showDpcDialog() {
        searchDialog = new AlertDialog.Builder(getActivity()).create();
        View customView = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchEditText = customView.findViewById(ResourceIds.Search);
        searchEditText.setVisibility(View.GONE);
        recyclerView = customView.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        yesNoItems.clear();
        yesNoItems.add("No");
        yesNoItems.add("Yes");
        ChoiceAdapter adapter = new ChoiceAdapter(yesNoItems);
        recyclerView.setAdapter(adapter);
        searchDialog.setView(customView, 0, 0, 0, 0);
        searchDialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        searchDialog.show();
    }

    // Shows iconItems directly, with no search and no copy; onClick calls this only when iconItems
    // is non-empty.
    private void showIconDialog() {
        searchDialog = new AlertDialog.Builder(getActivity()).create();
        View customView = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchEditText = customView.findViewById(ResourceIds.Search);
        searchEditText.setVisibility(View.GONE);
        recyclerView = customView.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        AmountSelectAdapter adapter = new AmountSelectAdapter(getActivity(), iconItems);
        recyclerView.setAdapter(adapter);
        searchDialog.setView(customView, 0, 0, 0, 0);
        searchDialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        searchDialog.show();
    }

    // Opens nothing, and shows no message, while the AMC name field is empty; onClick has already
    // required fundList to be non-empty. The list shown is fundItems, filtered by name into
    // filteredFundItems.
    private void showFundDialog() {
        if (amcNameEditText.getText().length() > 0) {
            searchDialog = new AlertDialog.Builder(getActivity()).create();
            View customView = View.inflate(getActivity(), LayoutIds.dialog_list, null);
            searchEditText = customView.findViewById(ResourceIds.Search);
            recyclerView = customView.findViewById(ResourceIds.List);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            filteredFundItems.clear();
            filteredFundItems.addAll(fundItems);
            ProductListAdapter adapter = new ProductListAdapter(getActivity(), filteredFundItems);
            recyclerView.setAdapter(adapter);
            searchEditText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    filteredFundItems.clear();
                    String searchText = searchEditText.getText().toString().toLowerCase();
                    if (searchText.length() == 0) {
                        filteredFundItems.addAll(fundItems);
                    } else {
                        for (int i4 = 0; i4 < fundItems.size(); i4++) {
                            // For example the query "GROWTH" matches a fund named "Equity Growth
                            // Plan" because both strings are lower-cased before contains is
                            // tested.
                            if (fundItems.get(i4).getName().toLowerCase().contains(searchText)) {
                                filteredFundItems.add(fundItems.get(i4));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                public void afterTextChanged(Editable editable) {
                }
            });
            searchDialog.setView(customView, 0, 0, 0, 0);
            searchDialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
            searchDialog.show();
        }
    }

    // Unlike the client pickers, filtering works on the private memberIdItems copy, so
    // DistributorMemberTask.memberCodes is only read here.
    private void showMemberIdDialog() {
        searchDialog = new AlertDialog.Builder(getActivity()).create();
        View customView = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchEditText = customView.findViewById(ResourceIds.Search);
        recyclerView = customView.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        memberIdItems.clear();
        memberIdItems.addAll(DistributorMemberTask.memberCodes);
        DistributorListAdapter adapter = new DistributorListAdapter(getActivity(), memberIdItems);
        recyclerView.setAdapter(adapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                memberIdItems.clear();
                String searchText = searchEditText.getText().toString().toLowerCase();
                if (searchText.length() == 0) {
                    memberIdItems.addAll(DistributorMemberTask.memberCodes);
                } else {
                    for (int i4 = 0; i4 < DistributorMemberTask.memberCodes.size(); i4++) {
                        // Codes are matched as substrings, so a partial query such as "12" keeps
                        // every code containing those characters.
                        if (DistributorMemberTask.memberCodes.get(i4).toLowerCase().contains(searchText)) {
                            memberIdItems.add(DistributorMemberTask.memberCodes.get(i4));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        searchDialog.setView(customView, 0, 0, 0, 0);
        searchDialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        searchDialog.show();
    }

    // The option list is rebuilt on each opening, so a change to txnModeCode takes effect the next
    // time the picker is shown.
    private void showTxnModeDialog() {
        searchDialog = new AlertDialog.Builder(getActivity()).create();
        View customView = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchEditText = customView.findViewById(ResourceIds.Search);
        searchEditText.setVisibility(View.GONE);
        recyclerView = customView.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        txnModeItems.clear();
        // PHYSICAL is offered in every case and matches the default text that onCreateView puts in
        // the mode field.
        txnModeItems.add("PHYSICAL");
        // Demat modes are offered unless the transaction mode code is "P"
        if (!txnModeCode.equalsIgnoreCase("P")) {
            txnModeItems.add("CDSL");
            txnModeItems.add("NSDL");
        }
        // Any code other than "P", including the initial empty one, yields the three entries
        // PHYSICAL, CDSL and NSDL.
        PaymentModeAdapter adapter = new PaymentModeAdapter(getActivity(), txnModeItems);
        recyclerView.setAdapter(adapter);
        searchDialog.setView(customView, 0, 0, 0, 0);
        searchDialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        searchDialog.show();
    }

    // Checks only when the amount radio is selected; otherwise it returns true and leaves the unit
    // field to validateQuantity. Checks run in the order empty, numeric, multiple, minimum,
    // maximum; the first failure sets the error, focuses the field and returns false, and success
    // clears the error.
    private boolean validateAmount() {
        if (amountRadio.isChecked()) {
            String str = amountEditText.getText().toString().trim();
            if (str.isEmpty()) {
                amountEditText.setError("Please fill amount");
                focusAndShowKeyboard(amountEditText);
                return false;
            } else if (!isNumber(str)) {
                amountEditText.setError("Please enter a valid amount");
                focusAndShowKeyboard(amountEditText);
                return false;
            } else if (amountMultiplier != 0 && Math.round(Double.parseDouble(str)) % amountMultiplier != 0) {
                amountEditText.setError("Amount should be in multiplier of " + amountMultiplier);
                focusAndShowKeyboard(amountEditText);
                return false;
            } else if (Double.parseDouble(str) < minAmount) {
                amountEditText.setError("Amount should be greater than or equal to " + minAmount);
                focusAndShowKeyboard(amountEditText);
                return false;
            } else if (maxAmount != 0 && Double.parseDouble(str) > maxAmount) {
                amountEditText.setError("Amount should be less than or equal to " + maxAmount);
                focusAndShowKeyboard(amountEditText);
                return false;
            } else {
                amountEditText.setError(null);
                return true;
            }
        }
        return true;
    }

    // Mirror of validateAmount for the unit field, active only when the amount radio is not
    // checked, using the quantity limits.
    private boolean validateQuantity() {
        if (!amountRadio.isChecked()) {
            String str = unitEditText.getText().toString().trim();
            if (str.isEmpty()) {
                unitEditText.setError("Please fill Quantity");
                focusAndShowKeyboard(unitEditText);
                return false;
            } else if (!isNumber(str)) {
                unitEditText.setError("Please enter a valid quantity");
                focusAndShowKeyboard(unitEditText);
                return false;
            } else if (quantityMultiplier != 0 && Math.round(Double.parseDouble(str)) % quantityMultiplier != 0) {
                unitEditText.setError("Quantity should be in multiplier of " + quantityMultiplier);
                focusAndShowKeyboard(unitEditText);
                return false;
            } else if (Double.parseDouble(str) < minQuantity) {
                unitEditText.setError("Quantity should be greater than or equal to " + minQuantity);
                focusAndShowKeyboard(unitEditText);
                return false;
            } else if (maxQuantity != 0 && Double.parseDouble(str) > maxQuantity) {
                unitEditText.setError("Quantity should be less than or equal to " + maxQuantity);
                focusAndShowKeyboard(unitEditText);
                return false;
            } else {
                unitEditText.setError(null);
                return true;
            }
        }
        return true;
    }

    // Accepts any string Double.parseDouble accepts, including exponent forms such as "1e3"; the
    // validators call it before their own parseDouble calls, so those calls cannot throw.
    private static boolean isNumber(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // The five selection validators share one pattern: a field that is blank after trim gets an
    // error and focus and returns false, while anything else clears the error and returns true.
    private boolean validateAmc() {
        if (amcNameEditText.getText().toString().trim().isEmpty()) {
            amcNameEditText.setError("Please select amc name");
            focusAndShowKeyboard(amcNameEditText);
            return false;
        }
        amcNameEditText.setError(null);
        return true;
    }

    private boolean validateClientBse() {
        if (clientBseEditText.getText().toString().trim().isEmpty()) {
            clientBseEditText.setError("Please select bse client");
            focusAndShowKeyboard(clientBseEditText);
            return false;
        }
        clientBseEditText.setError(null);
        return true;
    }

    private boolean validateEuin() {
        if (euinEditText.getText().toString().trim().isEmpty()) {
            euinEditText.setError("Please select euin number");
            focusAndShowKeyboard(euinEditText);
            return false;
        }
        euinEditText.setError(null);
        return true;
    }

    private boolean validateFund() {
        if (fundNameEditText.getText().toString().trim().isEmpty()) {
            fundNameEditText.setError("Please select fund name");
            focusAndShowKeyboard(fundNameEditText);
            return false;
        }
        fundNameEditText.setError(null);
        return true;
    }

    private boolean validateMemberId() {
        if (memberIdEditText.getText().toString().trim().isEmpty()) {
            memberIdEditText.setError("Please select member id of bse");
            focusAndShowKeyboard(memberIdEditText);
            return false;
        }
        memberIdEditText.setError(null);
        return true;
    }

    // Must run before any click handler, since it assigns every static view and resets the codes
    // and limits that the pickers and validators read.
    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutIds.fragment_redemption, viewGroup, false);
        // Preferences come from the file named by the app_name string; a missing DistributorCode
        // entry yields an empty string, which is passed on as is.
        preferences = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);
        // Static fields outlive the fragment, so codes start empty and limits at zero each time
        // the view is created.
        schemeCode = "";
        clientCode = "";
        fundCode = "";
        txnModeCode = "";
        bseMemberId = "";
        // One boxed 0.0 is shared by all eight limit fields; reassigning any field later leaves
        // the others unchanged.
        Double d = 0.0;
        quantityMultiplier = d;
        amountMultiplier = d;
        balanceUnits = d;
        nav = d;
        maxAmount = d;
        minAmount = d;
        maxQuantity = d;
        minQuantity = d;
        selectedPosition = 0;
        titleText = view.findViewById(ResourceIds.Redemption_title);
        arnCheckBox = view.findViewById(ResourceIds.Redemption_using_your_arn);
        com.google.android.material.textfield.TextInputLayout memberIdLayout = view.findViewById(ResourceIds.input_layout_memberid_of_bse);
        com.google.android.material.textfield.TextInputLayout euinLayout = view.findViewById(ResourceIds.input_layout_euin_number);
        com.google.android.material.textfield.TextInputLayout clientLayout = view.findViewById(ResourceIds.input_layout_client);
        com.google.android.material.textfield.TextInputLayout clientBseLayout = view.findViewById(ResourceIds.input_layout_client_bse);
        com.google.android.material.textfield.TextInputLayout amcNameLayout = view.findViewById(ResourceIds.input_layout_amc_name);
        com.google.android.material.textfield.TextInputLayout fundNameLayout = view.findViewById(ResourceIds.input_layout_fund_name);
        com.google.android.material.textfield.TextInputLayout folioInputLayout = view.findViewById(ResourceIds.input_layout_Folio);
        com.google.android.material.textfield.TextInputLayout txnModeLayout = view.findViewById(ResourceIds.input_layout_txn_mode);
        com.google.android.material.textfield.TextInputLayout allUnitsLayout = view.findViewById(ResourceIds.input_layout_AllUnitsRedeem);
        com.google.android.material.textfield.TextInputLayout amountLayout = view.findViewById(ResourceIds.input_layout_Amount);
        com.google.android.material.textfield.TextInputLayout unitLayout = view.findViewById(ResourceIds.input_layout_Unit);
        com.google.android.material.textfield.TextInputLayout remarksLayout = view.findViewById(ResourceIds.input_layout_remarks);
        com.google.android.material.textfield.TextInputLayout dpcLayout = view.findViewById(ResourceIds.input_layout_DPC);
        memberIdEditText = view.findViewById(ResourceIds.memberid_of_bse);
        euinEditText = view.findViewById(ResourceIds.euin_number);
        clientEditText = view.findViewById(ResourceIds.client);
        clientBseEditText = view.findViewById(ResourceIds.client_bse);
        amcNameEditText = view.findViewById(ResourceIds.amc_name);
        fundNameEditText = view.findViewById(ResourceIds.fund_name);
        folioEditText = view.findViewById(ResourceIds.Folio);
        txnModeEditText = view.findViewById(ResourceIds.txn_mode);
        allUnitsEditText = view.findViewById(ResourceIds.AllUnitsRedeem);
        amountEditText = view.findViewById(ResourceIds.Amount);
        unitEditText = view.findViewById(ResourceIds.Unit);
        remarksEditText = view.findViewById(ResourceIds.remarks);
        dpcEditText = view.findViewById(ResourceIds.DPC);
        listIcon = view.findViewById(ResourceIds.list);
        amountRadio = view.findViewById(ResourceIds.AmountRadio);
        placeOrderButton = view.findViewById(ResourceIds.place_order);
        memberIdEditText.setOnClickListener(this);
        clientEditText.setOnClickListener(this);
        clientBseEditText.setOnClickListener(this);
        amcNameEditText.setOnClickListener(this);
        fundNameEditText.setOnClickListener(this);
        listIcon.setOnClickListener(this);
        txnModeEditText.setOnClickListener(this);
        allUnitsEditText.setOnClickListener(this);
        dpcEditText.setOnClickListener(this);
        placeOrderButton.setOnClickListener(this);
        titleText.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        placeOrderButton.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        // Defaults match the first entry of each picker's list: PHYSICAL for the mode and No for
        // all-units and DPC.
        txnModeEditText.setText("PHYSICAL");
        allUnitsEditText.setText("No");
        dpcEditText.setText("No");
        // Amount entry starts enabled and units disabled, the same state the amount radio listener
        // sets when the radio is checked.
        amountEditText.setEnabled(true);
        unitEditText.setEnabled(false);
        progressDialog = new ProgressDialog(getActivity(), StyleIds.MyTheme);
        // Keep the screen on while loading
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Non-cancelable, so the back key cannot close it; it stays up until dismissed through the
        // static reference.
        progressDialog.setCancelable(false);
        progressDialog.show();
        arnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // When checked with a fund already chosen, RedemptionAmcActiveBseTask gets
                // bseMemberId, fundCode, the member id field text, clientCode, the stored
                // distributor code and "R", in that order. When checked with fundCode still empty,
                // nothing is started.
                if (z) {
                    if (fundCode.length() > 0) {
                        String[] strArr = new String[6];
                        strArr[0] = bseMemberId;
                        strArr[1] = fundCode;
                        strArr[2] = memberIdEditText.getText().toString();
                        strArr[3] = clientCode;
                        strArr[4] = preferences.getString("DistributorCode", "");
                        strArr[5] = "R";
                        new RedemptionAmcActiveBseTask(getActivity()).execute(strArr);
                        return;
                    }
                    return;
                }
                // Unchecking always starts RedemptionAmcBseTask with the distributor code and
                // clientCode.
                String[] strArr2 = new String[2];
                strArr2[0] = preferences.getString("DistributorCode", "");
                strArr2[1] = clientCode;
                new RedemptionAmcBseTask(getActivity()).execute(strArr2);
            }
        });
        // Exactly one of the two entry fields is enabled at a time, matching which of
        // validateAmount and validateQuantity applies on place order.
        amountRadio.setOnCheckedChangeListener((compoundButton, z) -> {
            if (z) {
                amountEditText.setEnabled(true);
                unitEditText.setEnabled(false);
                return;
            }
            amountEditText.setEnabled(false);
            unitEditText.setEnabled(true);
        });
        // Started after both listeners are attached.
        new DistributorMemberTask(getActivity()).execute(preferences.getString("DistributorCode", ""));
        return view;
    }

    @Override
    public void onClick(View view) {
        // The AMC, fund and icon branches also require their lists to be non-empty, so a tap on
        // those fields before the lists are filled does nothing.
        int id = view.getId();
        if (id == ResourceIds.memberid_of_bse) {
            showMemberIdDialog();
        } else if (id == ResourceIds.client) {
            showClientDialog();
        } else if (id == ResourceIds.client_bse) {
            showClientBseDialog();
        } else if (id == ResourceIds.amc_name && amcList.size() > 0) {
            showAmcDialog();
        } else if (id == ResourceIds.fund_name && fundList.size() > 0) {
            showFundDialog();
        } else if (id == ResourceIds.list && iconItems.size() > 0) {
            showIconDialog();
        } else if (id == ResourceIds.txn_mode) {
            showTxnModeDialog();
        } else if (id == ResourceIds.AllUnitsRedeem) {
            showAllUnitsDialog();
        } else if (id == ResourceIds.DPC) {
            showDpcDialog();
        } else if (id == ResourceIds.place_order) {
            // Redeeming all units skips the amount and quantity checks
            if (allUnitsEditText.getText().toString().equalsIgnoreCase("yes")) {
                // The validators short-circuit, so only the first blank field in the order member
                // id, EUIN, BSE client, AMC, fund gets an error and focus.
                if (validateMemberId() && validateEuin() && validateClientBse() && validateAmc() && validateFund()) {
                    // MaxUniqueNoTask is given no arguments; the form values remain in the public
                    // static fields of this class.
                    new MaxUniqueNoTask(getActivity()).execute();
                }
            } else if (validateMemberId() && validateEuin() && validateClientBse() && validateAmc() && validateFund() && validateAmount() && validateQuantity()) {
                new MaxUniqueNoTask(getActivity()).execute();
            }
        }
    }
}
