/*
 * Submits the full new-client form to the remote service and, on success, records the returned
 * file location and hands off to ChequeUploadTask. The constructor opens the app's private
 * SharedPreferences and shows a blocking progress dialog. doInBackground reads every value from
 * static fields of AddClientActivity, posts them as a URL-encoded form and stores the raw reply in
 * the response field. onPostExecute parses that reply as a JSON object and writes the applicant
 * count, the file location and a client id taken from the file name into preferences.
 * DownloadFileTask later reads FileLocation from the same preferences file.
 */
package synotor.myproject.AddClient.fetch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;

@SuppressLint("StaticFieldLeak")
public class CreateClientTask extends AsyncTask<String, Void, String> {
    private InputStream inputStream;
    private HttpResponse httpResponse;
    private String response;
    private ProgressDialog progressDialog;
    private Activity activity;
    /**
     * Opened under the app_name string resource, the same file DownloadFileTask opens, which is
     * how the returned file location reaches it.
     */
    private SharedPreferences preferences;

    public CreateClientTask(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences(activity.getString(StringResources.app_name),Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.setCancelable(false);
        // Shown from the constructor, so it is visible before execute is called; each path through
        // onPostExecute, including its catch, dismisses it.
        progressDialog.show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpEntityEnclosingRequestBase httpPost = new HttpPost("http://mfreports.example/mobileappservice/IinvestService.asmx/CreateBseClient_BSE");
        try {
            // Built in one pass from static fields of AddClientActivity, so those fields must be
            // filled in before the task executes; the keys are sent exactly as written, so
            // renaming one changes what the endpoint receives.
            List<NameValuePair> params = new ArrayList<>();
            // The distributor code is the same literal that CheckPanCardTask sends.
            params.add(new BasicNameValuePair("distributorcode", "V0029"));
            params.add(new BasicNameValuePair("Membercode", AddClientActivity.memberIdBseValue));
            params.add(new BasicNameValuePair("ARNNumber", AddClientActivity.arnNumberValue));
            params.add(new BasicNameValuePair("drp_EuinNum", AddClientActivity.euinNumberValue));
            params.add(new BasicNameValuePair("txt_FirstApplicant", AddClientActivity.firstApplicantValue));
            params.add(new BasicNameValuePair("txt_ClientId", AddClientActivity.clientIdBseValue));
            params.add(new BasicNameValuePair("Bseuserid", AddClientActivity.bseUserIdValue));
            params.add(new BasicNameValuePair("Bsepassword", AddClientActivity.bsePasswordValue));
            params.add(new BasicNameValuePair("TaxStatus", AddClientActivity.taxStatusCodeValue));
            params.add(new BasicNameValuePair("Holdingnature", AddClientActivity.holdingNatureCodeValue));
            params.add(new BasicNameValuePair("Holdingnature_Name", AddClientActivity.holdingNatureValue));
            params.add(new BasicNameValuePair("txt_DOB", AddClientActivity.dobValue));
            params.add(new BasicNameValuePair("drp_Occupation", AddClientActivity.occupationCodeValue));
            params.add(new BasicNameValuePair("drp_Occupation_Name", AddClientActivity.occupationValue));
            params.add(new BasicNameValuePair("drp_DivPayMode", AddClientActivity.dividendPaymodeCodeValue));
            params.add(new BasicNameValuePair("txt_PAN1", AddClientActivity.pan1Value));
            params.add(new BasicNameValuePair("rb_gender", AddClientActivity.genderValue));
            params.add(new BasicNameValuePair("txt_Address1", AddClientActivity.address1Value));
            params.add(new BasicNameValuePair("txt_Address2", AddClientActivity.address2Value));
            params.add(new BasicNameValuePair("txt_Address3", AddClientActivity.address3Value));
            params.add(new BasicNameValuePair("txt_City", AddClientActivity.cityValue));
            params.add(new BasicNameValuePair("txt_PinCode", AddClientActivity.pinCodeValue));
            params.add(new BasicNameValuePair("drp_State", AddClientActivity.stateCodeValue));
            params.add(new BasicNameValuePair("drp_State_Name", AddClientActivity.stateValue));
            params.add(new BasicNameValuePair("txt_Country", AddClientActivity.countryValue));
            params.add(new BasicNameValuePair("txt_ResidencePhone", AddClientActivity.residencePhoneValue));
            params.add(new BasicNameValuePair("txt_ResidenceFax", AddClientActivity.residenceFaxValue));
            params.add(new BasicNameValuePair("txt_OfficePhone", AddClientActivity.officePhoneValue));
            params.add(new BasicNameValuePair("txt_OfficeFax", AddClientActivity.officeFaxValue));
            params.add(new BasicNameValuePair("drp_CommunicationMode", AddClientActivity.communicationModeCodeValue));
            params.add(new BasicNameValuePair("txt_Email", AddClientActivity.emailValue));
            params.add(new BasicNameValuePair("txt_Mobile", AddClientActivity.mobileValue));
            params.add(new BasicNameValuePair("txt_Address1Foreign", AddClientActivity.foreignAddress1Value));
            params.add(new BasicNameValuePair("txt_Address2Foreign", AddClientActivity.foreignAddress2Value));
            params.add(new BasicNameValuePair("txt_Address3Foreign", AddClientActivity.foreignAddress3Value));
            params.add(new BasicNameValuePair("txt_cityForeign", AddClientActivity.foreignCityValue));
            params.add(new BasicNameValuePair("txt_PincodeForeign", AddClientActivity.foreignPinCodeValue));
            params.add(new BasicNameValuePair("txt_stateForeign", AddClientActivity.foreignStateValue));
            params.add(new BasicNameValuePair("drp_CountryForeign", AddClientActivity.foreignCountryCodeValue));
            params.add(new BasicNameValuePair("drp_CountryForeign_Name", AddClientActivity.foreignCountryNameValue));
            params.add(new BasicNameValuePair("txt_ResiPhoneForeign", AddClientActivity.foreignResidencePhoneValue));
            params.add(new BasicNameValuePair("txt_ResiFaxForeign", AddClientActivity.foreignResidenceFaxValue));
            params.add(new BasicNameValuePair("txt_OffPhoneForeign", AddClientActivity.foreignOfficePhoneValue));
            params.add(new BasicNameValuePair("txt_OffFaxForeign", AddClientActivity.foreignOfficeFaxValue));
            params.add(new BasicNameValuePair("drp_ClientType", AddClientActivity.clientTypeCodeValue));

            // Depository fields come next, then up to five bank accounts; each account sends a
            // type code, type name, account number, MICR, IFSC, bank name, branch name and a
            // chkbank flag.
            params.add(new BasicNameValuePair("drp_DepositoryName", AddClientActivity.depositoryNameValue));
            params.add(new BasicNameValuePair("txt_CDSLBenAccNo", AddClientActivity.cdslBenAcNoValue));
            params.add(new BasicNameValuePair("txt_CDSLDPID", AddClientActivity.cdslDpIdValue));
            params.add(new BasicNameValuePair("txt_NSDLDPID", AddClientActivity.nsdlDpIdValue));
            params.add(new BasicNameValuePair("txt_NSDLBenAccNo", AddClientActivity.nsdlBenAcNoValue));
            params.add(new BasicNameValuePair("drp_AccType", AddClientActivity.accountType1CodeValue));
            params.add(new BasicNameValuePair("drp_AccType_Name", AddClientActivity.accountType1Value));
            params.add(new BasicNameValuePair("txt_AccNo", AddClientActivity.accountNo1Value));
            params.add(new BasicNameValuePair("txt_MICRNo", AddClientActivity.micrNo1Value));
            params.add(new BasicNameValuePair("txt_NEFTIFCSCode", AddClientActivity.ifscCode1Value));
            params.add(new BasicNameValuePair("txt_BankName", AddClientActivity.bankName1Value));
            params.add(new BasicNameValuePair("txt_BranchName", AddClientActivity.branchName1Value));
            // BasicNameValuePair takes only strings, so concatenating an empty string turns the
            // default-bank flag into its text form.
            params.add(new BasicNameValuePair("chkbank1", AddClientActivity.defaultBank1Checked+""));
            params.add(new BasicNameValuePair("drp_AccType2", AddClientActivity.accountType2CodeValue));
            params.add(new BasicNameValuePair("drp_AccType2_Name2", AddClientActivity.accountType2Value));
            params.add(new BasicNameValuePair("txt_AccNo2", AddClientActivity.accountNo2Value));
            params.add(new BasicNameValuePair("txt_MICRNo2", AddClientActivity.micrNo2Value));
            params.add(new BasicNameValuePair("txt_NEFTIFCSCode2", AddClientActivity.ifscCode2Value));
            params.add(new BasicNameValuePair("txt_BankName2", AddClientActivity.bankName2Value));
            params.add(new BasicNameValuePair("txt_BranchName2", AddClientActivity.branchName2Value));
            params.add(new BasicNameValuePair("chkbank2", AddClientActivity.defaultBank2Checked+""));
            params.add(new BasicNameValuePair("drp_AccType3", AddClientActivity.accountType3CodeValue));
            params.add(new BasicNameValuePair("drp_AccType3_Name3", AddClientActivity.accountType3Value));
            params.add(new BasicNameValuePair("txt_AccNo3", AddClientActivity.accountNo3Value));
            params.add(new BasicNameValuePair("txt_MICRNo3", AddClientActivity.micrNo3Value));
            params.add(new BasicNameValuePair("txt_NEFTIFCSCode3", AddClientActivity.ifscCode3Value));
            // For accounts 3 to 5 the branch name is added before the bank name; this changes only
            // the order of the pairs in the encoded body, not the keys.
            params.add(new BasicNameValuePair("txt_BranchName3", AddClientActivity.branchName3Value));
            params.add(new BasicNameValuePair("txt_BankName3", AddClientActivity.bankName3Value));
            params.add(new BasicNameValuePair("chkbank3", AddClientActivity.defaultBank3Checked+""));
            params.add(new BasicNameValuePair("drp_AccType4", AddClientActivity.accountType4CodeValue));
            params.add(new BasicNameValuePair("drp_AccType4_Name4", AddClientActivity.accountType4Value));
            params.add(new BasicNameValuePair("txt_AccNo4", AddClientActivity.accountNo4Value));
            params.add(new BasicNameValuePair("txt_MICRNo4", AddClientActivity.micrNo4Value));
            params.add(new BasicNameValuePair("txt_NEFTIFCSCode4", AddClientActivity.ifscCode4Value));
            params.add(new BasicNameValuePair("txt_BranchName4", AddClientActivity.branchName4Value));
            params.add(new BasicNameValuePair("txt_BankName4", AddClientActivity.bankName4Value));
            params.add(new BasicNameValuePair("chkbank4", AddClientActivity.defaultBank4Checked+""));
            params.add(new BasicNameValuePair("drp_AccType5", AddClientActivity.accountType5CodeValue));
            params.add(new BasicNameValuePair("drp_AccType5_Name5", AddClientActivity.accountType5Value));
            params.add(new BasicNameValuePair("txt_AccNo5", AddClientActivity.accountNo5Value));
            params.add(new BasicNameValuePair("txt_MICRNo5", AddClientActivity.micrNo5Value));
            params.add(new BasicNameValuePair("txt_NEFTIFCSCode5", AddClientActivity.ifscCode5Value));
            params.add(new BasicNameValuePair("txt_BranchName5", AddClientActivity.branchName5Value));
            params.add(new BasicNameValuePair("txt_BankName5", AddClientActivity.bankName5Value));
            params.add(new BasicNameValuePair("chkbank5", AddClientActivity.defaultBank5Checked+""));
            params.add(new BasicNameValuePair("txt_ChequeName", AddClientActivity.chequeNameValue));
            params.add(new BasicNameValuePair("txt_PAN2", AddClientActivity.pan2Value));
            params.add(new BasicNameValuePair("txt_SecondApplicant", AddClientActivity.secondApplicantValue));
            params.add(new BasicNameValuePair("txt_PAN3", AddClientActivity.pan3Value));
            params.add(new BasicNameValuePair("txt_ThirdApplicant", AddClientActivity.thirdApplicantValue));
            params.add(new BasicNameValuePair("txt_GuardianPAN", AddClientActivity.guardianPanValue));
            params.add(new BasicNameValuePair("txt_GuardianName", AddClientActivity.guardianNameValue));
            params.add(new BasicNameValuePair("txt_NomineeName", AddClientActivity.nomineeName));
            params.add(new BasicNameValuePair("txt_NomineeRelation", AddClientActivity.nomineeRelation));
            params.add(new BasicNameValuePair("txt_NomineeGuardian", AddClientActivity.nomineeGuardian));
            params.add(new BasicNameValuePair("txt_NomineeAddress", AddClientActivity.nomineeAddress));
            params.add(new BasicNameValuePair("txt_NomineeCity", AddClientActivity.nomineeCity));
            params.add(new BasicNameValuePair("txt_NomineePincode", AddClientActivity.nomineePincode));
            params.add(new BasicNameValuePair("txt_NomineeState", AddClientActivity.nomineeState));
            // From here on most values are fixed rather than read from the form: transactions Y,
            // redemption N, CKYC N, empty KYC selections and KYC numbers of 0.
            params.add(new BasicNameValuePair("radio_allowTransaction", "Y"));
            params.add(new BasicNameValuePair("radio_allowRedemption", "N"));
            params.add(new BasicNameValuePair("drp_CKYC", "N"));
            params.add(new BasicNameValuePair("drp_KYC1stholder", ""));
            params.add(new BasicNameValuePair("drp_KYC2ndholder", ""));
            params.add(new BasicNameValuePair("drp_KYC3rdholder", ""));
            params.add(new BasicNameValuePair("drp_KYCGuardian", ""));
            params.add(new BasicNameValuePair("txt_FirstholderKycNum", "0"));
            params.add(new BasicNameValuePair("txt_SecondholderKycNum", "0"));
            params.add(new BasicNameValuePair("txt_ThirdholderKycNum", "0"));
            params.add(new BasicNameValuePair("txt_GuardianKycNum", "0"));
            // Both joint-holder birth dates and the guardian birth date are sent as this same
            // fixed date for every client.
            params.add(new BasicNameValuePair("txt_Join1dob", "02-01-1900"));
            params.add(new BasicNameValuePair("txt_Join2dob", "02-01-1900"));
            params.add(new BasicNameValuePair("txt_GuardianDob", "02-01-1900"));
            params.add(new BasicNameValuePair("SubBrokecode", AddClientActivity.subBrokerValue));
            params.add(new BasicNameValuePair("radio_clienttype", "N"));
            params.add(new BasicNameValuePair("drp_Account", ""));
            // Logs only the endpoint, while CheckPanCardTask also prints its parameter list.
            System.err.println("CreateClient http://mfreports.example/mobileappservice/IinvestService.asmx/CreateBseClient_BSE");
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            // If building or sending fails, httpResponse stays null, the read block below fails
            // into its catch, and response stays null.
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            Log.e("Fail", "CreateClient " + e);
        }
        try {
            inputStream = httpResponse.getEntity().getContent();
            // Decodes as ISO-8859-1 and joins lines without their breaks, as CheckPanCardTask
            // does.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            // Closed here on success; the finally block closes it again if reading stopped partway
            // and ignores any error from that second close.
            inputStream.close();
            response = sb.toString();
            System.err.println("response " + response);
        } catch (Exception e) {
            Log.e("Error Converting Result", "CreateClient " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // The returned value is unused; onPostExecute reads the response field instead.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // A null or non-object response throws here, before any preference is written, and the
            // catch shows the generic toast.
            JSONObject jsonObject = new JSONObject(response);
            // Counts one applicant for the first holder plus one each for a non-empty pan2 and
            // pan3; for example, pan2 empty and pan3 set gives 2, and both set gives 3. A null
            // pan2Value or pan3Value throws into the catch.
            int total = 1;
            if(AddClientActivity.pan2Value.length()>0) {
                total = 2;
            }
            if(AddClientActivity.pan3Value.length()>0) {
                total = total + 1;
            }

            // Each preference is applied as its own edit, and readers must use the key spelled
            // Totalapllicant exactly as written here.
            preferences.edit().putInt("Totalapllicant",total).apply();
            // FileLocation is saved before the Error check, so a failed attempt replaces any value
            // stored by an earlier one.
            preferences.edit().putString("FileLocation",jsonObject.optString("FileLocation")).apply();
            if(jsonObject.optString("FileLocation").equals("Error")){
                Toast.makeText(activity, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
            }else {
                // Takes the text between the last slash and the last dot as the client id, for
                // example .../forms/ABC123.pdf gives ABC123. A missing key gives an empty string
                // whose end index is -1, and a name with no dot after its last slash also has its
                // end before its start; both throw into the catch after FileLocation has been
                // saved.
                preferences.edit().putString("add_client_client_id_bse",jsonObject.optString("FileLocation").substring(jsonObject.optString("FileLocation").lastIndexOf('/') + 1, jsonObject.optString("FileLocation").lastIndexOf('.'))).apply();
                // The cheque upload starts only on this success path; on the Error path the user
                // sees a toast and stays on the current screen.
                ChequeUploadTask chequeUploadTask = new ChequeUploadTask(activity);
                chequeUploadTask.execute();
            }
            progressDialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            Log.e("Error parssing Result", "CreateClient " + e);
        }
    }

}
