/*
 * Station list screen: onCreateView inflates the shared list layout, then load() fetches every
 * station and show() puts them in an AllChannelsAdapter and hooks the search box to its filter.
 * Subclasses change one step each. CategoryWiseList replaces load() with a list that was already
 * fetched, and FavoriteChannels replaces show() to keep only favourites. onSearch is static so
 * that the Categories fragment reuses it for its own adapter.
 */
package com.pelteno.radioapp.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.pelteno.radioapp.Adapters.AllChannelsAdapter;
import com.pelteno.radioapp.MVP.AllChannel;
import com.pelteno.radioapp.MVP.Station;
import com.pelteno.radioapp.R;
import com.pelteno.radioapp.Retrofit.Api;

import java.util.List;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every station, with a search box. The other station lists change what is loaded and shown.
 */
public class AllChannels extends Fragment {

    /**
     * Assigned in onCreateView before load() runs, so the overriding load and show methods can use
     * them.
     */
    RecyclerView recyclerView;
    EditText search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        search = view.findViewById(R.id.search);
        load();
        return view;
    }

    /**
     * Retrofit delivers the answer later on the main thread; by then the fragment may be detached,
     * which is why both callbacks check getActivity first.
     */
    void load() {
        Api.getClient().getAllChannels().enqueue(new Callback<AllChannel>() {
            @Override
            public void onResponse(Call<AllChannel> call, Response<AllChannel> response) {
                if (getActivity() == null) {
                    return;
                }
                // A missing body or a missing stations array goes to onFailure, so the user sees
                // the same toast as for a network error.
                if (response.body() == null || response.body().getStations() == null) {
                    onFailure(call, new Exception("No stations"));
                    return;
                }
                show(response.body().getStations());
            }

            @Override
            public void onFailure(Call<AllChannel> call, Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load the stations", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void show(List<Station> stations) {
        // fromFav is a static flag shared by every adapter, so this plain list clears it;
        // FavoriteChannels sets it to true instead.
        AllChannelsAdapter.fromFav = false;
        AllChannelsAdapter adapter = new AllChannelsAdapter(getActivity(), stations);
        recyclerView.setAdapter(adapter);
        // The listener holds the adapter built just above, so searching filters only this list.
        onSearch(search, adapter::filter);
    }

    /**
     * Passes the whole current text after every edit, including an empty string when the box is
     * cleared.
     */
    static void onSearch(EditText search, final Consumer<String> filter) {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter.accept(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
