/*
 * Hosts the app's one screen: it restores the favourite station ids from the "favorites"
 * preferences into the static imageIds, wires the three buttons that swap list fragments into
 * R.id.container, and owns the player bar. The static editor, internalPlayer and radioManager are
 * reached by other classes through the class itself, so they hold values only after onCreate has
 * run. The bar's button goes through RadioManager, which calls updatePlayer after each play or
 * pause request and each failure. updatePlayer then reads the current station's name and image
 * from AllChannelsAdapter's static fields.
 */
package com.pelteno.radioapp.Activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.squareup.picasso.Picasso;
import com.pelteno.radioapp.Adapters.AllChannelsAdapter;
import com.pelteno.radioapp.Fragments.AllChannels;
import com.pelteno.radioapp.Fragments.Categories;
import com.pelteno.radioapp.Fragments.FavoriteChannels;
import com.pelteno.radioapp.R;
import com.pelteno.radioapp.Utils.RadioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screens, the favourites and the player bar.
 */
public class MainActivity extends Activity {

    /**
     * Favourite station ids as trimmed strings, rebuilt from preferences in each onCreate;
     * FavoriteChannels compares them against trimmed Station ids.
     */
    public static List<String> imageIds = new ArrayList<>();
    public static SharedPreferences.Editor editor;
    public static View internalPlayer;
    public static RadioManager radioManager;

    TextView playerName;
    ImageView playerImage;
    Button playerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // "data" holds the favourite ids in the list's toString() form, e.g. "[3, 7]".
        SharedPreferences sharedPreferences = getSharedPreferences("favorites", MODE_PRIVATE);
        // Kept static so that code outside this activity can write the favourites back to the same
        // preferences file.
        editor = sharedPreferences.edit();
        String data = sharedPreferences.getString("data", "[]");
        imageIds = new ArrayList<>();
        // Drops the surrounding brackets and splits on commas, so "[3, 7]" gives "3" and " 7",
        // trimmed to "3" and "7". The default "[]" yields one empty piece, which the check below
        // skips.
        for (String id : data.substring(1, data.length() - 1).split(",")) {
            if (!id.trim().isEmpty()) {
                imageIds.add(id.trim());
            }
        }

        internalPlayer = findViewById(R.id.internalPlayer);
        playerName = findViewById(R.id.playerName);
        playerImage = findViewById(R.id.playerImage);
        playerButton = findViewById(R.id.playerButton);
        // The lambda reads radioManager only when clicked, and the field is assigned on the next
        // line within the same onCreate, before any click can arrive.
        playerButton.setOnClickListener(view -> radioManager.playOrPause(AllChannelsAdapter.streamURL));
        // updatePlayer runs on the main looper, because RadioManager posts each request there
        // before reporting the change.
        radioManager = new RadioManager(this, this::updatePlayer);

        findViewById(R.id.categoriesButton).setOnClickListener(view -> loadFragment(new Categories(), false));
        findViewById(R.id.allChannelsButton).setOnClickListener(view -> loadFragment(new AllChannels(), false));
        findViewById(R.id.favoritesButton).setOnClickListener(view -> loadFragment(new FavoriteChannels(), false));
        // Only the first creation loads Categories; after a recreation the fragment manager
        // restores its own fragment, which a new replace would discard.
        if (savedInstanceState == null) {
            loadFragment(new Categories(), false);
        }
    }

    /**
     * Shows the bar on first use. Spaces in the image URL become %20 before Picasso loads it. The
     * button reads "Pause" whenever RadioManager counts the stream as playing, which includes
     * while it is still preparing.
     */
    void updatePlayer() {
        internalPlayer.setVisibility(View.VISIBLE);
        playerName.setText(AllChannelsAdapter.name);
        Picasso.with(this)
                .load(AllChannelsAdapter.channelImage.replaceAll(" ", "%20"))
                .placeholder(R.drawable.defaultimage)
                .into(playerImage);
        playerButton.setText(radioManager.isPlaying() ? "Pause" : "Play");
    }

    /**
     * Replaces whatever sits in R.id.container; with addToBackStack true, a back-stack pop brings
     * the previous fragment back.
     */
    public void loadFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Builds a new interstitial on each call and shows it as soon as it loads; a load error is
     * ignored, so nothing appears.
     */
    public void showInterstitialAds() {
        final InterstitialAd interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd();
    }
}
