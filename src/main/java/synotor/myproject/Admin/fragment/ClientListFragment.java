/*
 * Shows the client list loaded by ClientListTask and filters it as the user types. onCreateView
 * binds the views and attaches a search watcher that rebuilds ClientListTask.displayedClients from
 * ClientListTask.clients. It then starts a load with "F", or shows a no-connection alert that
 * closes the activity. The family radio reloads with "F" when checked and "I" when unchecked. The
 * list and no-record views are held in static fields, which onDestroyView clears once this view
 * goes away.
 */
package synotor.myproject.Admin.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import synotor.myproject.Admin.models.ClientInfo;
import synotor.myproject.Admin.tasks.ClientListTask;
import synotor.myproject.Custom.NetworkUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;

public class ClientListFragment extends Fragment {

    private AlertDialog alertDialog;
    private RadioButton familyRadio;
    /**
     * Static, so the reference lives beyond this fragment's view; onDestroyView sets it and
     * noRecordText back to null.
     */
    public static RecyclerView clientList;
    private EditText searchField;
    public static TextView noRecordText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_client_list, container, false);

        familyRadio = v.findViewById(ResourceIds.Family);
        searchField = v.findViewById(ResourceIds.Search);
        clientList = v.findViewById(ResourceIds.List);
        clientList.setLayoutManager(new LinearLayoutManager(getActivity()));
        noRecordText = v.findViewById(ResourceIds.NoRecordFound);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filtered list is emptied first so each edit rebuilds it from the full list;
                // without this, matches from earlier keystrokes would pile up as duplicates.
                ClientListTask.displayedClients.clear();
                // Trimmed and lowercased, so "  Ab " searches for "ab", and text of only spaces
                // counts as empty.
                String search = searchField.getText().toString().trim().toLowerCase();
                if (search.length() > 0) {
                    for (int a = 0; a < ClientListTask.clients.size(); a++) {
                        ClientInfo client = ClientListTask.clients.get(a);
                        // A client matches on a substring of its code, name or pan. Each getter
                        // must return non-null, or toLowerCase throws inside the text listener.
                        if (client.getCode().toLowerCase().contains(search) || client.getName().toLowerCase().contains(search) || client.getPan().toLowerCase().contains(search)) {
                            ClientListTask.displayedClients.add(client);
                        }
                    }
                } else {
                    // An empty search shows every loaded client.
                    ClientListTask.displayedClients.addAll(ClientListTask.clients);
                }
                // When nothing matches, the adapter is not notified; the list is hidden and the
                // no-record text is shown instead.
                if (ClientListTask.displayedClients.size() > 0) {
                    ClientListTask.adapter.notifyDataSetChanged();
                    clientList.setVisibility(View.VISIBLE);
                    noRecordText.setVisibility(View.GONE);
                } else {
                    clientList.setVisibility(View.GONE);
                    noRecordText.setVisibility(View.VISIBLE);
                }
            }
        });

        // When offline at start, the alert is shown with finish set, so pressing OK closes the
        // host activity.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            String value = getResources().getString(StringResources.no_internet_connection);
            showAlert(value, true);
        } else {
            new ClientListTask(getActivity()).execute("F");
        }

        // "F" loads family clients, "I" loads individual clients
        familyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state. Each online branch returns after starting its load,
                // so only an offline check, in either direction, reaches the alert below, which
                // also closes the activity.
                if (b) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        new ClientListTask(getActivity()).execute("F");
                        return;
                    }
                } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    new ClientListTask(getActivity()).execute("I");
                    return;
                }
                String value = getResources().getString(StringResources.no_internet_connection);
                showAlert(value, true);
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        View v = getView();
        // The statics are cleared only while they still point into this fragment's view, so a view
        // set up later by another instance is left in place.
        if (v != null && v.findViewById(ResourceIds.List) == clientList) {
            clientList = null;
            noRecordText = null;
        }
        super.onDestroyView();
    }

    /**
     * Shows a modal message with a single OK button. It is not cancelable, so only OK closes it.
     * When finish is true, OK also calls finish() on getActivity().
     */
    public void showAlert(String value, final boolean finish) {
        // Each call builds a new dialog and overwrites the field with it.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(value);
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finish) {
                    getActivity().finish();
                }
            }
        });
        alertDialog.show();
    }
}
