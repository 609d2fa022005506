/*
 * Collects address, phone, email and mobile details on one page of the add-client flow, and keeps
 * the values in static fields of AddClientActivity between visits. onCreateView restores every
 * input from those statics, and saveFormValues writes them back before the Previous or Next page
 * is shown. Editing the email resets expectedOtp and shows or hides the send-OTP button. Next
 * moves on only when the validators pass in a fixed order, including a match of the typed OTP
 * against expectedOtp. The target page depends on the tax-status and holding-nature codes stored
 * in AddClientActivity.
 */
package synotor.myproject.AddClient.bankdetails;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.AddClient.dialogs.ContactModeDialog;
import synotor.myproject.AddClient.dialogs.FifthSearchDialog;
import synotor.myproject.AddClient.fetch.SendOtpTask;
import synotor.myproject.CustomControl.SimpleTextInputLayout;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;

@SuppressLint({"NewApi", "StaticFieldLeak"})
public class ContactDetailsFragment extends Fragment implements View.OnClickListener {

    // The code paired with the state text. It is loaded from and saved to
    // AddClientActivity.stateCodeValue, and this class never sets it in any other way.
    public static String stateCode;
    public static String savedSecondary;
    public static String communicationModeCode;
    // Set to "" when the view is created and on every email edit. validateOtp treats "" as "email
    // not verified" and otherwise compares the typed OTP to it.
    public static String expectedOtp;


    public static AppCompatEditText stateInput;

    public static AppCompatEditText countryInput;

    public static AppCompatEditText communicationModeInput;

    public static AppCompatEditText emailInput;

    public static AppCompatEditText otpInput;

    public static SimpleTextInputLayout otpLayout;
    private AppCompatEditText address1Input;
    private AppCompatEditText address2Input;
    private AppCompatEditText address3Input;
    private AppCompatButton nextButton;
    private AppCompatEditText cityInput;
    private AppCompatEditText pinCodeInput;
    private AppCompatButton previousButton;
    private AppCompatEditText residencePhoneInput;
    private AppCompatEditText residenceFaxInput;
    private AppCompatEditText officePhoneInput;
    private AppCompatEditText officeFaxInput;
    private AppCompatEditText mobileInput;
    private AppCompatButton sendOtpButton;

