/*
 * Shows the station list last stored in CategoriesViewHolder.stationList instead of asking the
 * server, with the search box hidden.
 */
package com.pelteno.radioapp.Fragments;

import android.view.View;

import com.pelteno.radioapp.Adapters.CategoriesViewHolder;

/**
 * The stations last loaded into CategoriesViewHolder.stationList.
 */
public class CategoryWiseList extends AllChannels {

    @Override
    void load() {
        show(CategoriesViewHolder.stationList);
        search.setVisibility(View.GONE);
    }
}
