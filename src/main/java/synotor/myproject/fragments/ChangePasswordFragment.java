/*
 * Shows a change-password form with old, new and confirm fields. Each field has its own text
 * watcher that re-runs that field's check after every edit. The button runs all three checks in
 * order. Only when all pass does it show a progress dialog and start ChangePasswordTask with the
 * stored distributor and user codes plus the typed old and new passwords. The layouts, edit texts
 * and dialog are public static fields, so other classes can reach the views of the most recently
 * created form.
 */
package synotor.myproject.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.async.ChangePasswordTask;

/**
 * The suppression covers the views and the dialog kept in static fields below.
 */
@SuppressLint("StaticFieldLeak")
public class ChangePasswordFragment extends Fragment {

    Button changePasswordButton;
    /**
     * These are static, so each call to onCreateView overwrites them with the views of the newest
     * inflated layout.
     */
    public static TextInputLayout oldPasswordLayout, newPasswordLayout,
            confirmPasswordLayout;
    public static EditText oldPassword, newPassword, confirmPassword;

    SharedPreferences preferences;
    /**
     * A new dialog is built on every successful submit and is not dismissed anywhere in this
     * class.
     */
    public static ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_changepassword, container, false);

        // The preferences file is named after the app_name string and opened in private mode; the
        // other fragments here read the same file.
        preferences = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);

        oldPasswordLayout = (TextInputLayout)rootView.findViewById(ResourceIds.input_layout_opassword);
        newPasswordLayout = (TextInputLayout)rootView.findViewById(ResourceIds.input_layout_npassword);
        confirmPasswordLayout = (TextInputLayout)rootView.findViewById(ResourceIds.input_layout_cpassword);

        oldPassword = (EditText)rootView.findViewById(ResourceIds.opassword);
        newPassword = (EditText)rootView.findViewById(ResourceIds.npassword);
        confirmPassword = (EditText)rootView.findViewById(ResourceIds.cpassword);
        changePasswordButton = (Button)rootView.findViewById(ResourceIds.cp);

        // Each watcher keeps the EditText it was made for, so afterTextChanged can pick the
        // matching check by view id.
        oldPassword.addTextChangedListener(new ChangePasswordFragment.PasswordTextWatcher(oldPassword));
        newPassword.addTextChangedListener(new ChangePasswordFragment.PasswordTextWatcher(newPassword));
        confirmPassword.addTextChangedListener(new ChangePasswordFragment.PasswordTextWatcher(confirmPassword));

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && short-circuits, so only the first failing field gets an error and focus;
                // e.g. a wrong old password stops the new and confirm checks from running.
                if (validateOldPassword() && validateNewPassword() && validateConfirmPassword()) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Update password...");
                    progressDialog.show();

                    // Arguments go in the order distributor code, user code, old password, new
                    // password; a missing preference key yields an empty string.
                    new ChangePasswordTask(getActivity()).execute(preferences.getString("DistributorCode", ""),
                            preferences.getString("UserCode", ""), oldPassword.getText().toString(), newPassword.getText().toString());
                }
            }
        });
        return rootView;
    }

    /**
     * One watcher class serves all three fields; it differs only in the view it was constructed
     * with.
     */
    private class PasswordTextWatcher implements TextWatcher {

        private View view;

        private PasswordTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * The id of the watched view selects the check; an id matching none of the three does
         * nothing.
         */
        public void afterTextChanged(Editable editable) {
            int key = view.getId();

            if (key == ResourceIds.opassword) {
                validateOldPassword();
            } else if (key == ResourceIds.npassword) {
                validateNewPassword();
            } else if (key == ResourceIds.cpassword) {
                validateConfirmPassword();
            }
        }
    }

    /**
     * Returns true only when the typed text is non-empty and equals the value stored under
     * "Password". The empty test runs first so a blank field gets the "enter password" message
     * rather than the mismatch message. On success the error is cleared with an empty string.
     */
    private boolean validateOldPassword() {
        String pass = oldPassword.getText().toString();
        String old = preferences.getString("Password", "");

        if (pass.isEmpty()) {
            oldPasswordLayout.setError(getString(StringResources.err_msg_opassword));
            focusAndShowKeyboard(oldPassword);
            return false;
        }
        else if(!pass.equals(old)) {
            oldPasswordLayout.setError(getString(StringResources.err_msg_nopassword));
            focusAndShowKeyboard(oldPassword);
            return false;
        } else {
            oldPasswordLayout.setError("");
        }
        return true;
    }

    /**
     * Only checks that the new password is non-empty; no length or content rule is applied.
     */
    private boolean validateNewPassword() {
        if (newPassword.getText().toString().isEmpty()) {
            newPasswordLayout.setError(getString(StringResources.err_msg_npassword));
            focusAndShowKeyboard(newPassword);
            return false;
        } else {
            newPasswordLayout.setError("");
        }
        return true;
    }

    /**
     * Compares against the current text of the new-password field. Editing the new field later
     * does not re-run this check; that happens only on the next confirm edit or submit.
     */
    private boolean validateConfirmPassword() {
        String cPass = confirmPassword.getText().toString();
        String npass = newPassword.getText().toString();

        if (cPass.isEmpty()) {
            confirmPasswordLayout.setError(getString(StringResources.err_msg_cpassword));
            focusAndShowKeyboard(confirmPassword);
            return false;
        }
        else if(!cPass.equals(npass)) {
            confirmPasswordLayout.setError(getString(StringResources.err_msg_cpassword_));
            focusAndShowKeyboard(confirmPassword);
            return false;
        } else {
            confirmPasswordLayout.setError("");
        }
        return true;
    }

    /**
     * Sets the activity window's soft input mode to always visible only when the view accepted
     * focus; the mode stays set on the window afterwards.
     */
    public void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
