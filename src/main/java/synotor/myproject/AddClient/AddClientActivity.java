/*
 * Runs a multi-page client form whose pages are fragments swapped into one container. All entered
 * data lives in public static fields that the pages share. onCreate resets every field to empty or
 * a default and stores this activity and its FragmentManager in statics; it then shows a blocking
 * progress dialog, starts MemberIdTask and opens page 0. showPage maps a step number 0–6 to a
 * fragment and a title. The back handling in onClick walks the steps in reverse, skipping page 3
 * or page 1 depending on the tax status and holding nature codes.
 */
package synotor.myproject.AddClient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import synotor.myproject.AddClient.bankdetails.BankDetailsFragment;
import synotor.myproject.AddClient.bankdetails.ContactDetailsFragment;
import synotor.myproject.AddClient.bankdetails.ContactDetailsForeignFragment;
import synotor.myproject.AddClient.bankdetails.DepositoryDetailsFragment;
import synotor.myproject.AddClient.bankdetails.FirstApplicationFragment;
import synotor.myproject.AddClient.bankdetails.NomineeFragment;
import synotor.myproject.AddClient.bankdetails.OtherDetailsFragment;
import synotor.myproject.AddClient.fetch.MemberIdTask;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.SelectionActivity;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;

/**
 * StaticFieldLeak flags static fields that hold an activity or its views, as several below do; the
 * warning is suppressed for the whole class.
 */
