package synotor.myproject.AddClient.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.AddClient.adapter.DepositoryAdapter;
import synotor.myproject.AddClient.model.BankRecord;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StyleIds;

/**
 * Opens the depositories as soon as it is constructed; DepositoryAdapter writes the chosen one into
 * DepositoryDetailsFragment, shows its ID fields and closes it.
 */
public class DepositoryDialog
{
    /**
     * Static, so each new instance overwrites it. It refers only to the latest dialog.
     */
    public static AlertDialog dialog;

    public DepositoryDialog(Activity context)
    {
        dialog = new AlertDialog.Builder(context).create();
        View rootView = View.inflate(context, LayoutIds.dialog_list, null);

        RecyclerView recyclerView = rootView.findViewById(ResourceIds.List);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Each pair is the name shown and the code kept.
        String[][] choices = {{"CDSL", "CDSL"}, {"NSDL", "NSDL"}};
        ArrayList<BankRecord> items = new ArrayList<>();
        for (String[] choice : choices) {
            BankRecord record = new BankRecord();
            record.setLabel(choice[0]);
            record.setCode(choice[1]);
            items.add(record);
        }
        recyclerView.setAdapter(new DepositoryAdapter(items));

        dialog.setView(rootView, 0, 0, 0,0);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        dialog.show();
    }
}
