package com.pelteno.radioapp.Utils;

import android.content.Context;

/**
 * The app's own settings, kept in its preferences.
 */
public class SharedPreferences {

    /**
     * 3 × 60 × 1000 = 180000 ms, three minutes.
     */
    private static final long INTERSTITIAL_INTERVAL = 3 * 60 * 1000;

    private final android.content.SharedPreferences preferences;

    private SharedPreferences(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getInstance(Context context) {
        // A new wrapper on every call. The time lives in the "settings" preferences, so all
        // instances agree.
        return new SharedPreferences(context);
    }

    /**
     * True when no interstitial was allowed in the last few minutes; the time of a true answer
     * is kept.
     */
    public boolean checkTimeForInterstitialsAds() {
        long now = System.currentTimeMillis();
        // With no stored time the default is 0, so the gap is huge and the first call returns
        // true.
        if (now - preferences.getLong("interstitialTime", 0) < INTERSTITIAL_INTERVAL) {
            return false;
        }
        // commit() writes before returning, so a call made straight after sees the new time.
        preferences.edit().putLong("interstitialTime", now).commit();
        return true;
    }
}
