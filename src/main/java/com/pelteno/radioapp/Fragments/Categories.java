package com.pelteno.radioapp.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelteno.radioapp.Activities.SplashScreen;
import com.pelteno.radioapp.Adapters.CategoriesAdapter;
import com.pelteno.radioapp.R;

import java.util.ArrayList;

/**
 * The categories that SplashScreen loaded, two to a row, with a search box.
 */
public class Categories extends Fragment {

    /**
     * SplashScreen.categoryListResponseData must already be set, because copying a null list
     * throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Two cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // A copy, since the adapter's filter() changes the list it is given.
        CategoriesAdapter adapter = new CategoriesAdapter(getActivity(), new ArrayList<>(SplashScreen.categoryListResponseData));
        recyclerView.setAdapter(adapter);
        // Each edit filters the copy held by this adapter.
        AllChannels.onSearch(view.findViewById(R.id.search), adapter::filter);
        return view;
    }
}
