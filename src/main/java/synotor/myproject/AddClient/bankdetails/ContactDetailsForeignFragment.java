/*
 * Shows a form for a foreign address, filling each field from static values on AddClientActivity
 * and writing them back there when the user leaves the page, so those statics hold the values
 * while the user moves between pages. Previous saves without any checks and shows page 2. Next
 * runs five required-field checks and saves and shows page 4 only when every one passes. The
 * country is not typed here: tapping the field opens FirstSearchDialog, and the shown name and
 * foreignCountryCode are what get saved.
 */
package synotor.myproject.AddClient.bankdetails;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.AddClient.dialogs.FirstSearchDialog;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;

/**
 * Collects the foreign address. countryField and foreignCountryCode are static so they can be reached
 * without an instance, and both are replaced each time the view is created.
 */
@SuppressLint("StaticFieldLeak")
public class ContactDetailsForeignFragment extends Fragment implements View.OnClickListener {

  private AppCompatButton previousButton;
  private AppCompatButton nextButton;
  private AppCompatEditText address1Field;
  private AppCompatEditText address2Field;
  private AppCompatEditText address3Field;
  private AppCompatEditText cityField;
  private AppCompatEditText pinCodeField;
  private AppCompatEditText stateField;
  public static AppCompatEditText countryField;
  private AppCompatEditText residencePhoneField;
  private AppCompatEditText residenceFaxField;
  private AppCompatEditText officePhoneField;
  private AppCompatEditText officeFaxField;
  public static String foreignCountryCode;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(LayoutIds.layout_contact_details_foreign, container, false);

    previousButton = view.findViewById(ResourceIds.foreign_contact_details_previous);
    previousButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
    previousButton.setOnClickListener(this);
    nextButton = view.findViewById(ResourceIds.foreign_contact_details_next);
    nextButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
    nextButton.setOnClickListener(this);

    address1Field = view.findViewById(ResourceIds.foreign_address_1);
    address2Field = view.findViewById(ResourceIds.foreign_address_2);
    address3Field = view.findViewById(ResourceIds.foreign_address_3);
    cityField = view.findViewById(ResourceIds.foreign_city);
    pinCodeField = view.findViewById(ResourceIds.foreign_pin_code);
    stateField = view.findViewById(ResourceIds.foreign_state);
    countryField = view.findViewById(ResourceIds.foreign_country);
    residencePhoneField = view.findViewById(ResourceIds.foreign_residence_phone);
    residenceFaxField = view.findViewById(ResourceIds.foreign_residence_fax);
    officePhoneField = view.findViewById(ResourceIds.foreign_office_phone);
    officeFaxField = view.findViewById(ResourceIds.foreign_office_fax);

    // Because these fields are filled from the AddClientActivity statics, coming back to this page
    // shows whatever the last saveAddress stored, whether it ran from Previous or from Next.
    address1Field.setText(AddClientActivity.foreignAddress1Value);
    address2Field.setText(AddClientActivity.foreignAddress2Value);
    address3Field.setText(AddClientActivity.foreignAddress3Value);
    cityField.setText(AddClientActivity.foreignCityValue);
    pinCodeField.setText(AddClientActivity.foreignPinCodeValue);
    stateField.setText(AddClientActivity.foreignStateValue);
    residencePhoneField.setText(AddClientActivity.foreignResidencePhoneValue);
    residenceFaxField.setText(AddClientActivity.foreignResidenceFaxValue);
    officePhoneField.setText(AddClientActivity.foreignOfficePhoneValue);
    officeFaxField.setText(AddClientActivity.foreignOfficeFaxValue);
    countryField.setText(AddClientActivity.foreignCountryNameValue);
    // foreignCountryCode is copied from AddClientActivity here. saveAddress writes back whatever the
    // static field holds at that moment.
    foreignCountryCode = AddClientActivity.foreignCountryCodeValue;

