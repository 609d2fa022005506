/*
 * Lets the user pick an AMC and then a fund from searchable list dialogs. On submit it saves the
 * chosen fund code in shared preferences and calls MenuActivity.navigateTo. onCreateView wires the
 * inputs and starts AmcListTask when a network is available; otherwise it shows a message that
 * cannot be cancelled. Each dialog copies its rows from the static lists AmcListTask.amcs or
 * SchemeListTask.schemes and filters that copy as the user types. Submit checks the public static
 * selected codes, not the text in the inputs.
 */
package synotor.myproject.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.google.android.material.textfield.TextInputLayout;
import synotor.myproject.LayoutIds;
import synotor.myproject.MenuActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;
import synotor.myproject.Custom.NetworkUtils;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter.FundPickerAdapter;
import synotor.myproject.adapter.NetworkFundPickerAdapter;
import synotor.myproject.async.AmcListTask;
import synotor.myproject.async.SchemeListTask;
import synotor.myproject.model2.AmcItem;
import synotor.myproject.model2.FundItem;

@SuppressLint("StaticFieldLeak")
public class FundSnapshotFragment extends Fragment {

    /**
     * Static, so other classes can reach the inputs and the open dialog; each onCreateView
     * replaces the inputs with the views of the newest instance.
     */
    public static EditText amcInput, fundInput;
    private TextInputLayout amcLayout, fundLayout;
    private TextView titleView;
    public static AlertDialog searchDialog;
    private EditText searchInput;
    private RecyclerView resultsList;

    /**
     * Working copy shown by the AMC dialog. It is rebuilt from AmcListTask.amcs on every open and
     * every keystroke, so filtering never changes the source list.
     */
    private ArrayList<AmcItem> amcList = new ArrayList<>();
    private NetworkFundPickerAdapter amcAdapter;

    private Button submitButton;
    /**
     * Submit passes only when both codes are non-empty. Within this class they are only cleared,
     * so any non-empty value has to come from outside the class.
     */
    public static String selectedAmcCode = "", selectedFundCode = "";

    /**
     * Working copy shown by the fund dialog, rebuilt from SchemeListTask.schemes the same way as
     * amcList.
     */
    private ArrayList<FundItem> fundList = new ArrayList<>();
    private FundPickerAdapter fundAdapter;

