/*
 * Copies a one-line JSON settings file from external storage into shared preferences, then deletes
 * the file. libGDX Json fills a fresh instance from that line, and any key the file lacks keeps
 * the field default declared below, so that default is what gets written. Any failure while
 * reading or parsing skips every write without an error. The reader is closed and the file deleted
 * whether or not the import worked.
 */
package com.quarorel.android.hexagonbattery;

import android.content.Context;
import android.graphics.Color;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.quarorel.android.hexagonbattery.util.Const;
import com.quarorel.android.hexagonbattery.util.Pref;

import java.io.BufferedReader;
import java.io.Closeable;

public final class Settings {

    /**
     * Field names must match the JSON keys, because Json sets fields by name.
     */
    public int COLOR = 1;
    public int PATTERN = 0;
    public int HEX_TYPE = 0;
    public int SHOW_EMPTY = 0;
    public int LEVEL_WARNING = 50;
    public int LEVEL_EMERGENCY = 25;
    public int CUSTOM_COLORS = 0;
    public int COLOR_CUSTOM_RED = Color.RED;
    public int COLOR_CUSTOM_YELLOW = Color.YELLOW;
    public int COLOR_CUSTOM_GREEN = Color.GREEN;
    public int NOTIFICATION_ANIMATION = 0;
    public Long ANIMATION_DURATION = Const.DEFAULT_ANIMATION_DURATION;
    public boolean PURCHASED_NOTIFICATION_REACTION = false;
    public int GRID_W = 13;
    public int GRID_H = 6;

    private static Settings INSTANCE;

    /** Only instantiated by Json when reading the settings file */
    private Settings() {}

    /** If there is a settings file saved on external storage,
     *  it will be read into shared preferences and the file deleted. */
    public static void load(Context ctx) {
        BufferedReader r = null;
    	try {

            r = Gdx.files.external(".hexagon_lwp_settings").reader(64);
            // Only the first line is parsed, so the whole JSON object must be on one line; a
            // missing file or bad JSON throws and skips every put below.
            Settings s = new Json().fromJson(Settings.class, r.readLine());

            Pref.put(ctx, "COLOR", s.COLOR);
            Pref.put(ctx, "PATTERN", s.PATTERN);
            Pref.put(ctx, "HEX_TYPE", s.HEX_TYPE);
            Pref.put(ctx, "SHOW_EMPTY", s.SHOW_EMPTY);
            Pref.put(ctx, "LEVEL_WARNING", s.LEVEL_WARNING);
            Pref.put(ctx, "LEVEL_EMERGENCY", s.LEVEL_EMERGENCY);
            Pref.put(ctx, "CUSTOM_COLORS", s.CUSTOM_COLORS);
            Pref.put(ctx, "COLOR_CUSTOM_RED", s.COLOR_CUSTOM_RED);
            Pref.put(ctx, "COLOR_CUSTOM_YELLOW", s.COLOR_CUSTOM_YELLOW);
            Pref.put(ctx, "COLOR_CUSTOM_GREEN", s.COLOR_CUSTOM_GREEN);
            Pref.put(ctx, "NOTIFICATION_ANIMATION", s.NOTIFICATION_ANIMATION);
            // The duration is stored under a key that differs from the field name.
            Pref.put(ctx, "SMS_REACTION_LENGTH", s.ANIMATION_DURATION);
            // The boolean is stored as 1 or 0.
            Pref.put(ctx, "PURCHASED_NOTIFICATION_REACTION", s.PURCHASED_NOTIFICATION_REACTION ? 1 : 0);
            Pref.put(ctx, "GRID_W", s.GRID_W);
            Pref.put(ctx, "GRID_H", s.GRID_H);

    	} catch (Exception e) {
            // no readable settings file
        } finally {
            // Closing comes before the delete, and the delete has its own try so a failure there
            // is also silent.
            closeQuietly(r);
            try {
                Gdx.files.external(".hexagon_lwp_settings").delete();
            } catch (Exception e) {
                // couldn't delete file
            }
        }
    }

    /** Close closeable suppressing exceptions */
    public static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
