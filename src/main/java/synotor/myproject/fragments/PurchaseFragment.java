/*
 * Collects the inputs for a purchase order: member id, EUIN, client, purchase type, AMC, fund,
 * transaction mode, folio and amount. Most fields open a picker in an AlertDialog built from the
 * shared dialog_list layout. Searchable pickers refill a working list from a full source list,
 * using a case-insensitive substring match. onCreateView resets the static selection state, wires
 * the listeners, shows a progress dialog and starts PurchaseMemberTask. The checkbox and radio
 * buttons start AMC and fund tasks from the selected codes and today's date. Place order runs the
 * validators in a short-circuiting chain and then starts PurchaseMaxUniqueNoTask.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;
import synotor.myproject.adapter2.AmcListAdapter;
import synotor.myproject.adapter2.ClientListAdapter;
import synotor.myproject.adapter2.EntryTypeAdapter;
import synotor.myproject.adapter2.FolioAdapter;
import synotor.myproject.adapter2.NameSelectAdapter;
import synotor.myproject.adapter2.OptionAdapter;
import synotor.myproject.adapter2.ProductAdapter;
import synotor.myproject.adapter2.TextPickerAdapter;
import synotor.myproject.bse.ActiveFundListTask;
import synotor.myproject.bse.BseClientListTask;
import synotor.myproject.bse.ClientListTask;
import synotor.myproject.bse.PurchaseActiveAmcTask;
import synotor.myproject.bse.PurchaseAmcBseListTask;
import synotor.myproject.bse.PurchaseFundListTask;
import synotor.myproject.bse.PurchaseMaxUniqueNoTask;
import synotor.myproject.bse.PurchaseMemberTask;
import synotor.myproject.model.AmcItem;
import synotor.myproject.model.FundItem;

@SuppressLint({"SimpleDateFormat", "StaticFieldLeak"})
public class PurchaseFragment extends Fragment implements View.OnClickListener {

    // These views are static, so each onCreateView overwrites them with the views of the newest
    // inflated layout. The validators, listeners and dialogs always act on those latest views.
    public static EditText memberIdOfBse, euinNumber, client, clientBse, purchaseType, amcName, fundName, txnMode, Folio, Amount, remarks;
    // Kept as an empty string rather than null within this class. Opening the client picker clears
    // it. It is passed to PurchaseActiveAmcTask and ActiveFundListTask.
    public static String selectedFolio = "";
    // Reset to "" in onCreateView and only read here. The checkbox listener calls length() on it,
    // so it must not be null, and neither AMC task starts while it is empty.
    public static String selectedSchemeCode;
    // Lower bound for a FRESH amount, reset to 0 in onCreateView. With 0, any non-negative amount
    // passes this check, but "-5" fails because -5 >= 0 is false.
    public static int minAmount;
    public static int maxAmount;
    // A boxed Double, set to 0.0 in onCreateView and unboxed in every comparison in
    // mValidateAmount. A value of 0 turns off the multiple check for both purchase types.
    public static Double amountMultiplier;
    public static Double amountFactor;
    // fundTypeLayout holds the all/active scheme choice. The checkbox listener shows it only while
    // the box is checked and the purchase type is ADDITIONAL.
    public static LinearLayout fundTypeLayout, FolioLayout;
    // Options for the list icon's picker. onClick opens that picker only when this list has at
    // least one entry.
    public static ArrayList<String> listOptions = new ArrayList<>();
    // Each filtered list is the exact list object handed to its adapter, and its all list is the
    // source. Filtering clears and refills the filtered list in place, so the adapter keeps the
    // same reference.
    public static ArrayList<AmcItem> filteredAmcs = new ArrayList<>();
    public static ArrayList<AmcItem> allAmcs = new ArrayList<>();
    public static ArrayList<FundItem> filteredFunds = new ArrayList<>();
    public static ArrayList<FundItem> allFunds = new ArrayList<>();
    // A value equal to "P", ignoring case, limits the transaction mode picker to PHYSICAL. Any
    // other value, including the "" set in onCreateView, adds CDSL and NSDL.
    public static String txnModeCode = "";
    public static int pendingCount;
    // Shown in onCreateView with cancel disabled. This class does not dismiss it, so the back
    // button cannot close it.
    public static ProgressDialog progressDialog;
    // Holds the picker opened most recently. Each show method replaces it, so only the latest
    // dialog can be reached through this field.
    public static AlertDialog dialog;
    // Reassigned by every picker. The watchers read this field rather than the CharSequence they
    // receive, so they filter on the box of the most recently opened dialog.
    private EditText searchBox;
    public static CheckBox checkBox;
    public static RadioButton allScheme, activeScheme;
    public static TextView AmountDisplay;
    private TextView titleView;
    public static String selectedAmcName;
    public static String selectedClientCode;
    // Working list for the member-id picker, refilled from PurchaseMemberTask.memberCodes each
    // time that picker opens.
    private ArrayList<String> filteredAmcNames = new ArrayList<>();
    private ArrayList<String> purchaseTypes = new ArrayList<>();
    private ArrayList<String> txnModes = new ArrayList<>();
    // Opened in onCreateView under the app_name string in private mode. Every task started here
    // reads its "DistributorCode" key, with "" as the fallback when it is absent.
    private SharedPreferences preferences;
    private ImageView list;
    public static Button buttonOrder;
    private RecyclerView recyclerView;

    // The input mode changes only when the view actually takes focus.
    // SOFT_INPUT_STATE_ALWAYS_VISIBLE is set on the activity window, so it stays in force for that
    // window after this call. Each failing validator calls this method, so the field showing the
    // error gets focus.
    private void mSetFocusAndShowSoftKeyboard(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Lists allAmcs through a FolioAdapter. The search matches each item's getCode(), not its
    // name.
    private void mShowAmcDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        @SuppressLint("InflateParams")
        View dialogLayout = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchBox = dialogLayout.findViewById(ResourceIds.Search);
        recyclerView = dialogLayout.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Refilling before the adapter is built makes every opening start unfiltered, so an
        // earlier search does not carry over.
        filteredAmcs.clear();
        filteredAmcs.addAll(allAmcs);
        final FolioAdapter adapter = new FolioAdapter(getActivity(), filteredAmcs);
        recyclerView.setAdapter(adapter);
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filteredAmcs.clear();
                // Both sides are lowercased with the default locale, so the match ignores case.
                // "ABC" keeps an item whose code contains "xabcy".
                String text = searchBox.getText().toString().toLowerCase(Locale.getDefault());
                // Empty text restores the full list. Otherwise a linear scan keeps the matches in
                // their source order.
                if (text.length() == 0)
                    filteredAmcs.addAll(allAmcs);
                else
                    for (int i = 0; i < allAmcs.size(); i++)
                        if (allAmcs.get(i).getCode().toLowerCase(Locale.getDefault()).contains(text))
                            filteredAmcs.add(allAmcs.get(i));
                // The adapter's list was changed in place, so it must be told to redraw. Without
                // this call the rows would keep showing the old items.
                adapter.notifyDataSetChanged();
            }
        });
        // Setting zero spacing lets the inflated layout fill the dialog without the builder's
        // default padding.
        dialog.setView(dialogLayout, 0, 0, 0, 0);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        dialog.show();
    }

    // Uses the same picker pattern over BseClientListTask's static lists. clientListCopy is the
    // source, clientList is shown, and the search matches getName().
    private void mShowClientBseDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        @SuppressLint("InflateParams")
        View dialogLayout = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchBox = dialogLayout.findViewById(ResourceIds.Search);
        recyclerView = dialogLayout.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // clientList is overwritten in place, so any other holder of that list sees the filtered
        // contents while this picker is in use.
        BseClientListTask.clientList.clear();
        BseClientListTask.clientList.addAll(BseClientListTask.clientListCopy);
        final ClientListAdapter adapter = new ClientListAdapter(getActivity(), BseClientListTask.clientList);
        recyclerView.setAdapter(adapter);
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                BseClientListTask.clientList.clear();
                String text = searchBox.getText().toString().toLowerCase(Locale.getDefault());
                if (text.length() == 0)
                    BseClientListTask.clientList.addAll(BseClientListTask.clientListCopy);
                else
                    for (int i = 0; i < BseClientListTask.clientListCopy.size(); i++)
                        if (BseClientListTask.clientListCopy.get(i).getName().toLowerCase(Locale.getDefault()).contains(text))
                            BseClientListTask.clientList.add(BseClientListTask.clientListCopy.get(i));
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setView(dialogLayout, 0, 0, 0, 0);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        dialog.show();
    }

    // Uses the same pattern over ClientListTask.clientListBackup and clientList, matching on
    // getName(). selectedFolio is cleared as soon as the picker opens, even if it is then closed
    // without a choice.
    private void mShowClientDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        @SuppressLint("InflateParams")
        View dialogLayout = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        selectedFolio = "";
        searchBox = dialogLayout.findViewById(ResourceIds.Search);
        recyclerView = dialogLayout.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ClientListTask.clientList.clear();
        ClientListTask.clientList.addAll(ClientListTask.clientListBackup);
        final AmcListAdapter adapter = new AmcListAdapter(getActivity(), ClientListTask.clientList);
        recyclerView.setAdapter(adapter);
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ClientListTask.clientList.clear();
                String text = searchBox.getText().toString().toLowerCase(Locale.getDefault());
                if (text.length() == 0)
                    ClientListTask.clientList.addAll(ClientListTask.clientListBackup);
                else
                    for (int i = 0; i < ClientListTask.clientListBackup.size(); i++)
                        if (ClientListTask.clientListBackup.get(i).getName().toLowerCase(Locale.getDefault()).contains(text))
                            ClientListTask.clientList.add(ClientListTask.clientListBackup.get(i));
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setView(dialogLayout, 0, 0, 0, 0);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        dialog.show();
    }

    // A picker without search: the search box is hidden and listOptions is shown as it is. onClick
    // checks that the list is not empty before calling this.
    private void mShowListDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        @SuppressLint("InflateParams")
        View dialogLayout = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchBox = dialogLayout.findViewById(ResourceIds.Search);
        searchBox.setVisibility(View.GONE);
        recyclerView = dialogLayout.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        TextPickerAdapter adapter = new TextPickerAdapter(getActivity(), listOptions);
        recyclerView.setAdapter(adapter);
        dialog.setView(dialogLayout, 0, 0, 0, 0);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        dialog.show();
    }

    // Does nothing unless the AMC field has text. onClick also requires allFunds to be non-empty,
    // so both must hold for the fund picker to appear. The search matches getName().
    private void mShowFundDialog() {
        if (amcName.getText().length() > 0) {
            dialog = new AlertDialog.Builder(getActivity()).create();
            @SuppressLint("InflateParams")
            View dialogLayout = View.inflate(getActivity(), LayoutIds.dialog_list, null);
            searchBox = dialogLayout.findViewById(ResourceIds.Search);
            recyclerView = dialogLayout.findViewById(ResourceIds.List);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            filteredFunds.clear();
            filteredFunds.addAll(allFunds);
            final ProductAdapter adapter = new ProductAdapter(getActivity(), filteredFunds);
            recyclerView.setAdapter(adapter);
            searchBox.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filteredFunds.clear();
                    String text = searchBox.getText().toString().toLowerCase(Locale.getDefault());
                    if (text.length() == 0)
                        filteredFunds.addAll(allFunds);
                    else
                        for (int i = 0; i < allFunds.size(); i++)
                            if (allFunds.get(i).getName().toLowerCase(Locale.getDefault()).contains(text))
                                filteredFunds.add(allFunds.get(i));
                    adapter.notifyDataSetChanged();
                }
            });
            dialog.setView(dialogLayout, 0, 0, 0, 0);
            dialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
            dialog.show();
        }
    }

    // Filters the member-code strings themselves, with the same case-insensitive substring rule as
    // the other pickers.
    private void mShowMemberIdDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        @SuppressLint("InflateParams")
        View dialogLayout = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchBox = dialogLayout.findViewById(ResourceIds.Search);
        recyclerView = dialogLayout.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        filteredAmcNames.clear();
        filteredAmcNames.addAll(PurchaseMemberTask.memberCodes);
        final NameSelectAdapter adapter = new NameSelectAdapter(getActivity(), filteredAmcNames);
        recyclerView.setAdapter(adapter);
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filteredAmcNames.clear();
                String text = searchBox.getText().toString().toLowerCase(Locale.getDefault());
                if (text.length() == 0)
                    filteredAmcNames.addAll(PurchaseMemberTask.memberCodes);
                else
                    for (int i = 0; i < PurchaseMemberTask.memberCodes.size(); i++)
                        if (PurchaseMemberTask.memberCodes.get(i).toLowerCase(Locale.getDefault()).contains(text))
                            filteredAmcNames.add(PurchaseMemberTask.memberCodes.get(i));
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setView(dialogLayout, 0, 0, 0, 0);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        dialog.show();
    }

    // Rebuilds the two fixed choices on each opening. mValidateAmount, the checkbox listener and
    // onClick compare the purchaseType text with these exact strings, and onCreateView preselects
    // FRESH.
    private void mShowPurchaseTypeDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        @SuppressLint("InflateParams")
        View dialogLayout = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchBox = dialogLayout.findViewById(ResourceIds.Search);
        searchBox.setVisibility(View.GONE);
        recyclerView = dialogLayout.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        purchaseTypes.clear();
        purchaseTypes.add("FRESH");
        purchaseTypes.add("ADDITIONAL");
        EntryTypeAdapter adapter = new EntryTypeAdapter(getActivity(), purchaseTypes);
        recyclerView.setAdapter(adapter);
        dialog.setView(dialogLayout, 0, 0, 0, 0);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        dialog.show();
    }

    // PHYSICAL is always offered. CDSL and NSDL are added unless txnModeCode is "P" in either
    // case, so "p" gives one row and "" gives three.
    private void mShowTxnModeDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        @SuppressLint("InflateParams")
        View dialogLayout = View.inflate(getActivity(), LayoutIds.dialog_list, null);
        searchBox = dialogLayout.findViewById(ResourceIds.Search);
        searchBox.setVisibility(View.GONE);
        recyclerView = dialogLayout.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        txnModes.clear();
        txnModes.add("PHYSICAL");
        if (!txnModeCode.equalsIgnoreCase("P")) {
            txnModes.add("CDSL");
            txnModes.add("NSDL");
        }
        OptionAdapter adapter = new OptionAdapter(getActivity(), txnModes);
        recyclerView.setAdapter(adapter);
        dialog.setView(dialogLayout, 0, 0, 0, 0);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        dialog.show();
    }

    // Empty text fails first. FRESH checks the multiple, then the minimum, then the maximum.
    // ADDITIONAL checks only the multiple. Any other purchase type text returns false and sets no
    // error. With min 500, max 1000 and multiplier 100: "450" fails on the multiple (450 % 100 =
    // 50), "1200" fails on the maximum, and "600" passes.
    private boolean mValidateAmount() {
        String amount = Amount.getText().toString().trim();
        if (amount.isEmpty()) {
            Amount.setError("Please enter amount");
            mSetFocusAndShowSoftKeyboard(Amount);
            return false;
        } else if (purchaseType.getText().toString().equals("FRESH")) {
            // amountMultiplier is a Double and is unboxed here, so it must not be null. The amount
            // is rounded before the remainder: "1499.6" rounds to 1500, and 1500 % 100.0 is 0, so
            // it passes with a multiplier of 100. A non-numeric amount is reported on the field.
            // The message shows the Double as written, for example "100.0".
            double value;
            try {
                value = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                Amount.setError("Please enter a valid amount");
                mSetFocusAndShowSoftKeyboard(Amount);
                return false;
            }
            // The multiple is checked before the range, so an amount that breaks both rules shows
            // only the multiplier message. Math.round gives a long, and the remainder is computed
            // in double against the unboxed multiplier.
            if (amountMultiplier != 0 && Math.round(value) % amountMultiplier != 0) {
                Amount.setError("Amount should be in multiplier of " + amountMultiplier);
            } else if (Double.parseDouble(amount) >= minAmount) {
                // A maximum of 0 means there is no upper limit
                if (maxAmount == 0) {
                    Amount.setError(null);
                    return true;
                } else if (Double.parseDouble(amount) <= maxAmount) {
                    Amount.setError(null);
                    return true;
                } else {
                    Amount.setError("Amount should be less than or equal to " + maxAmount);
                }
            } else {
                Amount.setError("Amount should be greater than or equal to " + minAmount);
            }
            // This is the common exit for the multiple, minimum and maximum failures, each of
            // which has already set its own error text.
            mSetFocusAndShowSoftKeyboard(Amount);
            return false;
        } else if (purchaseType.getText().toString().equals("ADDITIONAL")) {
            System.err.println(amountMultiplier);
            // With a multiplier of 0 an ADDITIONAL amount is accepted here before it is parsed,
            // and no minimum or maximum applies to this type.
            if (amountMultiplier == 0)
                return true;
            double value;
            try {
                value = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                Amount.setError("Please enter a valid amount");
                mSetFocusAndShowSoftKeyboard(Amount);
                return false;
            }
            if (Math.round(value) % amountMultiplier == 0)
                return true;
            else {
                System.err.println("Error Amount should be in multiplier of ");
                Amount.setError("Amount should be in multiplier of " + amountMultiplier);
            }
            mSetFocusAndShowSoftKeyboard(Amount);
            return false;
        } else
            return false;
    }

    // onClick calls this only for ADDITIONAL orders and only after the main chain has passed. A
    // folio made only of spaces counts as empty because of trim().
    private boolean mValidateFolio() {
        if (Folio.getText().toString().trim().isEmpty()) {
            Folio.setError("Please select folio");
            mSetFocusAndShowSoftKeyboard(Folio);
            return false;
        }
        Folio.setError(null);
        return true;
    }

    // This and the validators below it share one shape: trim, set an error and focus on empty
    // input, otherwise clear the error and return true.
    private boolean mValidateAmcName() {
        if (amcName.getText().toString().trim().isEmpty()) {
            amcName.setError("Please select amc name");
            mSetFocusAndShowSoftKeyboard(amcName);
            return false;
        }
        amcName.setError(null);
        return true;
    }

    private boolean mValidateClientBse() {
        if (clientBse.getText().toString().trim().isEmpty()) {
            clientBse.setError("Please select bse client");
            mSetFocusAndShowSoftKeyboard(clientBse);
            return false;
        }
        clientBse.setError(null);
        return true;
    }

    // euinNumber has no click listener in this class, so this field gets no picker here.
    private boolean mValidateEuin() {
        if (euinNumber.getText().toString().trim().isEmpty()) {
            euinNumber.setError("Please select euin number");
            mSetFocusAndShowSoftKeyboard(euinNumber);
            return false;
        }
        euinNumber.setError(null);
        return true;
    }

    private boolean mValidateFund() {
        if (fundName.getText().toString().trim().isEmpty()) {
            fundName.setError("Please select fund name");
            mSetFocusAndShowSoftKeyboard(fundName);
            return false;
        }
        fundName.setError(null);
        return true;
    }

    private boolean mValidateMemberId() {
        if (memberIdOfBse.getText().toString().trim().isEmpty()) {
            memberIdOfBse.setError("Please select member id of bse");
            mSetFocusAndShowSoftKeyboard(memberIdOfBse);
            return false;
        }
        memberIdOfBse.setError(null);
        return true;
    }

    private boolean mValidatePurchaseType() {
        if (purchaseType.getText().toString().trim().isEmpty()) {
            purchaseType.setError("Please select purchase type");
            mSetFocusAndShowSoftKeyboard(purchaseType);
            return false;
        }
        purchaseType.setError(null);
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment framework adds the returned view to the container
        // itself.
        @SuppressLint("InflateParams") View view = inflater.inflate(LayoutIds.fragment_purchase, container, false);
        preferences = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);
        // Resets the static selection state, so a new view starts from empty codes and zero limits
        // instead of the values a previous instance left behind.
        selectedAmcName = "";
        selectedSchemeCode = "";
        selectedClientCode = "";
        txnModeCode = "";
        pendingCount = 0;
        maxAmount = 0;
        minAmount = 0;
        // Giving the boxed multiplier a value here lets mValidateAmount unbox it without a null.
        amountMultiplier = 0.0;
        titleView = view.findViewById(ResourceIds.Purchase_title);
        checkBox = view.findViewById(ResourceIds.purchase_using_your_arn);

        memberIdOfBse = view.findViewById(ResourceIds.memberid_of_bse);
        euinNumber = view.findViewById(ResourceIds.euin_number);
        client = view.findViewById(ResourceIds.client);
        clientBse = view.findViewById(ResourceIds.client_bse);
        purchaseType = view.findViewById(ResourceIds.purchase_type);
        amcName = view.findViewById(ResourceIds.amc_name);
        fundName = view.findViewById(ResourceIds.fund_name);
        txnMode = view.findViewById(ResourceIds.txn_mode);
        Folio = view.findViewById(ResourceIds.Folio);
        Amount = view.findViewById(ResourceIds.Amount);
        remarks = view.findViewById(ResourceIds.remarks);
        fundTypeLayout = view.findViewById(ResourceIds.fund_type);
        FolioLayout = view.findViewById(ResourceIds.FolioLayout);
        allScheme = view.findViewById(ResourceIds.all_scheme);
        activeScheme = view.findViewById(ResourceIds.active_scheme);
        AmountDisplay = view.findViewById(ResourceIds.AmountDisplay);
        list = view.findViewById(ResourceIds.list);
        buttonOrder = view.findViewById(ResourceIds.place_order);

        titleView.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        buttonOrder.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));

        // These views route through onClick. Folio, Amount, remarks and euinNumber get no click
        // listener here.
        memberIdOfBse.setOnClickListener(this);
        client.setOnClickListener(this);
        clientBse.setOnClickListener(this);
        purchaseType.setOnClickListener(this);
        amcName.setOnClickListener(this);
        fundName.setOnClickListener(this);
        txnMode.setOnClickListener(this);
        list.setOnClickListener(this);
        buttonOrder.setOnClickListener(this);

        // These defaults mean the purchase type and transaction mode already hold a value before
        // any picker is used.
        purchaseType.setText("FRESH");
        txnMode.setText("PHYSICAL");
        // The screen is kept on and cancel is disabled while the member list loads. The dialog is
        // shown before the task starts.
        progressDialog = new ProgressDialog(getActivity(), StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Passes the stored distributor code, or "" when none is stored.
        new PurchaseMemberTask(getActivity()).execute(preferences.getString("DistributorCode", ""));

        // Reload the AMC list whenever the ARN option changes
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Since && binds tighter than ||, the first test reads ((unchecked and ADDITIONAL) or
            // FRESH) and a scheme code is set. FRESH with a scheme code loads the BSE AMC list
            // whether or not the box is checked. Checked with ADDITIONAL calls the active AMC task
            // when both the client and scheme codes are set, and otherwise clears the AMC text.
            // FRESH without a scheme code starts nothing, so both AMC lists stay empty.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && purchaseType.getText().toString().equals("ADDITIONAL")) {
                    fundTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    fundTypeLayout.setVisibility(View.GONE);
                }
                filteredAmcs.clear();
                allAmcs.clear();
                Date date = Calendar.getInstance().getTime();
                // Formats today's date as a four-digit year, month and day joined by hyphens, in
                // the device's default time zone.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                if ((!isChecked && purchaseType.getText().toString().equals("ADDITIONAL") || purchaseType.getText().toString().equals("FRESH")) && selectedSchemeCode.length() > 0)
                    new PurchaseAmcBseListTask(getActivity()).execute(preferences.getString("DistributorCode", ""), selectedSchemeCode);
                else if (isChecked && purchaseType.getText().toString().equals("ADDITIONAL")) {
                    if (selectedClientCode.length() > 0 && selectedSchemeCode.length() > 0) {
                        // The arguments go in this order: folio, client code, date, member id,
                        // scheme code, distributor code and "P".
                        new PurchaseActiveAmcTask(getActivity()).execute(selectedFolio, selectedClientCode, dateFormat.format(date), memberIdOfBse.getText().toString(), selectedSchemeCode, preferences.getString("DistributorCode", ""), "P");
                    } else {
                        amcName.setText("");
                    }
                }
            }
        });

        // Acts only when this button becomes checked. The call with false, made when it is
        // unchecked, does nothing, so toggling the pair starts one task per change.
        allScheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    new PurchaseFundListTask(getActivity()).execute(amcName.getText().toString(), "P");
            }
        });
        // Like the all-scheme button, but it also passes the folio, client, date, member id,
        // scheme and distributor codes, with "P" last.
        activeScheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    new ActiveFundListTask(getActivity()).execute(amcName.getText().toString(), selectedFolio, selectedClientCode, dateFormat.format(date), memberIdOfBse.getText().toString(), selectedSchemeCode, preferences.getString("DistributorCode", ""), "P");
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id through an if-else chain. Ids with no matching
        // branch are ignored.
        int id = v.getId();
        System.err.println(id + " " + ResourceIds.place_order);
        if (id == ResourceIds.memberid_of_bse) {
            mShowMemberIdDialog();
        } else if (id == ResourceIds.client) {
            mShowClientDialog();
        } else if (id == ResourceIds.client_bse) {
            mShowClientBseDialog();
        } else if (id == ResourceIds.purchase_type) {
            mShowPurchaseTypeDialog();
        } else if (id == ResourceIds.amc_name) {
            // The gate looks at allAmcs. The checkbox listener clears it, so this picker stays
            // shut until the list is filled again.
            if (allAmcs.size() > 0)
                mShowAmcDialog();
        } else if (id == ResourceIds.fund_name) {
            // Picker gate on allFunds. mShowFundDialog then also requires the AMC field to have
            // text.
            if (allFunds.size() > 0)
                mShowFundDialog();
        } else if (id == ResourceIds.txn_mode) {
            mShowTxnModeDialog();
        } else if (id == ResourceIds.list) {
            if (listOptions.size() > 0)
                mShowListDialog();
        } else if (id == ResourceIds.place_order) {
            System.err.println("place_order");
            // The && chain stops at the first failing validator, so only that field gets an error
            // and focus, checked in this order: member id, EUIN, BSE client, purchase type, AMC,
            // fund, amount. The client and transaction mode fields are not part of this chain.
            if (mValidateMemberId() && mValidateEuin() && mValidateClientBse() && mValidatePurchaseType() && mValidateAmcName() && mValidateFund() && mValidateAmount()) {
                System.err.println("place_order pass");
                // An ADDITIONAL order also needs a folio before the task starts. A FRESH order
                // skips the folio check.
                if (purchaseType.getText().toString().equals("ADDITIONAL")) {
                    System.err.println("place_order ADDITIONAL");
                    if (mValidateFolio()) {
                        // The task is started with no arguments, only after every check for the
                        // chosen purchase type has passed.
                        new PurchaseMaxUniqueNoTask(getActivity()).execute();
                    }
                } else {
                    new PurchaseMaxUniqueNoTask(getActivity()).execute();
                }
            } else
                System.err.println("error");
        }
    }
}
