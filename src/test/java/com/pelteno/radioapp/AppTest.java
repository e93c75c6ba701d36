/*
 * Robolectric tests that drive the whole app through Harness. They launch it from SplashScreen
 * against the mock server, tap rows and buttons, and wait on the main looper for the expected list
 * texts, toasts and player state. Static state in MainActivity and AllChannelsAdapter carries
 * across screens, so some tests clear or preset it before acting. Playback tests first register
 * stream URLs with ShadowMediaPlayer so the shadow player can prepare them.
 */
package com.pelteno.radioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pelteno.radioapp.Activities.MainActivity;
import com.pelteno.radioapp.Activities.SplashScreen;
import com.pelteno.radioapp.Adapters.AllChannelsAdapter;
import com.pelteno.radioapp.Utils.SharedPreferences;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class AppTest extends Harness {

    /**
     * With no active network, DetectConnection returns false for the rest of the test.
     */
    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Null until some toast has been shown, which waitFor treats as not ready yet.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // Start

    @Test
    public void splashOpensMainWithTheCategories() {
        // The server's three categories in order, including Empty, which has no stations.
        assertEquals(Arrays.asList("Pop", "Jazz", "Empty"), texts(launch(), R.id.categoryName));
    }

    @Test
    public void offlineSplashStaysWithAToast() {
        // The splash returns before making any request, so it must neither start MainActivity nor
        // finish.
        goOffline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(AppTest::toast);
        assertEquals("No Internet Connection", toast());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    // Categories

    @Test
    public void tappingACategoryListsItsStations() {
        MainActivity activity = launch();
        // Position 0 is Pop, cat_id 1, whose fixture stations are Alpha FM and Beta Radio.
        tap(activity, 0);
        showsNames(activity, "Alpha FM", "Beta Radio");
        // What Back does; Robolectric's onBackPressed only finishes.
        assertTrue(activity.getFragmentManager().popBackStackImmediate());
        waitFor(() -> texts(activity, R.id.categoryName).contains("Empty"));
        // Position 2 is Empty, cat_id 3; no fixture station has that cat_id, so the test expects a
        // toast instead of a list.
        tap(activity, 2);
        waitFor(() -> "No active channel is in this category".equals(toast()));
    }

    @Test
    public void afterASearchTheTappedCardOpensItsOwnCategory() {
        MainActivity activity = launch();
        ((EditText) activity.findViewById(R.id.search)).setText("jaz");
        // Filtering leaves Jazz at position 0, so the tap below must open cat_id 2 and show its
        // three stations, not Pop's.
        waitFor(() -> texts(activity, R.id.categoryName).equals(Arrays.asList("Jazz")));
        tap(activity, 0);
        showsNames(activity, "Gamma Jazz", "Delta Jazz", "Echo Jazz");
    }

    // All channels

    @Test
    public void allChannelsAreListedAndSearched() {
        MainActivity activity = openAllChannels();
        // All six fixture stations start out not playing.
        assertEquals(Collections.nCopies(6, "Tap to play"), texts(activity, R.id.status));
        EditText search = activity.findViewById(R.id.search);
        // The test expects a search that ignores case: "ALPHA" matches Alpha FM and Alpha Kids.
        search.setText("ALPHA");
        showsNames(activity, "Alpha FM", "Alpha Kids");
        search.setText("");
        showsNames(activity, "Alpha FM", "Beta Radio", "Gamma Jazz", "Alpha Kids", "Delta Jazz", "Echo Jazz");
    }

    @Test
    public void tappingAStationWithChannelsListsThem() {
        MainActivity activity = openAllChannels();
        // Alpha FM has station_id 11 and Alpha Kids has cat_id 11, so the tap is expected to list
        // Alpha Kids alone.
        tap(activity, 0);
        showsNames(activity, "Alpha Kids");
    }

    // Favourites

    @Test
    public void favouritesAreSavedRestoredListedAndRemoved() {
        MainActivity activity = openAllChannels();
        // Row 1 is Beta Radio, id 2, so the stored text becomes "[2]".
        row(activity, 1).findViewById(R.id.favIcon).performClick();
        assertEquals("Added To Your FavoriteChannels", toast());
        android.content.SharedPreferences saved = activity.getSharedPreferences("favorites", Context.MODE_PRIVATE);
        assertEquals("[2]", saved.getString("data", null));

        // Clearing the static list shows that the new activity reads the ids back from preferences
        // rather than keeping them in memory.
        MainActivity.imageIds.clear();
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("2"), MainActivity.imageIds);
        restored.findViewById(R.id.favoritesButton).performClick();
        showsNames(restored, "Beta Radio");
        // Removing the only favourite should empty both the list and the stored text.
        row(restored, 0).findViewById(R.id.favIcon).performClick();
        waitFor(() -> list(restored).getAdapter().getItemCount() == 0);
        assertEquals("[]", saved.getString("data", null));
    }

    // Native ads

    @Test
    public void nativeAdShowsAtRowFbNativeCountOnly() {
        MainActivity activity = openAllChannels();
        // The native ad's row position comes from a string resource; only that row shows the ad,
        // while row 0 keeps it hidden.
        int count = Integer.parseInt(activity.getString(R.string.fb_native_count));
        waitFor(() -> text(row(activity, count), R.id.native_ad_title).length() > 0);
        assertEquals(View.VISIBLE, row(activity, count).findViewById(R.id.nativeAd).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.nativeAd).getVisibility());
    }

    @Test
    public void interstitialIsAllowedOnceInTheInterval() {
        Context context = RuntimeEnvironment.getApplication();
        // The first check in a fresh interval passes and records the time; a second check within
        // three minutes fails.
        assertTrue(SharedPreferences.getInstance(context).checkTimeForInterstitialsAds());
        assertFalse(SharedPreferences.getInstance(context).checkTimeForInterstitialsAds());
    }

    // Playback

    static MediaPlayer player() {
        // Reads RadioManager's private player by reflection; it is null while nothing is loaded.
        return ReflectionHelpers.getField(MainActivity.radioManager, "mediaPlayer");
    }

    static String bar(MainActivity activity, int id) {
        return text(activity.findViewById(R.id.internalPlayer), id);
    }

    @Test
    public void tappingStationsPlaysPausesAndSwitches() {
        for (String id : new String[] {"2", "3"}) {
            // Duration 600000 ms and preparation delay 0 let the shadow player prepare the streams
            // of stations 2 and 3 at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream(id)), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        MainActivity activity = openAllChannels();
        assertEquals(View.GONE, MainActivity.internalPlayer.getVisibility());
        // Row 1 is Beta Radio, whose stream URL is stream("2").
        tap(activity, 1);
        waitFor(() -> player().isPlaying() && text(row(activity, 1), R.id.status).equals("Now playing"));
        assertEquals(DataSource.toDataSource(stream("2")), shadowOf(player()).getDataSource());
        assertEquals(View.VISIBLE, MainActivity.internalPlayer.getVisibility());
        assertEquals("Beta Radio", bar(activity, R.id.playerName));
        assertEquals("Pause", bar(activity, R.id.playerButton));

        // Tapping the same row again is expected to pause it and flip the bar button to "Play".
        tap(activity, 1);
        waitFor(() -> !player().isPlaying() && bar(activity, R.id.playerButton).equals("Play"));

        // Switching to Gamma Jazz replaces the loaded stream and resets Beta Radio's status.
        tap(activity, 2);
        waitFor(() -> player().isPlaying() && text(row(activity, 1), R.id.status).equals("Tap to play"));
        assertEquals(DataSource.toDataSource(stream("3")), shadowOf(player()).getDataSource());
        assertEquals("Gamma Jazz", bar(activity, R.id.playerName));

        // Offline, a tap is expected to show the toast and leave the current stream playing, as
        // the checks after one idle pass confirm.
        goOffline();
        tap(activity, 1);
        assertEquals("No Internet Connection", toast());
        waitFor(() -> true);
        assertEquals(DataSource.toDataSource(stream("3")), shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
    }

    @Test
    public void aDelayedStartGivesWayToALaterTap() throws InterruptedException {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream("3")), new ShadowMediaPlayer.MediaInfo(600000, 0));
        AllChannelsAdapter.play = true;
        // "12" is Beta Radio's station_id in the fixture; both statics are preset before the
        // launch.
        AllChannelsAdapter.channelId = "12";
        MainActivity activity = openAllChannels();
        tap(activity, 2);
        // The real sleep and the looper idle let any delayed work run; afterwards the tapped row 2
        // must be the one playing, with pos 2.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(player().isPlaying());
        assertEquals(DataSource.toDataSource(stream("3")), shadowOf(player()).getDataSource());
        assertEquals(2, AllChannelsAdapter.pos);
    }
}
