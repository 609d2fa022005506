/*
 * Shows the home menu as a two-column grid whose entries depend on flags in shared preferences.
 * FamilyFolio, Segment and Calculator are always present. FundSnapshot and BSE are added only when
 * their flags allow, and the finished list of titles is handed to HomeMenuAdapter.
 */
package synotor.myproject.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.adapter.HomeMenuAdapter;

public class HomeFragment extends Fragment {

    private SharedPreferences preferences;
    /**
     * The list is a field that outlives a single view, so it is cleared at the start of each
     * onCreateView to avoid duplicated entries.
     */
    private ArrayList<String> menuItems = new ArrayList<>();
    private RecyclerView homeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_home, container, false);

        preferences = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);

        homeList = (RecyclerView) rootView.findViewById(ResourceIds.HomeRView);
        homeList.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        menuItems.clear();
        menuItems.add(getString(StringResources.FamilyFolio));
        menuItems.add(getString(StringResources.Segment));

        // An absent flag reads as false, so the optional items stay hidden until the flag is
        // stored as true.
        if (preferences.getBoolean("FundSnapShotMenu", false)) {
            menuItems.add(getString(StringResources.FundSnapshot));
        }

        menuItems.add(getString(StringResources.Calculator));

        // BSE appears only when both BSEMenu and BSEMenuLogin are true and at least one of
        // AllowTransaction or AllowRedemption is true. E.g. both menu flags true with only
        // AllowRedemption true still adds it.
        if (preferences.getBoolean("BSEMenu", false) &&
                preferences.getBoolean("BSEMenuLogin", false)) {
            if (preferences.getBoolean("AllowTransaction", false) ||
                    preferences.getBoolean("AllowRedemption", false)) {
                menuItems.add(getString(StringResources.BSE));
            }
        }
        // The resulting order is FamilyFolio, Segment, optional FundSnapshot, Calculator, optional
        // BSE.
        homeList.setAdapter(new HomeMenuAdapter(getActivity(), menuItems));
        return rootView;
    }
}
