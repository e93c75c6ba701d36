package com.pelteno.radioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.pelteno.radioapp.Activities.MainActivity;
import com.pelteno.radioapp.Activities.SplashScreen;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends Harness {

    @Test
    public void splashOpensMainWithTheCategories() {
        MainActivity activity = launch();
        assertEquals(Arrays.asList("Pop", "Jazz", "Empty"), texts(activity, R.id.categoryName));
    }

    @Test
    public void offlineSplashStaysWithAToast() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