@SuppressLint("StaticFieldLeak")
public class AddClientActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Index of the page on screen, 0 to 6; showPage keeps it current and onClick reads it to
     * choose the previous page.
     */
    public static int currentStep;
    /**
     * Set in onCreate so static methods such as showPage and returnToSelection can reach resources
     * and start activities; it must be set before either is called.
     */
    public static Activity activity;
    /**
     * Form values shared by all pages; onCreate resets them, and being static they outlive any
     * single instance of this activity.
     */
    public static String accountType3CodeValue,accountType5CodeValue,chequeImagePathValue,accountType4CodeValue,formValue47,formValue48,formValue49,formValue50,formValue51,formValue52,bseUserIdValue,holdingNatureCodeValue,taxStatusCodeValue,accountType1CodeValue,communicationModeCodeValue,
            genderValue, communicationModeValue, clientTypeCodeValue, accountType1Value, clientTypeValue, bankName1Value, contactSecondary, depositoryCodeValue, countryCode;
    public static String secondApplicantValue, pan3Value, thirdApplicantValue, guardianPanValue, guardianNameValue,
            nomineeName, nomineeRelation, nomineeGuardian, nomineeAddress, nomineeCity, nomineePincode, nomineeState;
    public static String foreignPinCodeValue,foreignStateValue,foreignCountryNameValue,foreignResidencePhoneValue,foreignResidenceFaxValue,foreignOfficePhoneValue,foreignOfficeFaxValue,depositoryNameValue,nsdlDpIdValue,nsdlBenAcNoValue,cdslDpIdValue,cdslBenAcNoValue,accountNo1Value,
            ifscCode1Value,branchName1Value,micrNo1Value,accountType2Value,accountNo2Value,ifscCode2Value,bankName2Value,branchName2Value,micrNo2Value,accountType3Value,accountNo3Value,ifscCode3Value,bankName3Value,branchName3Value,
            micrNo3Value,accountType4Value, accountNo4Value,ifscCode4Value,bankName4Value,branchName4Value,micrNo4Value,accountType5Value,accountNo5Value, ifscCode5Value, bankName5Value, branchName5Value, micrNo5Value,chequeNameValue,accountType2CodeValue,
            formValue94, bsePasswordValue, subBrokerValue, mfdMfiValue, arnNumberValue, occupationCodeValue, dividendPaymodeCodeValue, foreignCountryCodeValue,formValue61, memberIdBseValue, firstApplicantValue, clientIdBseValue, taxStatusValue,euinNumberValue,holdingNatureValue,
            dobValue,occupationValue,dividendPaymodeValue, formValue73, formValue95,formValue96,formValue97, pan1Value,pan2Value, formValue74,address1Value,address2Value,address3Value,cityValue, pinCodeValue,
            stateValue,countryValue,residencePhoneValue,residenceFaxValue,officePhoneValue,officeFaxValue,emailValue,mobileValue,stateCodeValue,formValue89, foreignAddress1Value,foreignAddress2Value,foreignAddress3Value,foreignCityValue;
    public static FragmentManager fragmentManager;
    public static AppCompatImageView backButton, exitButton;
    public static AppCompatTextView titleText;
    public static LinearLayout titleBar;
    public static SharedPreferences preferences;
    public static ProgressDialog progressDialog;
    /**
     * Boxed flags, one per bank slot 1 to 5; onCreate sets slot 1 to true and the others to false.
     */
    public static Boolean defaultBank3Checked,defaultBank4Checked,defaultBank5Checked,defaultBank1Checked,defaultBank2Checked;

    /**
     * Builds a fresh fragment on every call, so values carry between visits only through the
     * static fields; callers pass 0 to 6, and titleText and fragmentManager must already be set.
     */
    public static void showPage(int n) {
      Fragment fragment = null;
      currentStep = n;

      switch(n)
      {
        case 0:
          fragment = new FirstApplicationFragment();
          titleText.setText(activity.getString(StringResources.first_application));
          break;
        case 1:
          fragment = new OtherDetailsFragment();
          titleText.setText(activity.getString(StringResources.other_details));
          break;
        case 2:
          fragment = new ContactDetailsFragment();
          titleText.setText(activity.getString(StringResources.contact_details));
          break;
        case 3:
          fragment = new ContactDetailsForeignFragment();
          titleText.setText(activity.getString(StringResources.contact_details_foreign));
          break;
        case 4:
          fragment = new DepositoryDetailsFragment();
          titleText.setText(activity.getString(StringResources.depository_details));
          break;
        case 5:
          fragment = new BankDetailsFragment();
          titleText.setText(activity.getString(StringResources.bank_details));
          break;
        case 6:
          fragment = new NomineeFragment();
          titleText.setText(activity.getString(StringResources.nominee_details));
      }
      // The transaction is not added to the back stack, so the system back key cannot pop pages;
      // onBackPressed routes through the Back button instead.
      FragmentTransaction fm = fragmentManager.beginTransaction();
      fm.replace(ResourceIds.container_body, fragment);
      fm.commit();
    }

    public static void returnToSelection() {
        Intent intent = new Intent(activity, SelectionActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // Delegates to the Back button's click so the hardware key follows the same step rules as
        // the on-screen arrow.
        backButton.performClick();
    }

    @Override
    public void onClick(View view) {
        // ExitBack leaves the form from any step, Back moves one page back, and any other id is
        // ignored.
        int id = view.getId();
        if (id != ResourceIds.ExitBack)
        {
            if (id == ResourceIds.Back)
            {
                if (currentStep == 6)
                {
                    showPage(5);
                }
                else if (currentStep == 5)
                {
                    showPage(4);
                }
                else if (currentStep == 4)
                {
                    // For these four tax status codes page 3 (ContactDetailsForeignFragment) is
                    // part of the flow, so back from page 4 returns there; otherwise page 3 is
                    // skipped. Example: code "24" goes 4→3, and code "01" goes 4→2.
                    if (taxStatusCodeValue.equals("21") || taxStatusCodeValue.equals("24") || taxStatusCodeValue.equals("26") || taxStatusCodeValue.equals("27")) {
                        showPage(3);
                    }
                    else
                    {
                        showPage(2);
                    }
                }
                else if (currentStep == 3)
                {
                    showPage(2);
                }
                else if (currentStep == 2)
                {
                    // Page 1 is revisited when the tax status is "02" or the holding nature is
                    // anything other than "si" in any case. Example: status "01" with nature "AB"
                    // goes to page 1, while status "01" with nature "SI" goes to page 0.
                    if (taxStatusCodeValue.equals("02") || !holdingNatureCodeValue.equalsIgnoreCase("si"))
                    {
                        showPage(1);
                    }
                    else
                    {
                        showPage(0);
                    }
                }
                else if (currentStep == 1)
                {
                    showPage(0);
                }
                else
                {
                    // Back on the first page leaves the form
                    returnToSelection();
                }
            }
            else
            {
                return;
            }
        }
        else
        {
            returnToSelection();
        }
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_add_client);

        // Statics keep their values for as long as the process lives, so without this reset a
        // previously entered client's values would carry into the new form.
        foreignPinCodeValue ="";foreignStateValue ="";foreignCountryNameValue ="";foreignResidencePhoneValue ="";foreignResidenceFaxValue ="";
        foreignOfficePhoneValue ="";foreignOfficeFaxValue ="";depositoryNameValue ="";nsdlDpIdValue ="";nsdlBenAcNoValue ="";
        cdslDpIdValue ="";cdslBenAcNoValue ="";accountNo1Value ="";ifscCode1Value ="";branchName1Value ="";
        micrNo1Value ="";accountType2Value ="";accountNo2Value ="";ifscCode2Value ="";bankName2Value ="";
        branchName2Value ="";micrNo2Value ="";accountType3Value ="";accountNo3Value ="";ifscCode3Value ="";
        bankName3Value ="";branchName3Value ="";micrNo3Value ="";accountType4Value ="";accountNo4Value ="";
        ifscCode4Value ="";bankName4Value ="";branchName4Value ="";micrNo4Value ="";accountType5Value ="";
        accountNo5Value ="";ifscCode5Value ="";bankName5Value ="";branchName5Value ="";micrNo5Value ="";
        chequeNameValue ="";accountType2CodeValue ="";accountType3CodeValue ="";accountType5CodeValue ="";chequeImagePathValue ="";
        accountType4CodeValue ="";formValue47 ="";formValue48 ="";formValue49 ="";formValue50 ="";
        formValue51 ="";formValue52 ="";bseUserIdValue ="";bsePasswordValue ="";subBrokerValue ="";
        mfdMfiValue ="";arnNumberValue ="";occupationCodeValue ="";dividendPaymodeCodeValue ="";foreignCountryCodeValue ="";
        formValue61 ="";memberIdBseValue ="";firstApplicantValue ="";clientIdBseValue ="";taxStatusValue ="";
        euinNumberValue ="";holdingNatureValue ="";dobValue ="";occupationValue ="";dividendPaymodeValue ="";
        pan1Value ="";pan2Value ="";formValue73 ="";formValue74 ="";address1Value ="";
        address2Value ="";address3Value ="";cityValue ="";pinCodeValue ="";stateValue ="";
        countryValue ="";residencePhoneValue ="";residenceFaxValue ="";officePhoneValue ="";officeFaxValue ="";
        emailValue ="";mobileValue ="";stateCodeValue ="";formValue89 ="";foreignAddress1Value ="";
        foreignAddress2Value ="";foreignAddress3Value ="";foreignCityValue ="";formValue94 ="";formValue95 ="";
        formValue96 ="";formValue97 ="";bankName1Value ="";
        secondApplicantValue ="";pan3Value ="";thirdApplicantValue ="";guardianPanValue ="";guardianNameValue ="";
        nomineeName ="";nomineeRelation ="";nomineeGuardian ="";nomineeAddress ="";nomineeCity ="";nomineePincode ="";nomineeState ="";
        // The defaults are email communication, physical client type, a savings account with code
        // SB and gender M. Holding nature and tax status start empty, so with neither chosen, back
        // from page 2 goes to page 1 because "" is not "si".
        communicationModeCodeValue = "E";
        communicationModeValue = "Email";
        clientTypeValue = "Physical";
        accountType1Value = "Saving";
        genderValue = "M";
        clientTypeCodeValue = "P";
        accountType1CodeValue = "SB";
        holdingNatureCodeValue = "";
        taxStatusCodeValue = "";
        defaultBank3Checked = false;
        defaultBank4Checked = false;
        defaultBank5Checked = false;
        defaultBank1Checked = true;
        defaultBank2Checked = false;
        currentStep = 0;

        // These statics must be assigned before showPage runs at the end of onCreate, because
        // showPage reads activity and fragmentManager.
        activity = this;
        fragmentManager = getSupportFragmentManager();
        preferences = getSharedPreferences(getString(StringResources.app_name), Context.MODE_PRIVATE);

        titleBar = findViewById(ResourceIds.TitleBar);
        // The title bar colour comes from the TitleBar_Color preference, parsed by
        // Color.parseColor from a string such as #RRGGBB.
        titleBar.setBackgroundColor(Color.parseColor(preferences.getString("TitleBar_Color","")));
        backButton = findViewById(ResourceIds.Back);
        backButton.setOnClickListener(this);
        exitButton = findViewById(ResourceIds.ExitBack);
        exitButton.setOnClickListener(this);
        titleText = findViewById(ResourceIds.Title);

        // Shown with cancelling disabled and the screen kept on, so the back key cannot close it.
        progressDialog = new ProgressDialog(this, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // MemberIdTask runs asynchronously, so page 0 is shown at once without waiting for its
        // result.
        new MemberIdTask().execute();
        showPage(currentStep);
    }
}