    // Only the country field and the two buttons send clicks to onClick; the other fields are
    // plain text inputs.
    countryField.setOnClickListener(this);

    return view;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == ResourceIds.foreign_contact_details_previous) {
      // Previous saves without validating, so a half-filled form is kept as typed when the user
      // steps back.
      saveAddress();
      AddClientActivity.showPage(2);
    } else if (id == ResourceIds.foreign_contact_details_next) {
      // The && chain stops at the first failing check, so only that field gets an error and focus;
      // with city and state both empty, only city is marked. Address 2 and 3 and the four phone
      // and fax fields are never checked and may be left empty.
      if (validateAddress1() && validateCity()
              && validatePinCode() && validateState() && validateCountry()) {
        saveAddress();
        AddClientActivity.showPage(4);
      }
    } else if (id == ResourceIds.foreign_country) {
      // The dialog is created and not kept; this fragment reads no result from it.
      new FirstSearchDialog(getActivity());
    }
  }

  /**
   * Shows the keyboard only when the view accepted focus. Throws if getActivity() returns null.
   */
  private void focusView(View view) {
    if (view.requestFocus()) {
      Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  private boolean validateAddress1() {
    // Trimming first makes a field holding only spaces count as empty. Clearing the error on
    // success removes a message left by an earlier failed attempt. The other validate methods
    // follow the same pattern.
    if (address1Field.getText().toString().trim().isEmpty()) {
      address1Field.setError("Please enter address 1");
      focusView(address1Field);
      return false;
    } else {
      address1Field.setError(null);
    }
    return true;
  }

  private boolean validateCity() {
    if (cityField.getText().toString().trim().isEmpty()) {
      cityField.setError("Please enter city");
      focusView(cityField);
      return false;
    } else {
      cityField.setError(null);
    }
    return true;
  }

  private boolean validatePinCode() {
    if (pinCodeField.getText().toString().trim().isEmpty()) {
      pinCodeField.setError("Please enter pin code");
      focusView(pinCodeField);
      return false;
    } else {
      pinCodeField.setError(null);
    }
    return true;
  }

  private boolean validateState() {
    if (stateField.getText().toString().trim().isEmpty()) {
      stateField.setError("Please select state");
      focusView(stateField);
      return false;
    } else {
      stateField.setError(null);
    }
    return true;
  }

  private boolean validateCountry() {
    // Only the shown country name is checked; foreignCountryCode is not looked at, so Next can
    // succeed while it is null.
    if (countryField.getText().toString().trim().isEmpty()) {
      countryField.setError("Please select country");
      focusView(countryField);
      return false;
    } else {
      countryField.setError(null);
    }
    return true;
  }

  /**
   * Writes every field back, replacing all eleven stored text values at once, including empty
   * ones.
   */
  private void saveAddress() {
    AddClientActivity.foreignAddress1Value = address1Field.getText().toString().trim();
    AddClientActivity.foreignAddress2Value = address2Field.getText().toString().trim();
    AddClientActivity.foreignAddress3Value = address3Field.getText().toString().trim();
    AddClientActivity.foreignCityValue = cityField.getText().toString().trim();
    AddClientActivity.foreignPinCodeValue = pinCodeField.getText().toString().trim();
    AddClientActivity.foreignStateValue = stateField.getText().toString().trim();
    AddClientActivity.foreignResidencePhoneValue = residencePhoneField.getText().toString().trim();
    AddClientActivity.foreignResidenceFaxValue = residenceFaxField.getText().toString().trim();
    AddClientActivity.foreignOfficePhoneValue = officePhoneField.getText().toString().trim();
    AddClientActivity.foreignOfficeFaxValue = officeFaxField.getText().toString().trim();
    AddClientActivity.foreignCountryNameValue = countryField.getText().toString().trim();
    // The code is copied as it is, untrimmed and possibly null, unlike the text values above,
    // which are each trimmed strings.
    AddClientActivity.foreignCountryCodeValue = foreignCountryCode;
  }
}
