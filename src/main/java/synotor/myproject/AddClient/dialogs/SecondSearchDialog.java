/*
 * Presents the static HoldingTask.items in a dialog and filters them by the typed text. The
 * constructor copies the source into an instance list, gives it to a DebugOptionAdapter, adds a
 * text watcher and shows the window. Each change refills that list from HoldingTask.items in place
 * and notifies the adapter, so the source is never written. Constructing again overwrites the
 * static dialog field.
 */
package synotor.myproject.AddClient.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.AddClient.adapter.DebugOptionAdapter;
import synotor.myproject.AddClient.fetch.HoldingTask;
import synotor.myproject.AddClient.model.ReferenceRecord;
import synotor.myproject.CustomControl.SimpleEditTextView;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StyleIds;

/**
 * Opens a searchable list over HoldingTask.items as soon as it is constructed. Typing narrows it
 * by a case-insensitive substring match on getLabel.
 */
public class SecondSearchDialog
{
    /**
     * Static and reassigned by each constructor, so it refers only to the latest dialog.
     */
    public static AlertDialog dialog;
    /**
     * The adapter works on this instance, so filtering clears and refills it rather than replacing
     * it.
     */
    private ArrayList<ReferenceRecord> items = new ArrayList<>();
    private SimpleEditTextView searchView;
    private RecyclerView recyclerView;
    private AppCompatTextView emptyView;

    public SecondSearchDialog(Activity context)
    {
        dialog = new AlertDialog.Builder(context).create();
        View rootView = View.inflate(context, LayoutIds.dialog_list, null);

        this.searchView = rootView.findViewById(ResourceIds.Search);

        this.recyclerView = rootView.findViewById(ResourceIds.List);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.emptyView = rootView.findViewById(ResourceIds.NoRecordFound);

        this.items.clear();
        this.items.addAll(HoldingTask.items);

        DebugOptionAdapter adapter = new DebugOptionAdapter(items);
        this.recyclerView.setAdapter(adapter);

        this.searchView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The list is rebuilt from the whole source on each keystroke, so removing
                // characters restores rows.
                items.clear();
                // Matching is case-insensitive because both the query and each label are
                // lowercased; "JOINT" matches a label "Joint Holder".
                String searchText = searchView.getText().toString().toLowerCase();

                // An empty query lists every source entry and shows the list, including when the
                // source is empty.
                if(searchText.length() == 0){
                    items.addAll(HoldingTask.items);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else{
                    for(int i = 0; i< HoldingTask.items.size(); i++){
                        if(HoldingTask.items.get(i).getLabel().toLowerCase().contains(searchText)){
                            items.add(HoldingTask.items.get(i));
                        }
                    }
                    // The list is swapped for the no-record view only when a non-empty query finds
                    // no match.
                    if(items.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else{
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s)
            {}
        });

        // Zero padding on all four sides keeps the layout flush with the dialog edges.
        dialog.setView(rootView, 0, 0, 0,0);
        // This must be assigned before show for the opening animation to use it.
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.SearchDialogAnimation;
        dialog.show();
    }
}
