package com.quarorel.android.hexagonbattery;

import android.os.BatteryManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarorel.android.hexagonbattery.lwp.Wallpaper;
import com.quarorel.android.hexagonbattery.util.Pref;

public class Hexagon {

    private HexGrid g;  // parent HexGrid object

    private float x;
    private float y;

    private float w;
    private int indexX;     // horizontal index
    private int indexY;     // vertical index

    private boolean visible;
    private boolean border;
    private TextureRegion region;
    private Color c;

    /** Status describing the hexagon expected appearance on screen */
    private enum Status {
        UNKNOWN, EXTERNAL, INTERNAL, USB, AC, MESSAGE
    }

    // Commonly used colors
    public static final Color RED = Color.valueOf("ff0000");
    public static final Color YELLOW = Color.valueOf("ffff00");
    public static final Color GREEN = Color.valueOf("00ff00");
    public static final Color GREY = Color.valueOf("1c1c1c");

    /** Creates a visible, blank hexagon at the given grid position. */
    public Hexagon(HexGrid g, int indexX, int indexY) {

        this.indexX = indexX;
        this.indexY = indexY;

        // the hexagon bitmap we produced for the grid has a width of 128px + previous HEX_H ends too
        this.w = (2 * Wallpaper.HEX_H) + 128;

        c = Color.BLACK.cpy();

        visible = true;

        x = Wallpaper.SCREEN_OFFSET_X + (indexX * (Wallpaper.HEX_H + 128));

        if (indexX % 2 == 0) {
            // the odd ones are shifted down
            y = Wallpaper.SCREEN_OFFSET_Y + (Wallpaper.HEX_R * 2f * indexY);
        } else {
            y = Wallpaper.SCREEN_OFFSET_Y + Wallpaper.HEX_R + (Wallpaper.HEX_R * 2f * indexY);
        }

        this.g = g;
        region = g.getEmptySprite();  // starts blank
    }

    /** Main logic responsible to update this Hexagon on screen */
    public void update(float delta) {

        if (!visible) {
            // if empty hexagons are visible then show them with a dark-grey appearance
            if (Pref.get(g.getCtx(), "SHOW_EMPTY", 0) > 0) {
                region = g.getEmptySprite();
                setColor(GREY);
            } else {
                return;
            }
        }
        else if (Pref.get(g.getCtx(), "LAST_RECEIVED_SMS", 0L) > 0) {
            // UNREAD MESSAGE: RED
            setSprite(Status.MESSAGE);
            setColor(RED);
        }
        else if (Pref.get(g.getCtx(), "BATTERY_STATUS", 0) == BatteryManager.BATTERY_STATUS_UNKNOWN) {
            // UNKNOWN BATTERY STATUS: GREY
            setSprite(Status.UNKNOWN);
            setColor(GREY);
        }
        else if (Pref.get(g.getCtx(), "BATTERY_PLUGGED", 0) == BatteryManager.BATTERY_PLUGGED_AC) {
            // PHONE CHARGING WITH AC CHARGER: FULL COLOR
            setSprite(Status.AC);
            setColorByLevel();
        }
        else if (Pref.get(g.getCtx(), "BATTERY_PLUGGED", 0) == BatteryManager.BATTERY_PLUGGED_USB) {
            // PHONE CHARGING WITH USB CABLE: FULL COLOR
            setSprite(Status.USB);
            setColorByLevel();
        }
        else if (Pref.get(g.getCtx(), "BATTERY_STATUS", 0) == BatteryManager.BATTERY_STATUS_CHARGING
                || Pref.get(g.getCtx(), "BATTERY_STATUS", 0) == BatteryManager.BATTERY_STATUS_FULL) {
            // PHONE CHARGING EXTERNALLY: FULL COLOR
            setSprite(Status.EXTERNAL);
            setColorByLevel();
        }
        else if (Pref.get(g.getCtx(), "BATTERY_STATUS", 0) == BatteryManager.BATTERY_STATUS_DISCHARGING
                || Pref.get(g.getCtx(), "BATTERY_STATUS", 0) == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            // PHONE DISCHARGING SAVING INTERNAL BATTERY: COLORS AND EMPTY HEXAGONS VISIBLE DEPENDING ON LEVEL
            setSprite(Status.INTERNAL);
            setColorByLevel();
        }
    }

    /** Draw the hexagon at current position with provided batch */
    public void draw(SpriteBatch batch) {
        if ((Pref.get(g.getCtx(), "SHOW_EMPTY", 0) > 0) || visible) {
            batch.setColor(c);
            batch.draw(region, x, y, w, w);
        }
    }

