/*
 * Collects the depository page of the add-client flow: client type, depository name, and NSDL or
 * CDSL DP ID and beneficiary account number. Like the contact page, it restores its inputs from
 * AddClientActivity statics in onCreateView and writes them back in saveFormValues. Previous saves
 * without checks, while Next saves only after all validators pass. Which fields are required
 * depends on clientTypeCode being "D" and on the depository name text being exactly "NSDL" or
 * "CDSL". Three inputs open picker dialogs instead of being typed.
 */
package synotor.myproject.AddClient.bankdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.AddClient.dialogs.DepositoryDialog;
import synotor.myproject.AddClient.dialogs.HoldingModeDialog;
import synotor.myproject.AddClient.dialogs.ThirdSearchDialog;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;

@SuppressLint("StaticFieldLeak")
public class DepositoryDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Loaded from AddClientActivity.clientTypeCodeValue in onCreateView. It must be non-null by
     * the time validateDepositoryName calls equals on it.
     */
    public static String clientTypeCode;
    public static String depositoryCode;
    /**
     * The layouts are public static so other code can reach them without an instance. This class
     * only assigns them.
     */
    public static com.google.android.material.textfield.TextInputLayout depositoryNameLayout;

    public static com.google.android.material.textfield.TextInputLayout nsdlDpIdLayout;

    public static com.google.android.material.textfield.TextInputLayout nsdlBenAcNoLayout;

    public static com.google.android.material.textfield.TextInputLayout cdslDpIdLayout;

    public static com.google.android.material.textfield.TextInputLayout cdslBenAcNoLayout;

    public static AppCompatEditText clientTypeInput;

    public static AppCompatEditText depositoryNameInput;

    public static AppCompatEditText nsdlDpIdInput;

    public static AppCompatEditText nsdlBenAcNoInput;

    public static AppCompatEditText cdslDpIdInput;

    public static AppCompatEditText cdslBenAcNoInput;
    private AppCompatTextView clientTypeMessage;
    private AppCompatButton nextButton;
    private AppCompatButton previousButton;
    private SharedPreferences preferences;

    /**
     * Same as the contact page's focusView, but getActivity is used without a null check.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The CDSL account number is checked only when the name is "CDSL": it must be non-empty and
     * exactly 16 characters.
     */
    private boolean validateCdslBenAcNo() {
        String trim = depositoryNameInput.getText().toString().trim();
        String trim2 = cdslBenAcNoInput.getText().toString().trim();
        if (trim2.isEmpty() && trim.equals("CDSL")) {
            cdslBenAcNoInput.setError("Please enter cdsl ben ac no");
            focusView(cdslBenAcNoInput);
            return false;
        } else if (trim2.length() == 16 || !trim.equals("CDSL")) {
            cdslBenAcNoInput.setError(null);
            return true;
        } else {
            cdslBenAcNoInput.setError("Invalid CDSL Ben Acc No.");
            focusView(cdslBenAcNoInput);
            return false;
        }
    }

    /**
     * Required only when the trimmed name equals "CDSL", and the case must match.
     */
    private boolean validateCdslDpId() {
        String trim = depositoryNameInput.getText().toString().trim();
        if (cdslDpIdInput.getText().toString().trim().isEmpty() && trim.equals("CDSL")) {
            cdslDpIdInput.setError("Please enter cdsl dp id");
            focusView(cdslDpIdInput);
            return false;
        }
        cdslDpIdInput.setError(null);
        return true;
    }

    private boolean validateClientType() {
        if (clientTypeInput.getText().toString().trim().isEmpty()) {
            clientTypeInput.setError("Please select client type");
            focusView(clientTypeInput);
            return false;
        }
        clientTypeInput.setError(null);
        return true;
    }

    private boolean validateDepositoryName() {
        // A depository must be chosen only when the client type code is "D". For other codes an
        // empty name passes.
        if (depositoryNameInput.getText().toString().trim().isEmpty() && clientTypeCode.equals("D")) {
            depositoryNameInput.setError("Please select depository name");
            focusView(depositoryNameInput);
            return false;
        }
        depositoryNameInput.setError(null);
        return true;
    }

    /**
     * Required only when the trimmed name equals "NSDL".
     */
    private boolean validateNsdlBenAcNo() {
        String trim = depositoryNameInput.getText().toString().trim();
        if (nsdlBenAcNoInput.getText().toString().trim().isEmpty() && trim.equals("NSDL")) {
            nsdlBenAcNoInput.setError("Please enter nsdl ben ac no");
            focusView(nsdlBenAcNoInput);
            return false;
        }
        nsdlBenAcNoInput.setError(null);
        return true;
    }

    private boolean validateNsdlDpId() {
        String trim = depositoryNameInput.getText().toString().trim();
        if (nsdlDpIdInput.getText().toString().trim().isEmpty() && trim.equals("NSDL")) {
            nsdlDpIdInput.setError("Please select nsdl dp id");
            focusView(nsdlDpIdInput);
            return false;
        }
        nsdlDpIdInput.setError(null);
        return true;
    }

    /**
     * Copies trimmed texts and both codes into AddClientActivity, where onCreateView reads them
     * back on the next visit.
     */
    private void saveFormValues() {
        AddClientActivity.clientTypeValue = clientTypeInput.getText().toString().trim();
        AddClientActivity.depositoryNameValue = depositoryNameInput.getText().toString().trim();
        AddClientActivity.nsdlDpIdValue = nsdlDpIdInput.getText().toString().trim();
        AddClientActivity.nsdlBenAcNoValue = nsdlBenAcNoInput.getText().toString().trim();
        AddClientActivity.cdslDpIdValue = cdslDpIdInput.getText().toString().trim();
        AddClientActivity.cdslBenAcNoValue = cdslBenAcNoInput.getText().toString().trim();
        AddClientActivity.clientTypeCodeValue = clientTypeCode;
        AddClientActivity.depositoryCodeValue = depositoryCode;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(LayoutIds.layout_depository_details, viewGroup, false);
        // The preferences file is named after the app_name string.
        preferences = getActivity().getSharedPreferences(getString(StringResources.app_name), Context.MODE_PRIVATE);
        clientTypeMessage = inflate.findViewById(ResourceIds.client_type_message);
        // The stored title bar colour must be a string Color.parseColor accepts, such as
        // "#RRGGBB".
        clientTypeMessage.setTextColor(Color.parseColor(preferences.getString("TitleBar_Color", "")));
        previousButton = inflate.findViewById(ResourceIds.depository_details_previous);
        previousButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        previousButton.setOnClickListener(this);
        nextButton = inflate.findViewById(ResourceIds.depository_details_next);
        nextButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        nextButton.setOnClickListener(this);
        depositoryNameLayout = inflate.findViewById(ResourceIds.depository_name_layout);
        nsdlDpIdLayout = inflate.findViewById(ResourceIds.nsdl_dp_id_layout);
        nsdlBenAcNoLayout = inflate.findViewById(ResourceIds.nsdl_ben_ac_no_layout);
        cdslDpIdLayout = inflate.findViewById(ResourceIds.cdsl_dp_id_layout);
        cdslBenAcNoLayout = inflate.findViewById(ResourceIds.cdsl_ben_ac_no_layout);
        clientTypeInput = inflate.findViewById(ResourceIds.client_type);
        depositoryNameInput = inflate.findViewById(ResourceIds.depository_name);
        nsdlDpIdInput = inflate.findViewById(ResourceIds.nsdl_dp_id);
        nsdlBenAcNoInput = inflate.findViewById(ResourceIds.nsdl_ben_ac_no);
        cdslDpIdInput = inflate.findViewById(ResourceIds.cdsl_dp_id);
        cdslBenAcNoInput = inflate.findViewById(ResourceIds.cdsl_ben_ac_no);
        clientTypeInput.setText(AddClientActivity.clientTypeValue);
        depositoryNameInput.setText(AddClientActivity.depositoryNameValue);
        nsdlDpIdInput.setText(AddClientActivity.nsdlDpIdValue);
        nsdlBenAcNoInput.setText(AddClientActivity.nsdlBenAcNoValue);
        cdslDpIdInput.setText(AddClientActivity.cdslDpIdValue);
        cdslBenAcNoInput.setText(AddClientActivity.cdslBenAcNoValue);
        clientTypeCode = AddClientActivity.clientTypeCodeValue;
        depositoryCode = AddClientActivity.depositoryCodeValue;
        // Only these three inputs open pickers. The CDSL fields and the NSDL account number are
        // typed.
        clientTypeInput.setOnClickListener(this);
        depositoryNameInput.setOnClickListener(this);
        nsdlDpIdInput.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        int i;
        int id = view.getId();
        if (id == ResourceIds.depository_details_previous) {
            saveFormValues();
            // The reverse of the contact page's Next: tax codes 21, 24, 26 and 27 return to page
            // 3, and all others return to page 2.
            if (AddClientActivity.taxStatusCodeValue.equals("21") || AddClientActivity.taxStatusCodeValue.equals("24") || AddClientActivity.taxStatusCodeValue.equals("26") || AddClientActivity.taxStatusCodeValue.equals("27")) {
                i = 3;
            } else {
                i = 2;
            }
            AddClientActivity.showPage(i);
        } else if (id == ResourceIds.depository_details_next) {
            // The nested if still short-circuits. Values are saved and page 5 is shown only when
            // all six checks pass, in this order.
            if (validateClientType() && validateDepositoryName() && validateNsdlDpId() && validateNsdlBenAcNo() && validateCdslDpId()) {
                if (validateCdslBenAcNo()) {
                    saveFormValues();
                    AddClientActivity.showPage(5);
                }
            }
        } else if (id == ResourceIds.client_type) {
            // Picking a client type is done through this dialog, and no reference to it is kept.
            new HoldingModeDialog(getActivity());
        } else if (id == ResourceIds.depository_name) {
            new DepositoryDialog(getActivity());
        } else if (id == ResourceIds.nsdl_dp_id) {
            new ThirdSearchDialog(getActivity());
        }
    }
}