    private AlertDialog messageDialog;
    private String offlineMessage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutIds.fragment_snapshot, container, false);

        // Only a fresh creation clears the shared codes. A recreation with saved state keeps the
        // earlier picks, so submit can still pass without choosing again.
        if (savedInstanceState == null) {
            selectedAmcCode = "";
            selectedFundCode = "";
        }

        amcLayout = rootView.findViewById(ResourceIds.input_layout_AMC);
        fundLayout = rootView.findViewById(ResourceIds.input_layout_SelectFund);

        titleView = rootView.findViewById(ResourceIds.FundSnapshotTitle);
        titleView.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));

        amcInput = rootView.findViewById(ResourceIds.AMC);
        fundInput = rootView.findViewById(ResourceIds.SelectFund);
        submitButton = rootView.findViewById(ResourceIds.Submit);

        submitButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));

        amcInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAmcDialog();
            }
        });

        fundInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fund can be chosen only after the AMC input has text; trimming makes input
                // that is only spaces count as empty.
                if (amcInput.getText().toString().trim().length() > 0)
                    showFundDialog();
                else {
                    Toast.makeText(getActivity(), "please select AMC First", Toast.LENGTH_SHORT).show();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both errors are cleared first, so a field the user has since filled loses its
                // old error before validation runs again.
                amcLayout.setError(null);

                fundLayout.setError(null);

                // AMC is checked before fund, so when both codes are empty only the AMC error
                // appears.
                if (selectedAmcCode.length() ==0)
                {
                    amcLayout.setError("Please Select AMC");
                }
                else if (selectedFundCode.length() ==0)
                {
                    fundLayout.setError("Please Select Fund");
                }
                else
                {
                    // The preferences file is named after the app_name string resource and opened
                    // in private mode. Only the fund code is saved; the AMC code is not.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);
                    SharedPreferences.Editor spEditor = sharedPreferences.edit();
                    spEditor.putString("MSTARID", selectedFundCode);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    spEditor.apply();

                    MenuActivity.navigateTo(14);
                }
            }
        });

        // The AMC list is loaded only when a network is available. When offline, no load starts
        // and the message dialog appears instead.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            AmcListTask amcListTask = new AmcListTask(getActivity());
            amcListTask.execute();
        } else {
            offlineMessage = getResources().getString(StringResources.no_internet_connection);
            showMessageDialog(offlineMessage);
        }

        return rootView;
    }

    /**
     * Opens a new search dialog over the fund list and replaces the static searchDialog with it.
     * Each call builds a fresh adapter and a fresh text listener.
     */
    private void showFundDialog() {
        searchDialog = new AlertDialog.Builder(getActivity()).create();

        @SuppressLint("InflateParams")
        View dialogView = View.inflate(getActivity(), LayoutIds.dialog_list, null);

        searchInput = dialogView.findViewById(ResourceIds.Search);
        resultsList = dialogView.findViewById(ResourceIds.List);

        resultsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The copy starts from the full source list, so the dialog opens unfiltered.
        fundList.clear();
        fundList.addAll(SchemeListTask.schemes);

        fundAdapter = new FundPickerAdapter(fundList);
        resultsList.setAdapter(fundAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fundList.clear();

                // The query and each name are both lowercased, so the match is a case-insensitive
                // substring test; typing "Eq" keeps a name like "Large equity" because "large
                // equity" contains "eq".
                String searchText = searchInput.getText().toString().toLowerCase();

                // An empty query restores every row instead of filtering.
                if (0 == searchText.length()) {
                    fundList.addAll(SchemeListTask.schemes);
                } else {
                    for (int i = 0; i < SchemeListTask.schemes.size(); i++) {
                        if (SchemeListTask.schemes.get(i).getName().toLowerCase().contains(searchText)) {
                            fundList.add(SchemeListTask.schemes.get(i));
                        }
                    }
                }
                // The adapter holds the same list object, so it must be told after the list is
                // rebuilt.
                fundAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Zero spacing lets the inflated layout fill the dialog edge to edge.
        searchDialog.setView(dialogView, 0, 0, 0, 0);
        // The animation style is set on the window before show, so it applies to this opening.
        searchDialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        searchDialog.show();
    }

    /**
     * Same flow as showFundDialog, but over AmcListTask.amcs, with a NetworkFundPickerAdapter that
     * is also given the context.
     */
    private void showAmcDialog() {
        searchDialog = new AlertDialog.Builder(getActivity()).create();

        @SuppressLint("InflateParams")
        View dialogView = View.inflate(getActivity(), LayoutIds.dialog_list, null);

        searchInput = dialogView.findViewById(ResourceIds.Search);
        resultsList = dialogView.findViewById(ResourceIds.List);

        resultsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        amcList.clear();
        amcList.addAll(AmcListTask.amcs);

        amcAdapter = new NetworkFundPickerAdapter(getContext(), amcList);
        resultsList.setAdapter(amcAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                amcList.clear();

                String searchText = searchInput.getText().toString().toLowerCase();

                if (0 == searchText.length()) {
                    amcList.addAll(AmcListTask.amcs);
                } else {
                    for (int i = 0; i < AmcListTask.amcs.size(); i++) {
                        if (AmcListTask.amcs.get(i).getName().toLowerCase().contains(searchText)) {
                            amcList.add(AmcListTask.amcs.get(i));
                        }
                    }
                }
                amcAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchDialog.setView(dialogView, 0, 0, 0, 0);
        searchDialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        searchDialog.show();
    }

    /**
     * Public, so callers other than onCreateView can show a message too. Because the dialog cannot
     * be cancelled, back presses and outside taps do not close it; only OK dismisses it.
     */
    public void showMessageDialog(String message) {
        messageDialog = new AlertDialog.Builder(getActivity()).create();

        messageDialog.setMessage(message);
        messageDialog.setCancelable(false);

        messageDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        messageDialog.show();
    }
}
