/*
 * Collects up to five bank accounts and a cheque image as one page of a multi-step add-client
 * flow, keeping all values in static fields of AddClientActivity. onCreateView copies those values
 * into the inputs and attaches listeners, and saveBankDetails copies them back before onClick
 * moves to page 4 or page 6. Slot 1 is always shown; slots 2 to 5 are revealed in order by the add
 * button and cleared by their remove buttons. Typing an 11-character IFSC code starts a
 * BankByIfscTask for that slot, and tapping an account type field constructs an AccountTypeDialog
 * for it. The cheque image comes from the gallery (request 11) or the camera (request 12) once
 * storage permissions pass, and the default-bank checkboxes are kept to at most one checked.
 */
package synotor.myproject.AddClient.bankdetails;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.AddClient.dialogs.AccountTypeDialog;
import synotor.myproject.AddClient.fetch.BankByIfscTask;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.CustomControl.FontAwasomeTextView;
import synotor.myproject.R;

/**
 * Suppresses the lint warning about keeping views in static fields; the static view fields below
 * hold the widgets of the most recently created view and are reassigned on each onCreateView.
 */
@SuppressLint("StaticFieldLeak")
public class BankDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Absolute file path of the chosen cheque image. It is loaded from
     * AddClientActivity.chequeImagePathValue in onCreateView and replaced only after a gallery
     * pick that yields a path or a camera capture that returns RESULT_OK; validateChequeImage
     * treats a blank value as no image.
     */
    public static String chequeImagePath;
    /**
     * File path handed to the camera by openCamera; it becomes chequeImagePath only when request
     * 12 comes back with RESULT_OK. Being static, it is not tied to this fragment instance.
     */
    private static String pendingCameraPath;
    /**
     * Public static inputs numbered by bank slot 1 to 5, reachable from any class without a
     * fragment reference; the next three lines follow the same numbering for bank name, branch
     * name and MICR number.
     */
    public static AppCompatEditText accountType1Input, accountType2Input, accountType3Input, accountType4Input, accountType5Input;
    public static AppCompatEditText bankName1Input, bankName2Input, bankName3Input, bankName4Input, bankName5Input;
    public static AppCompatEditText branchName1Input, branchName2Input, branchName3Input, branchName4Input, branchName5Input;
    public static AppCompatEditText micrNo1Input, micrNo2Input, micrNo3Input, micrNo4Input, micrNo5Input;
    /**
     * Account type codes that go with the text in the matching accountTypeNInput; onClick sets
     * "SB" beside the text "Saving" for a newly added slot and "" for a removed one, and
     * saveBankDetails copies them to AddClientActivity.
     */
    public static String accountType1Code, accountType2Code, accountType3Code, accountType4Code, accountType5Code;
    private AppCompatButton previousBtn, nextBtn, addNewBankBtn, selectCheckPhotoBtn;
    /**
     * Remove buttons exist only for slots 2 to 5, so slot 1 can never be hidden.
     */
    private FontAwasomeTextView minusBtn2, minusBtn3, minusBtn4, minusBtn5;
    private AppCompatEditText accountNoInput1, accountNoInput2, accountNoInput3, accountNoInput4, accountNoInput5;
    private AppCompatEditText ifscCodeInput1, ifscCodeInput2, ifscCodeInput3, ifscCodeInput4, ifscCodeInput5;
    private AppCompatEditText chequeNameInput;
    private AppCompatCheckBox defaultBank1Check, defaultBank2Check, defaultBank3Check, defaultBank4Check, defaultBank5Check;
    /**
     * Storage permissions found not granted on the latest tap of the photo button; rebuilt on
     * every such tap.
     */
    private ArrayList<String> permissionsToRequest;
    /**
     * Containers of slots 2 to 5; whether each is GONE is what onClick reads to pick the next slot
     * to reveal.
     */
    private LinearLayout bankLayout2, bankLayout3, bankLayout4, bankLayout5;
    private AppCompatImageView checkPhotoView;
    /**
     * Storage permissions checked before the image picker opens; the entries are appended in
     * onCreateView.
     */
    private ArrayList<String> permissions = new ArrayList<>();

    /**
     * Returns true only when the trimmed account number is non-empty and consists of 9 to 18
     * digits. On failure it sets an error on the field and moves focus there; on success it clears
     * any earlier error, so a fixed field loses its message on the next check.
     */
    private boolean validateAccountNo1() {
        String accountNo = accountNoInput1.getText().toString().trim();

        if (accountNo.isEmpty()) {
            accountNoInput1.setError("Please enter account no 1");
            requestFocus(accountNoInput1);

            return false;

        } else {
            // Example: "12345678" has 8 digits and fails; "123456789" passes; "1234 56789" fails
            // because inner spaces survive trim and are not digits.
            if (isInvalidAccountNo(accountNo)) {
                accountNoInput1.setError("Please enter valid account no 1");
                requestFocus(accountNoInput1);

                return false;
            } else {
                accountNoInput1.setError(null);
                return true;
            }

        }
    }

    /**
     * Same rules and messages as validateAccountNo1, applied to slot 2.
     */
    private boolean validateAccountNo2() {
        String accountNo = accountNoInput2.getText().toString().trim();

        if (accountNo.isEmpty()) {
            accountNoInput2.setError("Please enter account no 2");
            requestFocus(accountNoInput2);

            return false;

        } else {
            if (isInvalidAccountNo(accountNo)) {
                accountNoInput2.setError("Please enter valid account no 2");
                requestFocus(accountNoInput2);

                return false;
            } else {
                accountNoInput2.setError(null);
                return true;
            }

        }
    }

    /**
     * Same rules as validateAccountNo1, applied to slot 3.
     */
    private boolean validateAccountNo3() {
        String accountNo = accountNoInput3.getText().toString().trim();

        if (accountNo.isEmpty()) {
            accountNoInput3.setError("Please enter account no 3");
            requestFocus(accountNoInput3);

            return false;

        } else {
            if (isInvalidAccountNo(accountNo)) {
                accountNoInput3.setError("Please enter valid account no 3");
                requestFocus(accountNoInput3);

                return false;
            } else {
                accountNoInput3.setError(null);
                return true;
            }

        }
    }

    /**
     * Same rules as validateAccountNo1, applied to slot 4.
     */
    private boolean validateAccountNo4() {
        String accountNo = accountNoInput4.getText().toString().trim();

        if (accountNo.isEmpty()) {
            accountNoInput4.setError("Please enter account no 4");
            requestFocus(accountNoInput4);

            return false;

        } else {
            if (isInvalidAccountNo(accountNo)) {
                accountNoInput4.setError("Please enter valid account no 4");
                requestFocus(accountNoInput4);

                return false;
            } else {
                accountNoInput4.setError(null);
                return true;
            }

        }
    }

    /**
     * Same rules as validateAccountNo1, applied to slot 5.
     */
    private boolean validateAccountNo5() {
        String accountNo = accountNoInput5.getText().toString().trim();

        if (accountNo.isEmpty()) {
            accountNoInput5.setError("Please enter account no 5");
            requestFocus(accountNoInput5);

            return false;

        } else {
            if (isInvalidAccountNo(accountNo)) {
                accountNoInput5.setError("Please enter valid account no 5");
                requestFocus(accountNoInput5);

                return false;
            } else {
                accountNoInput5.setError(null);
                return true;
            }

        }
    }

    /**
     * Checks only that some account type text is present. Unlike the other validators it does not
     * call requestFocus, so the error icon appears without moving focus or opening the keyboard.
     * Slots 2 to 5 get the text "Saving" when added, so they pass unless removed or restored
     * empty.
     */
    private boolean validateAccountType1() {
        String accountType = accountType1Input.getText().toString().trim();

        if (accountType.isEmpty()) {
            accountType1Input.setError("Please select account type 1");

            return false;

        } else {
            accountType1Input.setError(null);
            return true;
        }
    }

    /**
     * Same presence check as validateAccountType1, for slot 2.
     */
    private boolean validateAccountType2() {
        String accountType = accountType2Input.getText().toString().trim();

        if (accountType.isEmpty()) {
            accountType2Input.setError("Please select account type 2");

            return false;

        } else {
            accountType2Input.setError(null);
            return true;
        }
    }

    /**
     * Same presence check as validateAccountType1, for slot 3.
     */
    private boolean validateAccountType3() {
        String accountType = accountType3Input.getText().toString().trim();

        if (accountType.isEmpty()) {
            accountType3Input.setError("Please select account type 3");

            return false;

        } else {
            accountType3Input.setError(null);
            return true;
        }
    }

    /**
     * Same presence check as validateAccountType1, for slot 4.
     */
    private boolean validateAccountType4() {
        String accountType = accountType4Input.getText().toString().trim();

        if (accountType.isEmpty()) {
            accountType4Input.setError("Please select account type 4");

            return false;

        } else {
            accountType4Input.setError(null);
            return true;
        }
    }

    /**
     * Same presence check as validateAccountType1, for slot 5.
     */
    private boolean validateAccountType5() {
        String accountType = accountType5Input.getText().toString().trim();

        if (accountType.isEmpty()) {
            accountType5Input.setError("Please select account type 5");

            return false;

        } else {
            accountType5Input.setError(null);
            return true;
        }
    }

    /**
     * Two stages: an empty code gets the "enter" message, and a non-empty one is then matched
     * against the pattern in isInvalidIfsc; either failure sets an error and moves focus, and a
     * pass clears the error.
     */
    private boolean validateIfsc1() {
        String ifscCode = ifscCodeInput1.getText().toString().trim();

        if (ifscCode.isEmpty()) {
            ifscCodeInput1.setError("Please enter neft ifsc code 1");
            requestFocus(ifscCodeInput1);

            return false;

        } else {
            // Example: "ABCD0123456" passes; "ABCD1123456" fails because the fifth character must
            // be the digit 0; "abcd0123456" passes because lower case is allowed.
            if (isInvalidIfsc(ifscCode)) {
                ifscCodeInput1.setError("Please enter valid ifsc code 1");
                requestFocus(ifscCodeInput1);

                return false;

            } else {
                ifscCodeInput1.setError(null);
                return true;
            }
        }
    }

    /**
     * Same two-stage check as validateIfsc1, for slot 2.
     */
    private boolean validateIfsc2() {
        String ifscCode = ifscCodeInput2.getText().toString().trim();

        if (ifscCode.isEmpty()) {
            ifscCodeInput2.setError("Please enter neft ifsc code 2");
            requestFocus(ifscCodeInput2);

            return false;

        } else {
            if (isInvalidIfsc(ifscCode)) {
                ifscCodeInput2.setError("Please enter valid ifsc code 2");
                requestFocus(ifscCodeInput2);

                return false;

            } else {
                ifscCodeInput2.setError(null);
                return true;
            }
        }
    }

    /**
     * Same two-stage check as validateIfsc1, for slot 3.
     */
    private boolean validateIfsc3() {
        String ifscCode = ifscCodeInput3.getText().toString().trim();

        if (ifscCode.isEmpty()) {
            ifscCodeInput3.setError("Please enter neft ifsc code 3");
            requestFocus(ifscCodeInput3);

            return false;

        } else {
            if (isInvalidIfsc(ifscCode)) {
                ifscCodeInput3.setError("Please enter valid ifsc code 3");
                requestFocus(ifscCodeInput3);

                return false;

            } else {
                ifscCodeInput3.setError(null);
                return true;
            }
        }
    }

    /**
     * Same two-stage check as validateIfsc1, for slot 4.
     */
    private boolean validateIfsc4() {
        String ifscCode = ifscCodeInput4.getText().toString().trim();

        if (ifscCode.isEmpty()) {
            ifscCodeInput4.setError("Please enter neft ifsc code 4");
            requestFocus(ifscCodeInput4);

            return false;

        } else {
            if (isInvalidIfsc(ifscCode)) {
                ifscCodeInput4.setError("Please enter valid ifsc code 4");
                requestFocus(ifscCodeInput4);

                return false;

            } else {
                ifscCodeInput4.setError(null);
                return true;
            }
        }
    }

    /**
     * Same two-stage check as validateIfsc1, for slot 5.
     */
    private boolean validateIfsc5() {
        String ifscCode = ifscCodeInput5.getText().toString().trim();

        if (ifscCode.isEmpty()) {
            ifscCodeInput5.setError("Please enter neft ifsc code 5");
            requestFocus(ifscCodeInput5);

            return false;

        } else {
            if (isInvalidIfsc(ifscCode)) {
                ifscCodeInput5.setError("Please enter valid ifsc code 5");
                requestFocus(ifscCodeInput5);

                return false;

            } else {
                ifscCodeInput5.setError(null);
                return true;
            }
        }
    }

    /**
     * Passes when the stored path has any non-blank text; the file itself is not checked. A toast
     * is used because there is no text field to carry an error.
     */
    private boolean validateChequeImage() {

        if (chequeImagePath.trim().isEmpty()) {
            Toast.makeText(getActivity(), " Please Select cheque image", Toast.LENGTH_SHORT).show();

            return false;

        } else {
            return true;
        }

    }

    /**
     * Only emptiness is checked; any non-blank text passes, with no rule on length or digits.
     */
    private boolean validateMicr1() {
        String micrNo = micrNo1Input.getText().toString().trim();

        if (micrNo.isEmpty()) {
            micrNo1Input.setError("Please enter valid micr no 1");
            requestFocus(micrNo1Input);

            return false;

        } else {
            micrNo1Input.setError(null);
            return true;
        }
    }

    /**
     * Same emptiness check as validateMicr1, for slot 2.
     */
    private boolean validateMicr2() {
        String micrNo = micrNo2Input.getText().toString().trim();

        if (micrNo.isEmpty()) {
            micrNo2Input.setError("Please enter valid micr no 2");
            requestFocus(micrNo2Input);

            return false;

        } else {
            micrNo2Input.setError(null);
            return true;
        }
    }

    /**
     * Same emptiness check as validateMicr1, for slot 3.
     */
    private boolean validateMicr3() {
        String micrNo = micrNo3Input.getText().toString().trim();

        if (micrNo.isEmpty()) {
            micrNo3Input.setError("Please enter valid micr no 3");
            requestFocus(micrNo3Input);

            return false;

        } else {
            micrNo3Input.setError(null);
            return true;
        }
    }

    /**
     * Same emptiness check as validateMicr1, for slot 4.
     */
    private boolean validateMicr4() {
        String micrNo = micrNo4Input.getText().toString().trim();

        if (micrNo.isEmpty()) {
            micrNo4Input.setError("Please enter valid micr no 4");
            requestFocus(micrNo4Input);

            return false;

        } else {
            micrNo4Input.setError(null);
            return true;
        }
    }

    /**
     * Same emptiness check as validateMicr1, for slot 5.
     */
    private boolean validateMicr5() {
        String micrNo = micrNo5Input.getText().toString().trim();

        if (micrNo.isEmpty()) {
            micrNo5Input.setError("Please enter valid micr no 5");
            requestFocus(micrNo5Input);

            return false;

        } else {
            micrNo5Input.setError(null);
            return true;
        }
    }

    /**
     * Moves focus to the failing field and, only when the view accepts focus, sets the window's
     * soft input mode so the keyboard is shown. It calls getActivity(), so the fragment must be
     * attached.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Inflates the page, binds every widget, restores values from AddClientActivity and only then
     * attaches listeners. Because listeners go on last, the restoring setText and setChecked calls
     * neither start IFSC lookups nor run the single-default logic.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_bank_details, container, false);

        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        bankLayout2 = view.findViewById(R.id.Bank2);
        bankLayout3 = view.findViewById(R.id.Bank3);
        bankLayout4 = view.findViewById(R.id.Bank4);
        bankLayout5 = view.findViewById(R.id.Bank5);

        previousBtn = view.findViewById(R.id.bank_details_previous);
        // Each of the four buttons gets its own drawable from ViewUtils.createAccentBackground,
        // set through setBackgroundDrawable.
        previousBtn.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        previousBtn.setOnClickListener(this);

        nextBtn = view.findViewById(R.id.bank_details_next);
        nextBtn.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        nextBtn.setOnClickListener(this);

        addNewBankBtn = view.findViewById(R.id.add_new_bank);
        addNewBankBtn.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        addNewBankBtn.setOnClickListener(this);

        selectCheckPhotoBtn = view.findViewById(R.id.select_check_photo);
        selectCheckPhotoBtn.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        selectCheckPhotoBtn.setOnClickListener(this);

        // Remove buttons share this fragment as listener; onClick tells them apart by view id.
        minusBtn2 = view.findViewById(R.id.remove_bank_2);
        minusBtn2.setOnClickListener(this);

        minusBtn3 = view.findViewById(R.id.remove_bank_3);
        minusBtn3.setOnClickListener(this);

        minusBtn4 = view.findViewById(R.id.remove_bank_4);
        minusBtn4.setOnClickListener(this);

        minusBtn5 = view.findViewById(R.id.remove_bank_5);
        minusBtn5.setOnClickListener(this);

        accountType1Input = view.findViewById(R.id.account_type_1);
        accountNoInput1 = view.findViewById(R.id.account_no_1);
        ifscCodeInput1 = view.findViewById(R.id.neft_ifsc_code_1);
        bankName1Input = view.findViewById(R.id.bank_name_1);
        branchName1Input = view.findViewById(R.id.branch_name_1);
        micrNo1Input = view.findViewById(R.id.micr_no_1);

        accountType2Input = view.findViewById(R.id.account_type_2);
        accountNoInput2 = view.findViewById(R.id.account_no_2);
        ifscCodeInput2 = view.findViewById(R.id.neft_ifsc_code_2);
        bankName2Input = view.findViewById(R.id.bank_name_2);
        branchName2Input = view.findViewById(R.id.branch_name_2);
        micrNo2Input = view.findViewById(R.id.micr_no_2);

        accountType3Input = view.findViewById(R.id.account_type_3);
        accountNoInput3 = view.findViewById(R.id.account_no_3);
        ifscCodeInput3 = view.findViewById(R.id.neft_ifsc_code_3);
        bankName3Input = view.findViewById(R.id.bank_name_3);
        branchName3Input = view.findViewById(R.id.branch_name_3);
        micrNo3Input = view.findViewById(R.id.micr_no_3);

        accountType4Input = view.findViewById(R.id.account_type_4);
        accountNoInput4 = view.findViewById(R.id.account_no_4);
        ifscCodeInput4 = view.findViewById(R.id.neft_ifsc_code_4);
        bankName4Input = view.findViewById(R.id.bank_name_4);
        branchName4Input = view.findViewById(R.id.branch_name_4);
        micrNo4Input = view.findViewById(R.id.micr_no_4);

        accountType5Input = view.findViewById(R.id.account_type_5);
        accountNoInput5 = view.findViewById(R.id.account_no_5);
        ifscCodeInput5 = view.findViewById(R.id.neft_ifsc_code_5);
        bankName5Input = view.findViewById(R.id.bank_name_5);
        branchName5Input = view.findViewById(R.id.branch_name_5);
        micrNo5Input = view.findViewById(R.id.micr_no_5);

        chequeNameInput = view.findViewById(R.id.cheque_name);

        defaultBank1Check = view.findViewById(R.id.default_bank_flag_1);
        defaultBank2Check = view.findViewById(R.id.default_bank_flag_2);
        defaultBank3Check = view.findViewById(R.id.default_bank_flag_3);
        defaultBank4Check = view.findViewById(R.id.default_bank_flag_4);
        defaultBank5Check = view.findViewById(R.id.default_bank_flag_5);

        checkPhotoView = view.findViewById(R.id.check_photo);

        // Set value to inputs

        accountType1Input.setText(AddClientActivity.accountType1Value);
        accountNoInput1.setText(AddClientActivity.accountNo1Value);
        ifscCodeInput1.setText(AddClientActivity.ifscCode1Value);
        bankName1Input.setText(AddClientActivity.bankName1Value);
        branchName1Input.setText(AddClientActivity.branchName1Value);
        micrNo1Input.setText(AddClientActivity.micrNo1Value);

        accountType2Input.setText(AddClientActivity.accountType2Value);
        accountNoInput2.setText(AddClientActivity.accountNo2Value);
        ifscCodeInput2.setText(AddClientActivity.ifscCode2Value);
        bankName2Input.setText(AddClientActivity.bankName2Value);
        branchName2Input.setText(AddClientActivity.branchName2Value);
        micrNo2Input.setText(AddClientActivity.micrNo2Value);

        accountType3Input.setText(AddClientActivity.accountType3Value);
        accountNoInput3.setText(AddClientActivity.accountNo3Value);
        ifscCodeInput3.setText(AddClientActivity.ifscCode3Value);
        bankName3Input.setText(AddClientActivity.bankName3Value);
        branchName3Input.setText(AddClientActivity.branchName3Value);
        micrNo3Input.setText(AddClientActivity.micrNo3Value);

        accountType4Input.setText(AddClientActivity.accountType4Value);
        accountNoInput4.setText(AddClientActivity.accountNo4Value);
        ifscCodeInput4.setText(AddClientActivity.ifscCode4Value);
        bankName4Input.setText(AddClientActivity.bankName4Value);
        branchName4Input.setText(AddClientActivity.branchName4Value);
        micrNo4Input.setText(AddClientActivity.micrNo4Value);

        accountType5Input.setText(AddClientActivity.accountType5Value);
        accountNoInput5.setText(AddClientActivity.accountNo5Value);
        ifscCodeInput5.setText(AddClientActivity.ifscCode5Value);
        bankName5Input.setText(AddClientActivity.bankName5Value);
        branchName5Input.setText(AddClientActivity.branchName5Value);
        micrNo5Input.setText(AddClientActivity.micrNo5Value);

        chequeNameInput.setText(AddClientActivity.chequeNameValue);

        // The codes have no widget; they go straight into the static fields that onClick and
        // saveBankDetails use.
        accountType1Code = AddClientActivity.accountType1CodeValue;
        accountType2Code = AddClientActivity.accountType2CodeValue;
        accountType3Code = AddClientActivity.accountType3CodeValue;
        accountType4Code = AddClientActivity.accountType4CodeValue;
        accountType5Code = AddClientActivity.accountType5CodeValue;

        // chequeImagePath must be non-null from here on: new File below, its length() check and
        // validateChequeImage all call into it.
        chequeImagePath = AddClientActivity.chequeImagePathValue;

        // Clears all five boxes before restoring; no listener is attached yet, so this only resets
        // state. Each saved true flag then checks its own box.
        uncheckDefaultFlags();

        if (AddClientActivity.defaultBank1Checked) {
            defaultBank1Check.setChecked(true);
        }
        if (AddClientActivity.defaultBank2Checked) {
            defaultBank2Check.setChecked(true);
        }
        if (AddClientActivity.defaultBank3Checked) {
            defaultBank3Check.setChecked(true);
        }
        if (AddClientActivity.defaultBank4Checked) {
            defaultBank4Check.setChecked(true);
        }
        if (AddClientActivity.defaultBank5Checked) {
            defaultBank5Check.setChecked(true);
        }

        // Set cheque image

        File imgFile = new File(chequeImagePath);

        // The URI is built even for an empty path; the view is switched to VISIBLE only when the
        // path has text.
        Uri chequeImageUri = Uri.fromFile(imgFile);
        checkPhotoView.setImageURI(chequeImageUri);
        if (chequeImagePath.length() > 0) {

            checkPhotoView.setVisibility(View.VISIBLE);
        }

        // Only one bank can be marked as the default

        defaultBank1Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // On any change, clears all five boxes and, if this change was a check, checks box 1
            // again. So checking one box unchecks the others, and unchecking box 1 leaves no box
            // checked. The setChecked calls inside re-enter these listeners for any box whose
            // state changes.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                uncheckDefaultFlags();
                if (isChecked) {
                    defaultBank1Check.setChecked(true);
                }
            }
        });
        // Same single-default handling as box 1, keeping box 2.
        defaultBank2Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                uncheckDefaultFlags();
                if (isChecked) {
                    defaultBank2Check.setChecked(true);
                }
            }
        });
        // Same single-default handling as box 1, keeping box 3.
        defaultBank3Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                uncheckDefaultFlags();
                if (isChecked) {
                    defaultBank3Check.setChecked(true);
                }
            }
        });
        // Same single-default handling as box 1, keeping box 4.
        defaultBank4Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                uncheckDefaultFlags();
                if (isChecked) {
                    defaultBank4Check.setChecked(true);
                }
            }
        });
        // Same single-default handling as box 1, keeping box 5.
        defaultBank5Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                uncheckDefaultFlags();
                if (isChecked) {
                    defaultBank5Check.setChecked(true);
                }
            }
        });

        // Taps on the account type fields go to onClick, which constructs an AccountTypeDialog
        // with the matching slot number.
        accountType1Input.setOnClickListener(this);
        accountType2Input.setOnClickListener(this);
        accountType3Input.setOnClickListener(this);
        accountType4Input.setOnClickListener(this);
        accountType5Input.setOnClickListener(this);

        // Start the IFSC lookup once a full 11-character code is entered

        ifscCodeInput1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length test only; any 11 characters start a lookup, and the pattern in
                // isInvalidIfsc is not applied here. Every edit that leaves 11 characters, such as
                // replacing one letter, starts another task. The second argument "1" names the
                // slot the code came from, and AddClientActivity's shared progress dialog is shown
                // before the task runs.
                if (ifscCodeInput1.getText().toString().trim().length() == 11) {

                    AddClientActivity.progressDialog.show();
                    new BankByIfscTask().execute(ifscCodeInput1.getText().toString().trim(), "1");
                }

            }
        });

        ifscCodeInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same trigger as slot 1, passing slot "2" to the task.
                if (ifscCodeInput2.getText().toString().trim().length() == 11) {

                    AddClientActivity.progressDialog.show();

                    new BankByIfscTask().execute(ifscCodeInput2.getText().toString().trim(), "2");

                }

            }
        });

        ifscCodeInput3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same trigger as slot 1, passing slot "3" to the task.
                if (ifscCodeInput3.getText().toString().trim().length() == 11) {

                    AddClientActivity.progressDialog.show();

                    new BankByIfscTask().execute(ifscCodeInput3.getText().toString().trim(), "3");

                }

            }
        });

        ifscCodeInput4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same trigger as slot 1, passing slot "4" to the task.
                if (ifscCodeInput4.getText().toString().trim().length() == 11) {

                    AddClientActivity.progressDialog.show();

                    new BankByIfscTask().execute(ifscCodeInput4.getText().toString().trim(), "4");

                }

            }
        });

        ifscCodeInput5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same trigger as slot 1, passing slot "5" to the task.
                if (ifscCodeInput5.getText().toString().trim().length() == 11) {

                    AddClientActivity.progressDialog.show();

                    new BankByIfscTask().execute(ifscCodeInput5.getText().toString().trim(), "5");

                }

            }
        });

        return view;
    }

    /**
     * Sets all five default checkboxes to false. Called from onCreateView before listeners exist,
     * and from each checkbox listener, where every box whose state changes calls its own listener
     * again.
     */
    private void uncheckDefaultFlags() {
        defaultBank1Check.setChecked(false);
        defaultBank2Check.setChecked(false);
        defaultBank3Check.setChecked(false);
        defaultBank4Check.setChecked(false);
        defaultBank5Check.setChecked(false);
    }

    /**
     * Reads the "_data" column (MediaStore.Images.Media.DATA) of the first row.
     * Returns null if the provider does not expose that column or gives no path.
     */
    public String getPathFromUri(Uri paramUri) {
        String[] strings = new String[]{MediaStore.Images.Media.DATA};
        // Asks the content provider for only the DATA column through the activity's managedQuery,
        // which leaves the cursor to the activity, so it is not closed here.
        Cursor cursor = getActivity().managedQuery(paramUri, strings, null, null, null);
        if (cursor == null) {
            return null;
        }
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // A negative index means the provider has no such column; a false moveToFirst means the
        // result has no rows. Either way null reaches onActivityResult, which then shows a toast.
        if (columnIndex < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(columnIndex);
    }

    /**
     * Suppresses the lint check for APIs newer than the minimum SDK within this method.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 11 comes from pickImageFromGallery and 12 from openCamera; any other code leaves
        // everything unchanged.
        switch (requestCode) {
            case 11:
                if (data == null) {
                    // Picker was cancelled without a result
                    break;
                }
                // For a gallery pick only the data intent is checked, not resultCode. The preview
                // uses the content URI directly while chequeImagePath stores the file path read
                // through the provider; if no path can be read, neither the path nor the preview
                // changes.
                Uri chequeImageUri = data.getData();
                String pickedPath = this.getPathFromUri(chequeImageUri);
                if (pickedPath == null) {
                    Toast.makeText(getActivity(), "Unable to read the selected image", Toast.LENGTH_SHORT).show();
                    break;
                }
                chequeImagePath = pickedPath;
                checkPhotoView.setImageURI(chequeImageUri);
                checkPhotoView.setVisibility(View.VISIBLE);

                break;

            case 12:
                // pendingCameraPath was set by openCamera before the camera was launched, and the
                // camera writes to that same file.
                if (resultCode != Activity.RESULT_OK || pendingCameraPath == null) {
                    break;
                }
                // The result intent is not read here; both the stored path and the preview come
                // from the file chosen before launch.
                chequeImagePath = pendingCameraPath;
                File imgFile = new File(chequeImagePath);

                Uri imageUri = Uri.fromFile(imgFile);
                checkPhotoView.setImageURI(imageUri);

                checkPhotoView.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Shows a titleless dialog built from R.layout.imagepicker with a Camera row and a Gallery
     * row. Each row dismisses the dialog before starting its intent. Reached from onClick only
     * after the storage permission check passes or is skipped.
     */
    void showImagePickerDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.imagepicker);
        // The animation style goes into the window attributes before show, so it applies to this
        // dialog's appearance.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        LinearLayout cameraLayout = (LinearLayout) dialog
                .findViewById(R.id.Camera);

        LinearLayout galleryLayout = (LinearLayout) dialog
                .findViewById(R.id.Gallery);

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                dialog.dismiss();

                openCamera();
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                dialog.dismiss();

                // open gallery
                pickImageFromGallery();
            }
        });

        dialog.show();

    }

    /**
     * Sends ACTION_PICK for any image type through a chooser titled "Select Image"; the answer
     * arrives as request 11, and onActivityResult resolves its URI with getPathFromUri.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(intent, "Select Image"),
                11);

    }

    /**
     * Builds a file name from the current time in milliseconds, for example <millis>_cheque.png,
     * inside a folder named after the app on external storage. pendingCameraPath is set before
     * launching, so the result handler for code 12 knows which file to show.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The target folder is named after the app's name string, directly under the external
        // storage root.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the folder can't be made, a toast is shown and the method returns before
            // pendingCameraPath is touched, so any earlier pending path stays as it was.
            if (!mediaStorageDir.mkdirs()) {
                System.err.println("Oops! Failed create " + getResources().getString(R.string.app_name) + " directory");
                Toast.makeText(getActivity(), "Unable to open camera", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        File newFile = new File(mediaStorageDir.getPath() + "/" + new Date().getTime() + "_cheque.png");
        pendingCameraPath = newFile.getAbsolutePath();

        // The authority is the package name plus ".provider"; it must match a FileProvider
        // declared for this app, or getUriForFile throws IllegalArgumentException. The content
        // URI, not the raw file, is what the camera app receives.
        Uri photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", newFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(takePictureIntent,
                12);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        // Dispatches every click registered in onCreateView by view id; ids that match no branch
        // are ignored.
        int i = view.getId();
        if (i == R.id.bank_details_previous) {
            // Saving first keeps the current entries in AddClientActivity even when leaving with
            // invalid data; page 4 is the one shown on going back.
            saveBankDetails();
            AddClientActivity.showPage(4);
        } else if (i == R.id.bank_details_next) {
            // Saved before validation, so edits survive even when a check below stops the move to
            // page 6.
            saveBankDetails();

            // The && chain stops at the first failure, so only that field shows an error and gets
            // focus. Example: an empty account number and a bad IFSC code show only the account
            // number error. Slot 1 and the cheque image are required whichever bank is default.
            if (validateAccountType1() && validateAccountNo1() && validateIfsc1() && validateMicr1() && validateChequeImage()) {

                // Only the bank marked default is validated beyond slot 1; other visible slots are
                // not checked. If no box is checked, the click ends after slot 1 passes without
                // moving on or showing a message.
                if (defaultBank1Check.isChecked()) {
                    AddClientActivity.showPage(6);
                } else if (defaultBank2Check.isChecked()) {
                    if (validateAccountType2() && validateAccountNo2() && validateIfsc2() && validateMicr2()) {
                        AddClientActivity.showPage(6);
                    }
                } else if (defaultBank3Check.isChecked()) {
                    if (validateAccountType3() && validateAccountNo3() && validateIfsc3() && validateMicr3()) {
                        AddClientActivity.showPage(6);
                    }
                } else if (defaultBank4Check.isChecked()) {
                    if (validateAccountType4() && validateAccountNo4() && validateIfsc4() && validateMicr4()) {
                        AddClientActivity.showPage(6);
                    }
                } else if (defaultBank5Check.isChecked()) {
                    if (validateAccountType5() && validateAccountNo5() && validateIfsc5() && validateMicr5()) {
                        AddClientActivity.showPage(6);
                    }
                }

            }
        } else if (i == R.id.add_new_bank) {
            // Reveals the first GONE slot in the order 2, 3, 4, 5. Example: with slots 2 to 4
            // shown and slot 3 removed, the next tap reopens slot 3, not slot 5. Setting IFSC to
            // "" gives length 0, so no lookup starts.
            if (bankLayout2.getVisibility() == View.GONE) {
                accountType2Input.setText("Saving");
                accountType2Code = "SB";
                accountNoInput2.setText("");
                ifscCodeInput2.setText("");
                bankName2Input.setText("");
                branchName2Input.setText("");
                micrNo2Input.setText("");
                bankLayout2.setVisibility(View.VISIBLE);
            } else if (bankLayout3.getVisibility() == View.GONE) {
                accountType3Input.setText("Saving");
                accountType3Code = "SB";
                accountNoInput3.setText("");
                ifscCodeInput3.setText("");
                bankName3Input.setText("");
                branchName3Input.setText("");
                micrNo3Input.setText("");
                bankLayout3.setVisibility(View.VISIBLE);
            } else if (bankLayout4.getVisibility() == View.GONE) {
                accountType4Input.setText("Saving");
                accountType4Code = "SB";
                accountNoInput4.setText("");
                ifscCodeInput4.setText("");
                bankName4Input.setText("");
                branchName4Input.setText("");
                micrNo4Input.setText("");
                bankLayout4.setVisibility(View.VISIBLE);
            } else if (bankLayout5.getVisibility() == View.GONE) {
                accountType5Input.setText("Saving");
                accountType5Code = "SB";
                accountNoInput5.setText("");
                ifscCodeInput5.setText("");
                bankName5Input.setText("");
                branchName5Input.setText("");
                micrNo5Input.setText("");
                bankLayout5.setVisibility(View.VISIBLE);
                // The add button is hidden only on the branch that reveals slot 5.
                addNewBankBtn.setVisibility(View.GONE);
            }
        } else if (i == R.id.select_check_photo) {
            // On API 23 and later, any storage permission not yet granted is requested under code
            // 107 and the method returns without opening the picker; below 23, or when all are
            // granted, the picker dialog opens at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsToRequest = filterDeniedPermissions(permissions);
                if (permissionsToRequest.size() > 0) {
                    requestPermissions(
                            permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                            107);
                    return;
                }
            }

            showImagePickerDialog();
        } else if (i == R.id.remove_bank_2) {
            // Removing a slot hides it, clears its fields and code so saveBankDetails stores empty
            // values for it, and shows the add button again because a slot is now free.
            bankLayout2.setVisibility(View.GONE);
            accountType2Input.setText("");
            accountType2Code = "";
            accountNoInput2.setText("");
            ifscCodeInput2.setText("");
            bankName2Input.setText("");
            branchName2Input.setText("");
            micrNo2Input.setText("");
            addNewBankBtn.setVisibility(View.VISIBLE);
        } else if (i == R.id.remove_bank_3) {
            // Same clearing as slot 2, for slot 3; here the fields are cleared before the layout
            // is hidden.
            accountType3Input.setText("");
            accountType3Code = "";
            accountNoInput3.setText("");
            ifscCodeInput3.setText("");
            bankName3Input.setText("");
            branchName3Input.setText("");
            micrNo3Input.setText("");
            bankLayout3.setVisibility(View.GONE);
            addNewBankBtn.setVisibility(View.VISIBLE);
        } else if (i == R.id.remove_bank_4) {
            // Same clearing as slot 3, for slot 4.
            accountType4Input.setText("");
            accountType4Code = "";
            accountNoInput4.setText("");
            ifscCodeInput4.setText("");
            bankName4Input.setText("");
            branchName4Input.setText("");
            micrNo4Input.setText("");
            bankLayout4.setVisibility(View.GONE);
            addNewBankBtn.setVisibility(View.VISIBLE);
        } else if (i == R.id.remove_bank_5) {
            // Same clearing as slot 3, for slot 5.
            accountType5Input.setText("");
            accountType5Code = "";
            accountNoInput5.setText("");
            ifscCodeInput5.setText("");
            bankName5Input.setText("");
            branchName5Input.setText("");
            micrNo5Input.setText("");
            bankLayout5.setVisibility(View.GONE);
            addNewBankBtn.setVisibility(View.VISIBLE);
        } else if (i == R.id.account_type_1) {
            // Constructs AccountTypeDialog with the activity and slot number 1; this class keeps
            // no reference to it.
            new AccountTypeDialog(getActivity(), 1);
        } else if (i == R.id.account_type_2) {
            new AccountTypeDialog(getActivity(), 2);
        } else if (i == R.id.account_type_3) {
            new AccountTypeDialog(getActivity(), 3);
        } else if (i == R.id.account_type_4) {
            new AccountTypeDialog(getActivity(), 4);
        } else if (i == R.id.account_type_5) {
            new AccountTypeDialog(getActivity(), 5);
        }
    }

    /**
     * Returns a new list of the entries for which hasPermission is false, in input order and with
     * any duplicates kept; it is empty when all are granted.
     */
    private ArrayList<String> filterDeniedPermissions(ArrayList<String> permissions) {
        ArrayList<String> deniedPermissions = new ArrayList<>();

        for (String str : permissions) {
            if (!hasPermission(str)) {
                deniedPermissions.add(str);
            }
        }

        return deniedPermissions;
    }


    private boolean isMarshmallowOrLater() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23 onward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }

        return false;
    }

    /**
     * checkSelfPermission is reached only on API 23 and later, where it exists on the activity.
     */
    private boolean hasPermission(String str) {
        // Below API 23, permissions are granted at install time, so the check always passes.
        return !isMarshmallowOrLater() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getActivity().checkSelfPermission(str) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isInvalidAccountNo(String str) {

        // matches() needs the whole string to be 9 to 18 characters, each a digit 0 to 9. The
        // pattern is compiled on every call, and the result is negated, so true means invalid.
        Pattern pattern = Pattern.compile("[0-9]{9,18}");

        Matcher matcher = pattern.matcher(str);

        return !matcher.matches();

    }

    private boolean isInvalidIfsc(String str) {

        // Four letters, the digit 0, then six letters or digits, 11 characters in all, the same
        // length that starts a lookup. Example: "ABCD0123456" matches, so the method returns
        // false.
        Pattern pattern = Pattern.compile("[A-Za-z]{4}0[A-Z0-9a-z]{6}");

        Matcher matcher = pattern.matcher(str);

        return !matcher.matches();

    }

    /**
     * Writes every input back to AddClientActivity. The field-to-slot pairing must mirror the
     * restore block in onCreateView exactly; changing one side without the other puts restored
     * data into the wrong row.
     */
    private void saveBankDetails() {

        // Every text value is trimmed, so spaces around an entry are gone when onCreateView
        // restores it.
        AddClientActivity.accountType1Value = accountType1Input.getText().toString().trim();
        AddClientActivity.accountNo1Value = accountNoInput1.getText().toString().trim();
        AddClientActivity.ifscCode1Value = ifscCodeInput1.getText().toString().trim();
        AddClientActivity.bankName1Value = bankName1Input.getText().toString().trim();
        AddClientActivity.branchName1Value = branchName1Input.getText().toString().trim();
        AddClientActivity.micrNo1Value = micrNo1Input.getText().toString().trim();

        AddClientActivity.accountType2Value = accountType2Input.getText().toString().trim();
        AddClientActivity.accountNo2Value = accountNoInput2.getText().toString().trim();
        AddClientActivity.ifscCode2Value = ifscCodeInput2.getText().toString().trim();
        AddClientActivity.bankName2Value = bankName2Input.getText().toString().trim();
        AddClientActivity.branchName2Value = branchName2Input.getText().toString().trim();
        AddClientActivity.micrNo2Value = micrNo2Input.getText().toString().trim();

        AddClientActivity.accountType3Value = accountType3Input.getText().toString().trim();
        AddClientActivity.accountNo3Value = accountNoInput3.getText().toString().trim();
        AddClientActivity.ifscCode3Value = ifscCodeInput3.getText().toString().trim();
        AddClientActivity.bankName3Value = bankName3Input.getText().toString().trim();
        AddClientActivity.branchName3Value = branchName3Input.getText().toString().trim();
        AddClientActivity.micrNo3Value = micrNo3Input.getText().toString().trim();

        AddClientActivity.accountType4Value = accountType4Input.getText().toString().trim();
        AddClientActivity.accountNo4Value = accountNoInput4.getText().toString().trim();
        AddClientActivity.ifscCode4Value = ifscCodeInput4.getText().toString().trim();
        AddClientActivity.bankName4Value = bankName4Input.getText().toString().trim();
        AddClientActivity.branchName4Value = branchName4Input.getText().toString().trim();
        AddClientActivity.micrNo4Value = micrNo4Input.getText().toString().trim();

        AddClientActivity.accountType5Value = accountType5Input.getText().toString().trim();
        AddClientActivity.accountNo5Value = accountNoInput5.getText().toString().trim();
        AddClientActivity.ifscCode5Value = ifscCodeInput5.getText().toString().trim();
        AddClientActivity.bankName5Value = bankName5Input.getText().toString().trim();
        AddClientActivity.branchName5Value = branchName5Input.getText().toString().trim();
        AddClientActivity.micrNo5Value = micrNo5Input.getText().toString().trim();

        AddClientActivity.chequeNameValue = chequeNameInput.getText().toString().trim();

        // The codes are copied as they stand; for removed slots they are "".
        AddClientActivity.accountType1CodeValue = accountType1Code;
        AddClientActivity.accountType2CodeValue = accountType2Code;
        AddClientActivity.accountType3CodeValue = accountType3Code;
        AddClientActivity.accountType4CodeValue = accountType4Code;
        AddClientActivity.accountType5CodeValue = accountType5Code;

        // The path is saved even when empty, so returning to the page shows no image and
        // validation asks for one again.
        AddClientActivity.chequeImagePathValue = chequeImagePath;

        // Default-bank checkboxes, each to the slot of its own bank, as onCreateView reads back.
        AddClientActivity.defaultBank1Checked = defaultBank1Check.isChecked();
        AddClientActivity.defaultBank2Checked = defaultBank2Check.isChecked();
        AddClientActivity.defaultBank3Checked = defaultBank3Check.isChecked();
        AddClientActivity.defaultBank4Checked = defaultBank4Check.isChecked();
        AddClientActivity.defaultBank5Checked = defaultBank5Check.isChecked();

    }

}
