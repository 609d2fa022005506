/*
 * First page of the add-client form. It collects the applicant's identity, tax, holding,
 * occupation and PAN details, fills each field from static values on AddClientActivity and copies
 * the matching codes into this class's static code fields. Tax status, holding nature and
 * occupation are picked through search dialogs, and the birth date through a date picker whose
 * allowed range depends on the shown tax status. A text watcher on the PAN field starts
 * CheckPanCardTask once ten characters form a valid PAN. Next runs eight checks in order and, only
 * if all of them pass, writes every value and code back and then chooses page 1 or page 2 from two
 * of those codes.
 */
package synotor.myproject.AddClient.bankdetails;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.AddClient.dialogs.FourthSearchDialog;
import synotor.myproject.AddClient.dialogs.SecondSearchDialog;
import synotor.myproject.AddClient.dialogs.SixthSearchDialog;
import synotor.myproject.AddClient.fetch.CheckPanCardTask;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;

/**
 * The widget fields are static, so each newly built view replaces them, and any code that reaches
 * them without an instance sees the latest view.
 */
@SuppressLint({"StaticFieldLeak", "NewApi"})
public class FirstApplicationFragment extends Fragment implements View.OnClickListener {

  private AppCompatButton nextButton;
  public static AppCompatEditText memberIdBse;
  public static AppCompatEditText applicantName;
  public static AppCompatEditText clientIdBse;
  public static AppCompatEditText taxStatus;
  public static AppCompatEditText euinNumber;
  public static AppCompatEditText holdingNature;
  public static AppCompatEditText dob;
  public static AppCompatEditText occupation;
  public static AppCompatEditText dividendPaymode;
  public static AppCompatEditText pan1;
  public static RadioButton maleRadio;
  public static RadioButton femaleRadio;
  // calendar, selectedDate and dateFormat are set only in showDatePicker and its listener;
  // calendar is replaced each time the picker opens.
  private Calendar calendar;
  private Date selectedDate;
  private SimpleDateFormat dateFormat;
  // These codes are copied from AddClientActivity when the view is built. They are written back
  // only when Next passes every check. taxStatusCode and holdingNatureCode pick the next fragment, and
  // taxStatusCode also decides whether PAN may be empty.
  public static String taxStatusCode;
  public static String holdingNatureCode;
  public static String occupationCode;
  public static String dividendPaymodeCode;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.layout_first_application, container, false);

    nextButton = view.findViewById(ResourceIds.first_application_next);
    nextButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
    nextButton.setOnClickListener(this);

    memberIdBse = view.findViewById(ResourceIds.memberid_of_bse);
    applicantName = view.findViewById(ResourceIds.applicant_name);
    clientIdBse = view.findViewById(ResourceIds.client_id_bse);
    taxStatus = view.findViewById(ResourceIds.tax_status);
    euinNumber = view.findViewById(ResourceIds.euin_number);
    holdingNature = view.findViewById(ResourceIds.holding_nature);
    dob = view.findViewById(ResourceIds.dob);
    occupation = view.findViewById(ResourceIds.occupation);
    dividendPaymode = view.findViewById(ResourceIds.dividend_paymode);
    pan1 = view.findViewById(ResourceIds.pan_1);
    // afterTextChanged runs after every edit, including the pre-fill setText below, so a stored
    // ten-character PAN that passes validatePan starts CheckPanCardTask as soon as the view is
    // built. The length test uses the raw text while validatePan trims it, and validatePan is
    // reached only at exactly ten characters, so its errors do not appear while shorter input is
    // being typed.
    pan1.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // getActivity() is null once the fragment is detached, and requireNonNull then throws.
        if (Objects.requireNonNull(pan1.getText()).toString().length() == 10 && validatePan()) {
          new CheckPanCardTask(Objects.requireNonNull(getActivity())).execute();
        }
      }
      @Override
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start,
                                int before, int count) {
      }
    });
    maleRadio = view.findViewById(ResourceIds.male);
    femaleRadio = view.findViewById(ResourceIds.female);

    taxStatus.setOnClickListener(this);
    holdingNature.setOnClickListener(this);
    dob.setOnClickListener(this);
    occupation.setOnClickListener(this);
    dividendPaymode.setOnClickListener(this);

    memberIdBse.setText(AddClientActivity.memberIdBseValue);
    applicantName.setText(AddClientActivity.firstApplicantValue);
    clientIdBse.setText(AddClientActivity.clientIdBseValue);
    taxStatus.setText(AddClientActivity.taxStatusValue);
    euinNumber.setText(AddClientActivity.euinNumberValue);
    holdingNature.setText(AddClientActivity.holdingNatureValue);
    dob.setText(AddClientActivity.dobValue);
    occupation.setText(AddClientActivity.occupationValue);
    dividendPaymode.setText(AddClientActivity.dividendPaymodeValue);
    pan1.setText(AddClientActivity.pan1Value);
    // The codes are copied after pan1.setText, so a watcher run from that call still sees the
    // earlier taxStatusCode. validatePan reads the code only for an empty PAN, which the
    // ten-character guard rules out.
    taxStatusCode = AddClientActivity.taxStatusCodeValue;
    holdingNatureCode = AddClientActivity.holdingNatureCodeValue;
    occupationCode = AddClientActivity.occupationCodeValue;
    dividendPaymodeCode = AddClientActivity.dividendPaymodeCodeValue;

    // genderValue must be non-null. A value other than "M" or "F" leaves both buttons unchecked,
    // and saving then stores "F", because the save tests only maleRadio.
    maleRadio.setChecked(AddClientActivity.genderValue.equals("M"));
    femaleRadio.setChecked(AddClientActivity.genderValue.equals("F"));

    return view;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == ResourceIds.first_application_next) {
      // Checks run left to right and stop at the first failure. Member id and EUIN report through
      // a toast and neither set an error nor move focus; the others mark and focus their own
      // field. Client id and date of birth are not checked, so Next can pass with them empty.
      if (validateMemberId() && validateEuin() &&
              validateApplicantName() && validateTaxStatus() &&
              validateHoldingNature() && validateOccupation() &&
              validateDividendPaymode() && validatePan()) {
        // Nothing is written back when a check fails, so edits made before a failed Next stay only
        // on screen.
        AddClientActivity.memberIdBseValue = memberIdBse.getText().toString().trim();
        AddClientActivity.firstApplicantValue = applicantName.getText().toString().trim();
        AddClientActivity.clientIdBseValue = clientIdBse.getText().toString().trim();
        AddClientActivity.taxStatusValue = taxStatus.getText().toString().trim();
        AddClientActivity.euinNumberValue = euinNumber.getText().toString().trim();
        AddClientActivity.holdingNatureValue = holdingNature.getText().toString().trim();
        AddClientActivity.dobValue = dob.getText().toString().trim();
        AddClientActivity.occupationValue = occupation.getText().toString().trim();
        AddClientActivity.dividendPaymodeValue = dividendPaymode.getText().toString().trim();
        AddClientActivity.pan1Value = pan1.getText().toString().trim();
        AddClientActivity.taxStatusCodeValue = taxStatusCode;
        AddClientActivity.holdingNatureCodeValue = holdingNatureCode;
        AddClientActivity.occupationCodeValue = occupationCode;
        AddClientActivity.dividendPaymodeCodeValue = dividendPaymodeCode;

        AddClientActivity.genderValue = (maleRadio.isChecked()) ? "M" : "F";

        // Tax status code "02", or a holdingNatureCode other than "si" in any case, goes to showPage(1).
        // Only a non-"02" code together with "si" goes to showPage(2). Both codes must be
        // non-null here.
        if (taxStatusCode.equals("02") || !holdingNatureCode.equalsIgnoreCase("si")) {
          AddClientActivity.showPage(1);
        } else {
          // Page 1 is skipped, so joint and guardian values from an earlier choice are cleared.
          AddClientActivity.pan2Value = "";
          AddClientActivity.secondApplicantValue = "";
          AddClientActivity.pan3Value = "";
          AddClientActivity.thirdApplicantValue = "";
          AddClientActivity.guardianPanValue = "";
          AddClientActivity.guardianNameValue = "";
          AddClientActivity.showPage(2);
        }
      }
    } else if (id == ResourceIds.tax_status) {
      // Each dialog is created and not kept. This fragment reads no result from it and does not
      // change the code fields here.
      new SixthSearchDialog(getActivity());
    } else if (id == ResourceIds.holding_nature) {
      new SecondSearchDialog(getActivity());
    } else if (id == ResourceIds.dob) {
      showDatePicker();
    } else if (id == ResourceIds.occupation) {
      new FourthSearchDialog(getActivity());
    }
  }

  // Opens a date picker that starts on the date shown in dob, or on today when dob is empty; the
  // chosen date goes back into dob as dd/MM/yyyy.
  private void showDatePicker() {
    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

      @SuppressLint("SimpleDateFormat")
      @Override
      public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        try {
          // Only year, month and day change, and the time of day from Calendar.getInstance stays.
          // selectedMonth is 0-based as the picker gives it, and the MM pattern prints index 0 as
          // 01.
          calendar.set(Calendar.YEAR, selectedYear);
          calendar.set(Calendar.MONTH, selectedMonth);
          calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
          selectedDate = calendar.getTime();
          dateFormat = new SimpleDateFormat("dd/MM/yyyy");
          dob.setText(dateFormat.format(selectedDate));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    // Create a new instance of DatePickerDialog
    calendar = Calendar.getInstance();
    // selectedDate is reset to now each time the picker opens and is replaced only when a date is
    // chosen.
    selectedDate = calendar.getTime();
    DatePickerDialog dpd;
    if (dob.getText().length() > 0) {
      // Parsing expects the day/month/year text that onDateSet writes. The month is turned back to
      // 0-based with -1, so a stored 07 opens the picker on index 6. Text in another shape throws
      // here, outside any try.
      String[] sStrings = dob.getText().toString().split("/");
      dpd = new DatePickerDialog(getActivity(), datePickerListener, Integer.parseInt(sStrings[2]),
              Integer.parseInt(sStrings[1]) - 1, Integer.parseInt(sStrings[0]));
    } else {
      dpd = new DatePickerDialog(getActivity(), datePickerListener, calendar.get(Calendar.YEAR),
              calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
    // The range is chosen from the shown tax status text, compared without regard to case, and not
    // from taxStatusCode.
    if (taxStatus.getText().toString().equalsIgnoreCase("INDIVIDUAL")) {
      // Individuals must be born about 18 years ago or earlier
      dpd.getDatePicker().setMaxDate(System.currentTimeMillis() - 568025136000L);
    } else {
      // Only this status gets a lower bound; every other non-individual status reaches the cap
      // below with no minimum.
      if (taxStatus.getText().toString().equalsIgnoreCase("ON BEHALF OF MINOR")) {
        // Minors must be born within the last 18 years
        dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 567938736000L);
      }
      // Every status other than INDIVIDUAL is capped at the current time, so no future birth date
      // can be picked.
      dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
    }
    dpd.show();
  }

  // Shows the keyboard only when the view actually took focus. Throws if getActivity() returns null.
  private void focusView(View view) {
    if (view.requestFocus()) {
      Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  // Reports a missing value through a toast only, without setting an error or moving focus; on
  // success it still clears any error on the field.
  private boolean validateMemberId() {
    if (memberIdBse.getText().toString().trim().isEmpty()) {
      Toast.makeText(getActivity(), "Please select member id of bse", Toast.LENGTH_SHORT).show();
      return false;
    } else {
      memberIdBse.setError(null);
    }
    return true;
  }

  private boolean validateEuin() {
    if (euinNumber.getText().toString().trim().isEmpty()) {
      Toast.makeText(getActivity(), "Please select euin number", Toast.LENGTH_SHORT).show();
      return false;
    } else {
      euinNumber.setError(null);
    }
    return true;
  }

  private boolean validateApplicantName() {
    if (applicantName.getText().toString().trim().isEmpty()) {
      applicantName.setError("Please enter applicant name");
      focusView(applicantName);
      return false;
    } else {
      applicantName.setError(null);
    }
    return true;
  }

  private boolean validateTaxStatus() {
    if (taxStatus.getText().toString().trim().isEmpty()) {
      taxStatus.setError("Please select tax status");
      focusView(taxStatus);
      return false;
    } else {
      taxStatus.setError(null);
    }
    return true;
  }

  private boolean validateHoldingNature() {
    if (holdingNature.getText().toString().trim().isEmpty()) {
      holdingNature.setError("Please select holding nature");
      focusView(holdingNature);
      return false;
    } else {
      holdingNature.setError(null);
    }
    return true;
  }

  private boolean validateOccupation() {
    if (occupation.getText().toString().trim().isEmpty()) {
      occupation.setError("Please select occupation");
      focusView(occupation);
      return false;
    } else {
      occupation.setError(null);
    }
    return true;
  }

  private boolean validateDividendPaymode() {
    if (dividendPaymode.getText().toString().trim().isEmpty()) {
      dividendPaymode.setError("Please select dividend paymode");
      focusView(dividendPaymode);
      return false;
    } else {
      dividendPaymode.setError(null);
    }
    return true;
  }

  // An empty PAN is allowed only when taxStatusCode is "02". Any non-empty value must match the
  // pattern whatever the holding code.
  private boolean validatePan() {
    String pan1string = pan1.getText().toString().trim();

    // With an empty PAN, taxStatusCode must be non-null or equals throws.
    if (pan1string.isEmpty() && !taxStatusCode.equals("02")) {
      pan1.setError("Please enter pan 1");
      focusView(pan1);
      return false;
    } else if (!pan1string.isEmpty() && isPanFormatInvalid(pan1string)) {
      pan1.setError("Please enter valid pan 1");
      focusView(pan1);
      return false;
    } else {
      pan1.setError(null);
    }
    return true;
  }

  private boolean isPanFormatInvalid(String value) {
    // matches() needs the whole string to fit, so a valid value is exactly ten characters: three
    // letters, one letter from the listed set, one letter, four digits and a final letter. The
    // pattern is compiled again on each call.
    Pattern pattern = Pattern.compile("[A-Z]{3}[CPHFATBLJG]{1}[A-Z]{1}[0-9]{4}[A-Z]{1}");
    Matcher matcher = pattern.matcher(value);
    return !matcher.matches();
  }
}
