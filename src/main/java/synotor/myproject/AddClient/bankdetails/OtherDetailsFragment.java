/*
 * Shows second-applicant, third-applicant and guardian inputs, and keeps their values in static
 * fields of AddClientActivity. onCreateView fills the inputs from those statics. It then shows or
 * hides sections based on taxStatusCodeValue and holdingNatureCodeValue, and empties the text of
 * some hidden sections. onClick writes the trimmed text back to the statics on every click. The
 * previous button then calls AddClientActivity.showPage(0). The next button calls showPage(2) only
 * after a chain of validators passes. Each validator either sets an error and focuses the field,
 * or clears that field's error.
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
import java.util.regex.Pattern;

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.CustomControl.SimpleTextInputLayout;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;

@SuppressLint("NewApi")
public class OtherDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Wrappers that onCreateView shows or hides together with the matching input fields and the
     * pan2View and pan3View separators.
     */
    private SimpleTextInputLayout pan2Layout, secondApplicantLayout, pan3Layout, thirdApplicantLayout,
            guardianPanLayout, guardianNameLayout;

    private AppCompatEditText pan2Field, secondApplicantField, pan3Field, thirdApplicantField,
            guardianPanField, guardianNameField;

    private View pan2View, pan3View;

    private AppCompatButton previousButton, nextButton;

    /**
     * The soft keyboard is forced visible only when requestFocus succeeds. A field that cannot
     * take focus, such as one inside a GONE layout, leaves the keyboard state unchanged.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // True when the value does not match the PAN format.
    private boolean isInvalidPan(String value) {
        // Matches exactly 10 uppercase characters: three letters, one letter from CPHFATBLJG, one
        // letter, four digits and one letter. For example, ABCPE1234F matches, while ABCXE1234F
        // fails at the fourth character and abcpe1234f fails on case. The pattern is compiled on
        // every call.
        String expression = "[A-Z]{3}[CPHFATBLJG]{1}[A-Z]{1}[0-9]{4}[A-Z]{1}";
        // An empty string fails matches() and so counts as invalid. For that reason each caller
        // checks !isEmpty() before reporting a format error.
        return !Pattern.compile(expression).matcher(value).matches();
    }

    private boolean validateGuardianName() {
        // Guardian name is required only when taxStatusCodeValue is "02". Otherwise any earlier error is
        // cleared.
        if (guardianNameField.getText().toString().trim().isEmpty() && AddClientActivity.taxStatusCodeValue.equals("02")) {
            guardianNameField.setError("Please enter guardian name");
            focusView(guardianNameField);
            return false;
        } else {
            guardianNameField.setError(null);
        }

        return true;
    }

    /**
     * Empty is an error only for taxStatusCodeValue "02". A non-empty value must match the PAN format and
     * must differ from pan1Value, ignoring case.
     */
    private boolean validateGuardianPan() {
        // If pan1Value is null, equalsIgnoreCase returns false, so the value is treated as
        // different from PAN 1.
        String pan1 = AddClientActivity.pan1Value;
        String trim = guardianPanField.getText().toString().trim();
        if (trim.isEmpty() && AddClientActivity.taxStatusCodeValue.equals("02")) {
            guardianPanField.setError("Please enter guardian pan");
            focusView(guardianPanField);
            return false;
        } else if (!trim.equalsIgnoreCase(pan1) || trim.isEmpty()) {
            if (isInvalidPan(trim) && !trim.isEmpty()) {
                guardianPanField.setError("Please enter valid guardian pan");
                focusView(guardianPanField);
                return false;
            } else {
                guardianPanField.setError(null);
            }
        } else {
            // Reached only when the value is non-empty and equals pan1Value, ignoring case.
            guardianPanField.setError("Please enter difrrent pan 3");
            focusView(guardianPanField);
            return false;
        }

        return true;
    }

    /**
     * PAN 2 is required once a second applicant name is entered. Checks run in order (missing,
     * same as pan1Value, bad format), so only the first failure is shown.
     */
    private boolean validatePan2() {
        String pan1 = AddClientActivity.pan1Value;
        String pan2 = pan2Field.getText().toString().trim();
        String secondApplicant = secondApplicantField.getText().toString().trim();
        if (pan2.isEmpty() && !secondApplicant.isEmpty()) {
            pan2Field.setError("Please enter pan 2");
            focusView(pan2Field);
            return false;
        } else if (pan2.equalsIgnoreCase(pan1) && !pan2.isEmpty()) {
            pan2Field.setError("Please enter difrrent pan 2");
            focusView(pan2Field);
            return false;
        } else if (isInvalidPan(pan2) && !pan2.isEmpty()) {
            pan2Field.setError("Please enter valid pan 2");
            focusView(pan2Field);
            return false;
        } else {
            pan2Field.setError(null);
        }

        return true;
    }

    /**
     * Follows the same three ordered checks as validatePan2, using the third-applicant name to
     * decide whether PAN 3 is required. If both fields are empty, it passes.
     */
    private boolean validatePan3() {
        String pan1 = AddClientActivity.pan1Value;
        String pan3 = pan3Field.getText().toString().trim();
        String thirdApplicant = thirdApplicantField.getText().toString().trim();
        if (pan3.isEmpty() && !thirdApplicant.isEmpty()) {
            pan3Field.setError("Please enter pan 3");
            focusView(pan3Field);
            return false;
        } else if (pan3.equalsIgnoreCase(pan1) && !pan3.isEmpty()) {
            pan3Field.setError("Please enter difrrent pan 3");
            focusView(pan3Field);
            return false;
        } else if (isInvalidPan(pan3) && !pan3.isEmpty()) {
            pan3Field.setError("Please enter valid pan 3");
            focusView(pan3Field);
            return false;
        } else {
            pan3Field.setError(null);
        }

        return true;
    }

    private boolean validateSecondApplicant() {
        // Second applicant is required only when holdingNatureCodeValue is exactly "JO" or "AS". This comparison
        // is case-sensitive, unlike the equalsIgnoreCase checks in onCreateView.
        if (Objects.requireNonNull(secondApplicantField.getText()).toString().trim().isEmpty()
                && (AddClientActivity.holdingNatureCodeValue.equals("JO") || AddClientActivity.holdingNatureCodeValue.equals("AS"))) {
            secondApplicantField.setError("Please enter second applicant");
            focusView(secondApplicantField);
            return false;
        } else {
            secondApplicantField.setError(null);
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutIds.layout_other_details, container, false);

        pan2Layout = view.findViewById(ResourceIds.pan_2_layout);
        secondApplicantLayout = view.findViewById(ResourceIds.second_applicant_layout);
        pan3Layout = view.findViewById(ResourceIds.pan_3_layout);
        thirdApplicantLayout = view.findViewById(ResourceIds.third_applicant_layout);
        guardianPanLayout = view.findViewById(ResourceIds.guardian_pan_layout);
        guardianNameLayout = view.findViewById(ResourceIds.guardian_name_layout);

        pan2Field = view.findViewById(ResourceIds.pan_2);
        secondApplicantField = view.findViewById(ResourceIds.second_applicant);
        pan3Field = view.findViewById(ResourceIds.pan_3);
        thirdApplicantField = view.findViewById(ResourceIds.third_applicant);
        guardianPanField = view.findViewById(ResourceIds.guardian_pan);
        guardianNameField = view.findViewById(ResourceIds.guardian_name);

        pan2View = view.findViewById(ResourceIds.Pan2View);
        pan3View = view.findViewById(ResourceIds.Pan3View);

        previousButton = view.findViewById(ResourceIds.other_details_previous);
        previousButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        previousButton.setOnClickListener(this);

        nextButton = view.findViewById(ResourceIds.other_details_next);
        nextButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        nextButton.setOnClickListener(this);

        // The inputs are filled before the visibility rules below, so those rules can overwrite
        // restored text with "" for hidden sections. The next onClick then stores the empty
        // strings back into the statics.
        pan2Field.setText(AddClientActivity.pan2Value);
        secondApplicantField.setText(AddClientActivity.secondApplicantValue);
        pan3Field.setText(AddClientActivity.pan3Value);
        thirdApplicantField.setText(AddClientActivity.thirdApplicantValue);
        guardianPanField.setText(AddClientActivity.guardianPanValue);
        guardianNameField.setText(AddClientActivity.guardianNameValue);

        // For taxStatusCodeValue "02" every section starts visible, and holdingNatureCodeValue then hides some of them.
        if (AddClientActivity.taxStatusCodeValue.equals("02")) {
            pan2Layout.setVisibility(View.VISIBLE);
            secondApplicantLayout.setVisibility(View.VISIBLE);
            pan2View.setVisibility(View.VISIBLE);
            pan3Layout.setVisibility(View.VISIBLE);
            thirdApplicantLayout.setVisibility(View.VISIBLE);
            pan3View.setVisibility(View.VISIBLE);
            guardianPanLayout.setVisibility(View.VISIBLE);
            guardianNameLayout.setVisibility(View.VISIBLE);

            // With "si", only the guardian section stays visible. Both applicant sections are
            // hidden and emptied, so validatePan2 and validatePan3 see empty text and pass.
            if (AddClientActivity.holdingNatureCodeValue.equalsIgnoreCase("si")) {
                pan2Layout.setVisibility(View.GONE);
                secondApplicantLayout.setVisibility(View.GONE);
                pan2View.setVisibility(View.GONE);
                pan3Layout.setVisibility(View.GONE);
                thirdApplicantLayout.setVisibility(View.GONE);
                pan3View.setVisibility(View.GONE);
                pan2Field.setText("");
                secondApplicantField.setText("");
                pan3Field.setText("");
                thirdApplicantField.setText("");
            } else if (AddClientActivity.holdingNatureCodeValue.equalsIgnoreCase("as")) {
                pan3Layout.setVisibility(View.GONE);
                thirdApplicantLayout.setVisibility(View.GONE);
                pan3View.setVisibility(View.GONE);
                pan3Field.setText("");
                thirdApplicantField.setText("");
            }
        } else {
            // When the tax status is not "02", the guardian section is never shown, and
            // validateGuardianPan and validateGuardianName skip their "required" checks. Holding
            // natures other than "as" and "jo" leave every section hidden without clearing its
            // text.
            pan2Layout.setVisibility(View.GONE);
            secondApplicantLayout.setVisibility(View.GONE);
            pan2View.setVisibility(View.GONE);
            pan3Layout.setVisibility(View.GONE);
            thirdApplicantLayout.setVisibility(View.GONE);
            pan3View.setVisibility(View.GONE);
            guardianPanLayout.setVisibility(View.GONE);
            guardianNameLayout.setVisibility(View.GONE);

            if (AddClientActivity.holdingNatureCodeValue.equalsIgnoreCase("as")) {
                // With "as", the pan2View separator stays GONE, whereas the "jo" branch makes it
                // visible. The guardian and third-applicant text is emptied, so old values are not
                // saved.
                pan2Layout.setVisibility(View.VISIBLE);
                secondApplicantLayout.setVisibility(View.VISIBLE);
                pan3Field.setText("");
                thirdApplicantField.setText("");
                guardianPanField.setText("");
                guardianNameField.setText("");
            } else if (AddClientActivity.holdingNatureCodeValue.equalsIgnoreCase("jo")) {
                // With "jo", both applicant sections are shown, but pan3View stays GONE. Guardian
                // text is cleared because the guardian section is hidden outside tax status "02".
                pan2Layout.setVisibility(View.VISIBLE);
                secondApplicantLayout.setVisibility(View.VISIBLE);
                pan2View.setVisibility(View.VISIBLE);
                pan3Layout.setVisibility(View.VISIBLE);
                thirdApplicantLayout.setVisibility(View.VISIBLE);
                guardianPanField.setText("");
                guardianNameField.setText("");
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The statics are written before the button is identified or validated. As a result, going
        // back, or a failed next, still keeps what the user typed for when the view is rebuilt.
        AddClientActivity.pan2Value = pan2Field.getText().toString().trim();
        AddClientActivity.secondApplicantValue = secondApplicantField.getText().toString().trim();
        AddClientActivity.pan3Value = pan3Field.getText().toString().trim();
        AddClientActivity.thirdApplicantValue = thirdApplicantField.getText().toString().trim();
        AddClientActivity.guardianPanValue = guardianPanField.getText().toString().trim();
        AddClientActivity.guardianNameValue = guardianNameField.getText().toString().trim();

        int step;
        if (id == ResourceIds.other_details_previous) {
            // Going back skips validation entirely.
            step = 0;
        } else if (id == ResourceIds.other_details_next) {
            // Because && short-circuits, the validators run in this order and stop at the first
            // failure. Only that field gets an error and focus, while fields later in the chain
            // keep whatever error they showed before.
            if (validateSecondApplicant() && validatePan2() && validatePan3() && validateGuardianPan() && validateGuardianName()) {
                step = 2;
            } else { return; }
        } else { return; }

        // Step 0 is reached only from the previous button and step 2 only from a passing next.
        // Clicks from any other id return before this call without navigating.
        AddClientActivity.showPage(step);
    }

}