    // Forces the soft keyboard visible only when the view actually took focus. requireNonNull
    // throws if the fragment has no activity.
    private void focusView(View view) {
        if (view.requestFocus()) {
            Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Returns true when the whole string fails Patterns.EMAIL_ADDRESS, so callers read it as an
    // error test.
    private static boolean isInvalidEmail(String str) {
        return !Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    // Same inverted sense as isInvalidEmail, using Patterns.PHONE.
    private boolean isInvalidPhone(String str) {
        return !Patterns.PHONE.matcher(str).matches();
    }

    // Every required-text validator follows one pattern: on empty input it sets an error and
    // focuses the field, and on success it clears the error. Each returns at its first failure.
    private boolean validateAddress1() {
        if (Objects.requireNonNull(this.address1Input.getText()).toString().trim().isEmpty()) {
            this.address1Input.setError("Please enter address 1");
            focusView(this.address1Input);
            return false;
        }
        this.address1Input.setError(null);
        return true;
    }

    private boolean validateCity() {
        if (Objects.requireNonNull(this.cityInput.getText()).toString().trim().isEmpty()) {
            this.cityInput.setError("Please enter city");
            focusView(this.cityInput);
            return false;
        }
        this.cityInput.setError(null);
        return true;
    }

    // The mode is picked from a dialog, so a failure shows a Toast instead of a field error and
    // moves no focus.
    private boolean validateCommunicationMode() {
        if (Objects.requireNonNull(communicationModeInput.getText()).toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select communication mode", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean validateCountry() {
        if (Objects.requireNonNull(countryInput.getText()).toString().trim().isEmpty()) {
            countryInput.setError("Please select country");
            focusView(countryInput);
            return false;
        }
        countryInput.setError(null);
        return true;
    }

    private boolean validateEmail() {
        String trim = Objects.requireNonNull(emailInput.getText()).toString().trim();
        // An empty email is rejected only when mfdMfiValue is "MFD", and then no error text is
        // shown. For any other value an empty email passes, and a non-empty one must match the
        // email pattern.
        if (trim.isEmpty() && AddClientActivity.mfdMfiValue.equals("MFD")) {
            emailInput.setError(null);
            focusView(emailInput);
            return false;
        } else if (!trim.isEmpty() && isInvalidEmail(trim)) {
            emailInput.setError("Please enter valid email address");
            focusView(emailInput);
            return false;
        }
        emailInput.setError(null);
        return true;
    }

    private boolean validateMobile() {
        String trim = Objects.requireNonNull(this.mobileInput.getText()).toString().trim();
        if (trim.isEmpty()) {
            this.mobileInput.setError("Please enter mobile no");
            focusView(this.mobileInput);
            return false;
        } else if (!isInvalidPhone(trim) || !AddClientActivity.mfdMfiValue.equals("MFD")) {
            this.mobileInput.setError(null);
            return true;
        } else {
            this.mobileInput.setError("Please enter valid mobile no");
            focusView(this.mobileInput);
            return false;
        }
    }

    private boolean validateOtp() {
        String trim = Objects.requireNonNull(otpInput.getText()).toString().trim();
        // With no expected OTP yet, the error goes on the email field whatever the OTP box holds.
        if (expectedOtp.length() == 0) {
            emailInput.setError("Please verify email address");
            focusView(emailInput);
            return false;
        } else if (trim.isEmpty()) {
            otpInput.setError("Please enter otp");
            focusView(otpInput);
            String trim2 = Objects.requireNonNull(emailInput.getText()).toString().trim();
            if (trim2.isEmpty()) {
                emailInput.setError("Please enter email address");
            } else if (isInvalidEmail(trim2)) {
                emailInput.setError("Please enter valid email address");
            } else {
                emailInput.setError(null);
                return false;
            }
            focusView(emailInput);
            return false;
        } else if (trim.equalsIgnoreCase(expectedOtp)) {
            emailInput.setError(null);
            otpInput.setError(null);
            return true;
        } else {
            otpInput.setError("Please enter valid otp");
            focusView(otpInput);
            return false;
        }
    }

    private boolean validatePinCode() {
        if (Objects.requireNonNull(this.pinCodeInput.getText()).toString().trim().isEmpty()) {
            this.pinCodeInput.setError("Please enter pin code");
            focusView(this.pinCodeInput);
            return false;
        }
        this.pinCodeInput.setError(null);
        return true;
    }

    private boolean validateState() {
        if (Objects.requireNonNull(stateInput.getText()).toString().trim().isEmpty()) {
            stateInput.setError("Please select state");
            focusView(stateInput);
            return false;
        }
        stateInput.setError(null);
        return true;
    }

    // Copies every trimmed input and the three codes into AddClientActivity. requireNonNull makes
    // this throw if any input returns null text.
    private void saveFormValues() {
        AddClientActivity.address1Value = Objects.requireNonNull(address1Input.getText()).toString().trim();
        AddClientActivity.address2Value = Objects.requireNonNull(address2Input.getText()).toString().trim();
        AddClientActivity.address3Value = Objects.requireNonNull(address3Input.getText()).toString().trim();
        AddClientActivity.cityValue = Objects.requireNonNull(cityInput.getText()).toString().trim();
        AddClientActivity.pinCodeValue = Objects.requireNonNull(pinCodeInput.getText()).toString().trim();
        AddClientActivity.stateValue = Objects.requireNonNull(stateInput.getText()).toString().trim();
        AddClientActivity.countryValue = Objects.requireNonNull(countryInput.getText()).toString().trim();
        AddClientActivity.residencePhoneValue = Objects.requireNonNull(residencePhoneInput.getText()).toString().trim();
        AddClientActivity.residenceFaxValue = Objects.requireNonNull(residenceFaxInput.getText()).toString().trim();
        AddClientActivity.officePhoneValue = Objects.requireNonNull(officePhoneInput.getText()).toString().trim();
        AddClientActivity.officeFaxValue = Objects.requireNonNull(officeFaxInput.getText()).toString().trim();
        AddClientActivity.communicationModeValue = Objects.requireNonNull(communicationModeInput.getText()).toString().trim();
        AddClientActivity.emailValue = Objects.requireNonNull(emailInput.getText()).toString().trim();
        AddClientActivity.mobileValue = Objects.requireNonNull(mobileInput.getText()).toString().trim();
        AddClientActivity.stateCodeValue = stateCode;
        AddClientActivity.contactSecondary = savedSecondary;
        AddClientActivity.communicationModeCodeValue = communicationModeCode;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(LayoutIds.layout_contact_details, viewGroup, false);
        this.previousButton = inflate.findViewById(ResourceIds.contact_details_previous);
        this.previousButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        this.previousButton.setOnClickListener(this);
        this.nextButton = inflate.findViewById(ResourceIds.contact_details_next);
        this.nextButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        this.nextButton.setOnClickListener(this);
        this.sendOtpButton = inflate.findViewById(ResourceIds.send_otp);
        this.sendOtpButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        this.sendOtpButton.setOnClickListener(this);
        this.address1Input = inflate.findViewById(ResourceIds.address_1);
        this.address2Input = inflate.findViewById(ResourceIds.address_2);
        this.address3Input = inflate.findViewById(ResourceIds.address_3);
        this.cityInput = inflate.findViewById(ResourceIds.city);
        this.pinCodeInput = inflate.findViewById(ResourceIds.pin_code);
        stateInput = inflate.findViewById(ResourceIds.state);
        countryInput = inflate.findViewById(ResourceIds.country);
        this.residencePhoneInput = inflate.findViewById(ResourceIds.residence_phone);
        this.residenceFaxInput = inflate.findViewById(ResourceIds.residence_fax);
        this.officePhoneInput = inflate.findViewById(ResourceIds.office_phone);
        this.officeFaxInput = inflate.findViewById(ResourceIds.office_fax);
        communicationModeInput = inflate.findViewById(ResourceIds.communication_mode);
        emailInput = inflate.findViewById(ResourceIds.email);
        otpInput = inflate.findViewById(ResourceIds.otp);
        this.mobileInput = inflate.findViewById(ResourceIds.mobileno);
        otpLayout = inflate.findViewById(ResourceIds.otp_layout);
        // Cleared on each view creation, so an OTP from an earlier visit is never accepted again.
        expectedOtp = "";
        stateInput.setOnClickListener(this);
        communicationModeInput.setOnClickListener(this);
        this.sendOtpButton.setOnClickListener(this);
        // The watcher is registered before the email is restored below. That setText call fires it
        // too, which clears expectedOtp and sets the button visibility for the restored address.
        emailInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                ContactDetailsFragment.expectedOtp = "";
                if (ContactDetailsFragment.this.validateEmail()) {
                    ContactDetailsFragment.this.sendOtpButton.setVisibility(View.VISIBLE);
                    return;
                }
                ContactDetailsFragment.this.sendOtpButton.setVisibility(View.GONE);
                ContactDetailsFragment.otpLayout.setVisibility(View.GONE);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        // Values saved on an earlier visit are put back, so the page shows what was last entered.
        this.address1Input.setText(AddClientActivity.address1Value);
        this.address2Input.setText(AddClientActivity.address2Value);
        this.address3Input.setText(AddClientActivity.address3Value);
        this.cityInput.setText(AddClientActivity.cityValue);
        this.pinCodeInput.setText(AddClientActivity.pinCodeValue);
        stateInput.setText(AddClientActivity.stateValue);
        countryInput.setText(AddClientActivity.countryValue);
        this.residencePhoneInput.setText(AddClientActivity.residencePhoneValue);
        this.residenceFaxInput.setText(AddClientActivity.residenceFaxValue);
        this.officePhoneInput.setText(AddClientActivity.officePhoneValue);
        this.officeFaxInput.setText(AddClientActivity.officeFaxValue);
        communicationModeInput.setText(AddClientActivity.communicationModeValue);
        emailInput.setText(AddClientActivity.emailValue);
        this.mobileInput.setText(AddClientActivity.mobileValue);
        stateCode = AddClientActivity.stateCodeValue;
        savedSecondary = AddClientActivity.contactSecondary;
        communicationModeCode = AddClientActivity.communicationModeCodeValue;
        return inflate;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.send_otp) {
            new SendOtpTask(getActivity()).execute(new String[0]);
        } else if (id == ResourceIds.contact_details_previous) {
            saveFormValues();
            // Previous goes to page 1 when the tax status is "02" or the holding nature is not
            // "si" (case ignored), and otherwise to page 0. For example, tax "01" with holding
            // "SI" gives page 0.
            if (AddClientActivity.taxStatusCodeValue.equals("02") || !AddClientActivity.holdingNatureCodeValue.equalsIgnoreCase("si")) {
                AddClientActivity.showPage(1);
            } else {
                AddClientActivity.showPage(0);
            }
        } else if (id == ResourceIds.contact_details_next) {
            // Saving before validation keeps partly entered values even when the page does not
            // advance.
            saveFormValues();
            // && stops at the first failing check, so only that field shows its error. The order
            // is address 1, city, pin, state, country, mode, OTP, mobile.
            if (validateAddress1() && validateCity() && validatePinCode() && validateState() && validateCountry() && validateCommunicationMode() && validateOtp() && validateMobile()) {
                // Tax codes 21, 24, 26 and 27 go to page 3, and all others go to page 4.
                // DepositoryDetailsFragment's Previous mirrors this choice.
                if (AddClientActivity.taxStatusCodeValue.equals("21") || AddClientActivity.taxStatusCodeValue.equals("24") || AddClientActivity.taxStatusCodeValue.equals("26") || AddClientActivity.taxStatusCodeValue.equals("27")) {
                    AddClientActivity.showPage(3);
                } else {
                    AddClientActivity.showPage(4);
                }
            }
        } else if (id == ResourceIds.state) {
            // The dialog is built for its side effects, and no reference to it is kept.
            new FifthSearchDialog(getActivity());
        } else if (id == ResourceIds.communication_mode) {
            new ContactModeDialog(getActivity());
        }
    }
}
