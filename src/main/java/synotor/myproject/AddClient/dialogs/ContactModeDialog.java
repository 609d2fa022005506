/*
 * Builds a list dialog of the three communication modes and shows it as soon as it is constructed.
 * Each choice becomes a ContactRecord in the order given, and OptionAdapter shows them in a
 * RecyclerView placed in the dialog's custom view.
 */
package synotor.myproject.AddClient.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.AddClient.adapter.OptionAdapter;
import synotor.myproject.AddClient.model.ContactRecord;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StyleIds;

/**
 * Opens the communication modes as soon as it is constructed; OptionAdapter writes the chosen one
 * into ContactDetailsFragment and closes it.
 */
public class ContactModeDialog
{
    /**
     * Each construction overwrites this shared reference, so it only ever holds the most recently
     * opened mode dialog.
     */
    public static AlertDialog dialog;

    public ContactModeDialog(Activity context)
    {
        dialog = new AlertDialog.Builder(context).create();
        View rootView = View.inflate(context, LayoutIds.dialog_list, null);

        RecyclerView recyclerView = rootView.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Each pair is the name shown and the code kept.
        String[][] choices = {{"Email", "E"}, {"Physical", "P"}, {"Mobile", "M"}};
        ArrayList<ContactRecord> items = new ArrayList<>();
        for (String[] choice : choices) {
            ContactRecord record = new ContactRecord();
            record.setLabel(choice[0]);
            record.setCode(choice[1]);
            items.add(record);
        }
        // Rows appear in array order: Email, Physical, Mobile.
        recyclerView.setAdapter(new OptionAdapter(items));

        // Zero spacing on all four sides lets the inflated list fill the dialog without extra
        // padding.
        dialog.setView(rootView, 0, 0, 0,0);
        // Set before show() so the animation style applies when the window first appears.
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        dialog.show();
    }
}
