package synotor.myproject.AddClient.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.AddClient.adapter.ModeAdapter;
import synotor.myproject.AddClient.model.PanRecord;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StyleIds;

/**
 * Opens the bank account types as soon as it is constructed; ModeAdapter writes the chosen one into
 * bank row check (1 to 5) of BankDetailsFragment and closes it.
 */
public class AccountTypeDialog
{
    /**
     * Static, so each new instance overwrites it. It refers only to the latest dialog.
     */
    public static AlertDialog dialog;

    public AccountTypeDialog(Activity context, int check)
    {
        dialog = new AlertDialog.Builder(context).create();
        View rootView = View.inflate(context, LayoutIds.dialog_list, null);

        RecyclerView recyclerView = rootView.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Each pair is the name shown and the code kept.
        String[][] choices = {{"Saving", "SB"}, {"Current", "CB"}, {"NRE", "NE"}, {"NRO", "NO"}};
        ArrayList<PanRecord> items = new ArrayList<>();
        for (String[] choice : choices) {
            PanRecord record = new PanRecord();
            record.setLabel(choice[0]);
            record.setCode(choice[1]);
            items.add(record);
        }
        recyclerView.setAdapter(new ModeAdapter(items, check));

        dialog.setView(rootView, 0, 0, 0,0);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        dialog.show();
    }
}
