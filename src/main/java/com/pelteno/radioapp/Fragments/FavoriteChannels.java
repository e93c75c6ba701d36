/*
 * Fetches every station as its parent does, then lists only those whose trimmed id is in
 * MainActivity.imageIds, with search hidden.
 */
package com.pelteno.radioapp.Fragments;

import android.view.View;

import com.pelteno.radioapp.Activities.MainActivity;
import com.pelteno.radioapp.Adapters.AllChannelsAdapter;
import com.pelteno.radioapp.MVP.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations whose ids are in MainActivity.imageIds.
 */
public class FavoriteChannels extends AllChannels {

    @Override
    void show(List<Station> stations) {
        search.setVisibility(View.GONE);
        List<Station> favorites = new ArrayList<>();
        for (Station station : stations) {
            if (MainActivity.imageIds.contains(station.getId().trim())) {
                favorites.add(station);
            }
        }
        recyclerView.setAdapter(new AllChannelsAdapter(getActivity(), favorites));
        // Set after the adapter is built; the parent's show clears this flag again for plain
        // lists.
        AllChannelsAdapter.fromFav = true;
    }
}
