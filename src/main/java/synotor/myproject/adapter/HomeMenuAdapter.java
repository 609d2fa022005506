/*
 * Shows each menu label as a list row and, on a tap, maps the label back to a screen number by
 * comparing it with the app's string resources. Rows carry only their text, so the labels passed
 * in must equal those strings exactly for a tap to navigate anywhere.
 */
package synotor.myproject.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.MenuActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;

/**
 * Home screen tiles. Each tile shows one menu label and opens its screen through
 * MenuActivity.navigateTo: Family Folio 2, Segment 3, Fund Snapshot 4, Calculator 19, BSE 16.
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.HomeMenuViewHolder> {

    /**
     * Used to read the string resources at tap time, so the comparisons use the strings of the
     * current configuration.
     */
    private Activity activity;
    private ArrayList<String> menuItems;

    public HomeMenuAdapter(Activity activity, ArrayList<String> menuItems) {
        this.activity = activity;
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public void onBindViewHolder(HomeMenuViewHolder holder, int position) {
        // Final so that the click listener can capture it.
        final String item = menuItems.get(position);
        holder.name.setText(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked in order, so the first equal string wins. A label that equals none of
                // the five strings does nothing on a tap.
                if (item.equals(activity.getString(StringResources.FamilyFolio))) {
                    MenuActivity.navigateTo(2);
                } else if (item.equals(activity.getString(StringResources.Segment))) {
                    MenuActivity.navigateTo(3);
                } else if (item.equals(activity.getString(StringResources.FundSnapshot))) {
                    MenuActivity.navigateTo(4);
                } else if (item.equals(activity.getString(StringResources.Calculator))) {
                    MenuActivity.navigateTo(19);
                } else if (item.equals(activity.getString(StringResources.BSE))) {
                    MenuActivity.navigateTo(16);
                }
            }
        });
    }

    @Override
    public HomeMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new HomeMenuViewHolder(view);
    }

    public class HomeMenuViewHolder extends RecyclerView.ViewHolder {

        private TextView name;

        public HomeMenuViewHolder(View layout) {
            super(layout);
            // Only the Name text of the shared list row layout is used.
            this.name = (TextView) layout.findViewById(ResourceIds.Name);
        }
    }
}
