/*
 * Nominee page of the add-client form. Each field is filled from static values on
 * AddClientActivity, and saveNominee writes all of them back trimmed. The only check is that a
 * relation is given whenever a nominee name is; every other field may be empty. On Next the values
 * are saved before CreateClientTask is created and run, so the stored nominee values are current
 * when it starts.
 */
package synotor.myproject.AddClient.bankdetails;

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
import synotor.myproject.AddClient.fetch.CreateClientTask;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;

/**
 * Previous saves and goes to showPage(5). Next starts CreateClientTask. Cancel calls
 * returnToSelection without saving.
 */
public class NomineeFragment extends Fragment implements View.OnClickListener {

  private AppCompatButton previousButton;
  private AppCompatButton nextButton;
  private AppCompatButton cancelButton;
  private AppCompatEditText nomineeNameField;
  private AppCompatEditText relationField;
  private AppCompatEditText guardianField;
  private AppCompatEditText addressField;
  private AppCompatEditText cityField;
  private AppCompatEditText pincodeField;
  private AppCompatEditText stateField;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.layout_nominee_details, container, false);

    previousButton = view.findViewById(ResourceIds.nominee_previous);
    previousButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
    previousButton.setOnClickListener(this);
    nextButton = view.findViewById(ResourceIds.next);
    nextButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
    nextButton.setOnClickListener(this);
    cancelButton = view.findViewById(ResourceIds.cancel);
    cancelButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
    cancelButton.setOnClickListener(this);

    nomineeNameField = view.findViewById(ResourceIds.nominee_name);
    relationField = view.findViewById(ResourceIds.nominee_relation);
    guardianField = view.findViewById(ResourceIds.nominee_guardian_if_nominee_is_minor);
    addressField = view.findViewById(ResourceIds.nominee_address);
    cityField = view.findViewById(ResourceIds.nominee_city);
    pincodeField = view.findViewById(ResourceIds.nominee_pincode);
    stateField = view.findViewById(ResourceIds.nominee_state);

    // Because these fields are filled from the statics, leaving with Previous and coming back
    // shows what saveNominee stored.
    nomineeNameField.setText(AddClientActivity.nomineeName);
    relationField.setText(AddClientActivity.nomineeRelation);
    guardianField.setText(AddClientActivity.nomineeGuardian);
    addressField.setText(AddClientActivity.nomineeAddress);
    cityField.setText(AddClientActivity.nomineeCity);
    pincodeField.setText(AddClientActivity.nomineePincode);
    stateField.setText(AddClientActivity.nomineeState);

    return view;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == ResourceIds.nominee_previous) {
      // Previous saves without checking the relation, so an incomplete nominee is kept as typed.
      saveNominee();
      AddClientActivity.showPage(5);
    } else if (id == ResourceIds.next) {
      if (validateRelation()) {
        saveNominee();
        // A new task is created on each tap that passes the check.
        new CreateClientTask(getActivity()).execute();
      }
    } else if (id == ResourceIds.cancel) {
      // Nothing from this page is written back first, so edits made here since the last save are
      // not stored.
      AddClientActivity.returnToSelection();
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

  /**
   * A relation is required only with a nominee name. A name with an empty relation fails, while
   * both empty, or a relation without a name, passes. Guardian, address, city, pincode and state
   * are never checked.
   */
  private boolean validateRelation() {
    String nominee = nomineeNameField.getText().toString().trim();

    if (relationField.getText().toString().trim().isEmpty() && !nominee.isEmpty()) {
      relationField.setError("Please enter nominee relation");
      focusView(relationField);
      return false;
    } else {
      relationField.setError(null);
    }
    return true;
  }

  /**
   * All seven values are trimmed and overwritten, so a field the user emptied stores an empty
   * string.
   */
  private void saveNominee() {
    AddClientActivity.nomineeName = nomineeNameField.getText().toString().trim();
    AddClientActivity.nomineeRelation = relationField.getText().toString().trim();
    AddClientActivity.nomineeGuardian = guardianField.getText().toString().trim();
    AddClientActivity.nomineeAddress = addressField.getText().toString().trim();
    AddClientActivity.nomineeCity = cityField.getText().toString().trim();
    AddClientActivity.nomineePincode = pincodeField.getText().toString().trim();
    AddClientActivity.nomineeState = stateField.getText().toString().trim();
  }
}
