/*
 * Reads and writes ints and longs in one private SharedPreferences file. The file is looked up by
 * name from the given Context on each call, so every caller that passes a Context of the app sees
 * the same values.
 */
package com.quarorel.android.hexagonbattery.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings and battery state in one preferences file, shared by the wallpaper, its screens and NotificationService. */
public final class Pref {

    private static final String FILE = "hexagon_battery_lwp";

    private Pref() {}

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int get(Context ctx, String key, int defValue) {
        return prefs(ctx).getInt(key, defValue);
    }

    /**
     * defValue must not be null, because getLong takes a primitive long and the default is unboxed
     * to pass it.
     */
    public static Long get(Context ctx, String key, Long defValue) {
        return prefs(ctx).getLong(key, defValue);
    }

    public static void put(Context ctx, String key, int value) {
        // apply() writes to disk in the background, but the in-memory value is visible at once, so
        // a get right after this put already sees it.
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public static void put(Context ctx, String key, Long value) {
        prefs(ctx).edit().putLong(key, value).apply();
    }
}
