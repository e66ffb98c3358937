package com.quarorel.android.hexagonbattery.util;

/** Defaults, and the conversions between stored values and the positions of the settings screen's spinners. */
public final class Const {

    /** Length of the notification reaction in ms. */
    public static final Long DEFAULT_ANIMATION_DURATION = 20000L;

    private Const() {}

    /** grid_w_array: 7, 9, 11, ... columns. */
    public static int toSettingGridWidth(int gridWidth) {
        return (gridWidth - 7) / 2;
    }

    public static int fromSettingGridWidth(int position) {
        return 7 + 2 * position;
    }

    /** grid_h_array: 3, 4, 5, ... rows. */
    public static int toSettingGridHeight(int gridHeight) {
        return gridHeight - 3;
    }

    public static int fromSettingGridHeight(int position) {
        return 3 + position;
    }

    /** sms_array: 10 s, 20 s, 30 s, ... */
    public static int toSettingSmsLength(Long length) {
        return (int) (length / 10000) - 1;
    }

    public static Long fromSettingSmsLength(int position) {
        return (position + 1) * 10000L;
    }
}
