/*
 * Base class for the Robolectric tests. Before each test it starts a MockWebServer that answers
 * /categories with three fixed categories and every other path with a stations object. It then
 * points Api.BASE_URL at that server and resets adapter statics. Helpers launch the app from
 * SplashScreen until MainActivity's list is filled, poll the main looper with waitFor, and read or
 * tap rows by adapter position.
 */
package com.pelteno.radioapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelteno.radioapp.Activities.MainActivity;
import com.pelteno.radioapp.Activities.SplashScreen;
import com.pelteno.radioapp.Adapters.AllChannelsAdapter;
import com.pelteno.radioapp.Adapters.CategoriesViewHolder;
import com.pelteno.radioapp.Retrofit.Api;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Serves the test's own categories and stations, and drives the app from SplashScreen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public abstract class Harness {

    // id, station_id, cat_id, name; station 11 has a channel of its own.
    static final String[][] STATIONS = {{"1", "11", "1", "Alpha FM"}, {"2", "12", "1", "Beta Radio"},
            {"3", "13", "2", "Gamma Jazz"}, {"4", "14", "11", "Alpha Kids"}, {"5", "15", "2", "Delta Jazz"},
            {"6", "16", "2", "Echo Jazz"}};
    /**
     * Each test instance gets its own server and port, so BASE_URL is set afresh before every
     * test.
     */
    final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // Every image URL points at this same server, so image loads never leave the
                // machine.
                String image = server.url("/none.png").toString();
                if (url.encodedPath().equals("/categories")) {
                    return new MockResponse().setBody("[{\"cat_id\":\"1\",\"name\":\"Pop\",\"image\":\"" + image
                            + "\"},{\"cat_id\":\"2\",\"name\":\"Jazz\",\"image\":\"" + image
                            + "\"},{\"cat_id\":\"3\",\"name\":\"Empty\",\"image\":\"" + image + "\"}]");
                }
                // Null for /stations, where the path check below already accepts every station.
                // For /categoryChannels?cat_id=2, only Gamma Jazz, Delta Jazz and Echo Jazz match.
                String catId = url.queryParameter("cat_id");
                List<String> stations = new ArrayList<>();
                for (String[] s : STATIONS) {
                    if (url.encodedPath().equals("/stations") || s[2].equals(catId)) {
                        stations.add(String.format("{\"id\":\"%s\",\"station_id\":\"%s\",\"cat_id\":\"%s\",\"name\":\"%s\","
                                + "\"image\":\"%s\",\"streamingUrl\":\"%s\"}", s[0], s[1], s[2], s[3], image, stream(s[0])));
                    }
                }
                return new MockResponse().setBody("{\"stations\":[" + String.join(",", stations) + "]}");
            }
        });
        server.start();
        // Api builds its client from this field on every call, so the app under test talks to this
        // server.
        Api.BASE_URL = server.url("/").toString();
        // These statics survive from one test to the next in the same JVM, so they are reset here.
        AllChannelsAdapter.channelId = "";
        AllChannelsAdapter.pos = -1;
        CategoriesViewHolder.stationList = null;
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * No stream is ever fetched; the URL only serves as a key for ShadowMediaPlayer's media info
     * and data-source checks.
     */
    static String stream(String id) {
        return "http://radio.test/" + id;
    }

    static MainActivity launch() {
        // The category request finishes on an OkHttp thread and posts back to the main looper, so
        // waitFor idles until the splash has started MainActivity. That intent then builds the
        // real activity.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent main = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Returns only once the first list shows at least one row.
        waitFor(() -> list(activity).getChildCount() > 0);
        return activity;
    }

    /** Runs the main looper until condition gives something other than null, false or an exception. */
    static <T> T waitFor(Supplier<T> condition) {
        // Up to 300 rounds, each advancing the looper clock by 20 ms, for 6 s of looper time in
        // all.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                T value = condition.get();
                // A Boolean counts only when true; any other non-null value is returned, so
                // callers can also wait for an Intent.
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            // The real sleep gives the OkHttp and MockWebServer threads time to answer, which
            // idling the looper alone does not do.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws an AssertionError, so the return below is never reached.
        fail("timed out");
        return null;
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    static View row(MainActivity activity, int position) {
        // Throws a NullPointerException while the row is not laid out yet, which waitFor treats as
        // not ready.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of view id in every row on screen. */
    static List<String> texts(MainActivity activity, int id) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows off screen are missing; the tall h1000dp screen
        // in @Config keeps more rows on it.
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            texts.add(text(list(activity).getChildAt(i), id));
        }
        return texts;
    }

    static void showsNames(MainActivity activity, String... names) {
        waitFor(() -> texts(activity, R.id.channelName).equals(Arrays.asList(names)));
    }

    static void tap(MainActivity activity, int position) {
        // Clicks the row's cardView, not the row view itself.
        row(activity, position).findViewById(R.id.cardView).performClick();
    }

    static MainActivity openAllChannels() {
        MainActivity activity = launch();
        activity.findViewById(R.id.allChannelsButton).performClick();
        // Waits until all six stations show, in the server's order.
        showsNames(activity, "Alpha FM", "Beta Radio", "Gamma Jazz", "Alpha Kids", "Delta Jazz", "Echo Jazz");
        return activity;
    }
}