    /** Set the hexagon color. */
    public void setColor(Color color) {
        c.set(color);
    }

    /** Set the color representing the amount of stored power (will be between red and green) */
    public void setColorByLevel() {

        float level = (float) Math.floor(g.getFilledPercent());

        // between green and yellow
        if (level >= Pref.get(g.getCtx(), "LEVEL_WARNING", 50)) {
            c.set(GREEN);
        } else if (level >= Pref.get(g.getCtx(), "LEVEL_WARNING", 50) - 5) {
            c.set(GREEN).lerp(YELLOW, (Pref.get(g.getCtx(), "LEVEL_WARNING", 50) - level) / 5f);
        }
        // between yellow and red
        else {
            if (level >= Pref.get(g.getCtx(), "LEVEL_EMERGENCY", 25)) {
                c.set(YELLOW);
            } else if (level >= Pref.get(g.getCtx(), "LEVEL_EMERGENCY", 25) - 5) {
                c.set(YELLOW).lerp(RED, (Pref.get(g.getCtx(), "LEVEL_EMERGENCY", 25) - level) / 5f);
            } else {
                c.set(RED);
            }
        }
    }

    /** Set the proper hexagon impression by choosing the correct bitmap */
    private void setSprite(Status status) {

        // even columns on odd rows are always blank
        if (indexX % 2 == 0 && indexY % 2 == 1) {
            region = g.getEmptySprite();
            return;
        }

        switch (status) {

            case UNKNOWN:
                region = g.getEmergencySprite();
                break;

            case MESSAGE:
                if (indexX % 2 == 0 && indexY % 2 == 0) {
                    region = g.getEmergencySprite();    // MAIN HEXAGON IS ALWAYS RED!
                } else {
                    region = g.getMessageSprite();      // CENTER HEXAGONS IS NOTIFICATION ICON
                }
                break;

            case AC:
                if (indexX % 2 == 0 && indexY % 2 == 0) {
                    region = g.getEmptySprite();    // BLANK
                } else if (indexX % 2 == 1 && indexY % 2 == 0) {
                    region = g.getExternalAcSprite();   // AC CHARGE
                 } else if (indexX % 2 == 1 && indexY % 2 == 1) {
                    region = g.getEnergySupplySprite(); // ENERGY SUPPLY
                }
                break;

            case USB:
                if (indexX % 2 == 0 && indexY % 2 == 0) {
                    region = g.getEmptySprite();    // BLANK
                } else if (indexX % 2 == 1 && indexY % 2 == 0) {
                    region = g.getExternalUsbSprite();  // USB CHARGE
                } else if (indexX % 2 == 1 && indexY % 2 == 1) {
                    region = g.getEnergySupplySprite(); // ENERGY SUPPLY
                }
                break;

            case EXTERNAL:
                if (indexX % 2 == 0 && indexY % 2 == 0) {
                    region = g.getEmptySprite();    // BLANK
                } else if (indexX % 2 == 1 && indexY % 2 == 0) {
                    region = g.getEnergySupplySprite(); // ENERGY SUPPLY
                } else if (indexX % 2 == 1 && indexY % 2 == 1) {
                    region = g.getEnergySupplySprite(); // ENERGY SUPPLY
                }
                break;

            case INTERNAL:
                if (indexX % 2 == 0 && indexY % 2 == 0) {
                    int level = Pref.get(g.getCtx(), "BATTERY_LEVEL", 0);
                    if (level >= Pref.get(g.getCtx(), "LEVEL_WARNING", 50)) {
                        region = g.getEmptySprite(); // MAIN HEXAGON CHANGES BASED ON BATTERY LEVEL!
                    } else if (level >= Pref.get(g.getCtx(), "LEVEL_EMERGENCY", 25)) {
                        region = g.getWarningSprite();
                    } else {
                        region = g.getEmergencySprite();
                    }
                } else if (indexX % 2 == 1 && indexY % 2 == 0) {
                    region = g.getInternalSprite();     // BATTERY CHARGE
                } else if (indexX % 2 == 1 && indexY % 2 == 1) {
                    region = g.getEnergySupplySprite(); // ENERGY SUPPLY
                }
                break;
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInvisible() {
        return !visible;
    }

    public int getIndexX() {
        return indexX;
    }

    public int getIndexY() {
        return indexY;
    }

    public boolean isBorder() {
        return border;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }
}
