/*
 * Chooses the colours that the shared Hexagon.RED, YELLOW and GREEN objects hold, either from a
 * numbered palette or from three integer colours. Color.set copies the values into those existing
 * objects, so anything holding a reference to them sees the new colours.
 */
package com.quarorel.android.hexagonbattery;

import com.badlogic.gdx.graphics.Color;

public class Colors {
    
    /**
     * The numeric suffix is the palette number that setHexagonsColor(int) matches in its switch.
     */
    private static final Color RED_0 = Color.valueOf("fa1400");
    private static final Color YELLOW_0 = Color.valueOf("faeb0a");
    private static final Color GREEN_0 = Color.valueOf("14fa00");

    private static final Color RED_1 = Color.valueOf("d93801");
    private static final Color YELLOW_1 = Color.valueOf("d9a901");
    private static final Color GREEN_1 = Color.valueOf("01d94d");

    private static final Color RED_2 = Color.valueOf("8c2d19");
    private static final Color YELLOW_2 = Color.valueOf("8b7319");
    private static final Color GREEN_2 = Color.valueOf("198b22");

    /**
     * Palette 3 has this single colour only and paints all three states with it.
     */
    private static final Color RED_3 = Color.valueOf("FF1000");
    
    private static final Color RED_4 = Color.valueOf("10597a");
    private static final Color YELLOW_4 = Color.valueOf("2c94a6");
    private static final Color GREEN_4 = Color.valueOf("4ccfd9");
    
    /**
     * Sets the hexagon colors from one of the predefined palettes.
     */
    public static void setHexagonsColor(int pref) {
        // Values other than 0 to 4, negatives included, reach the default branch and get palette
        // 0.
        switch (pref) {
        case 0:
            Hexagon.RED.set(RED_0);
            Hexagon.YELLOW.set(YELLOW_0);
            Hexagon.GREEN.set(GREEN_0);
            break;
        case 1:
            Hexagon.RED.set(RED_1);
            Hexagon.YELLOW.set(YELLOW_1);
            Hexagon.GREEN.set(GREEN_1);
            break;
        case 2:
            Hexagon.RED.set(RED_2);
            Hexagon.YELLOW.set(YELLOW_2);
            Hexagon.GREEN.set(GREEN_2);
            break;
        case 3:
            Hexagon.RED.set(RED_3);
            Hexagon.YELLOW.set(RED_3);
            Hexagon.GREEN.set(RED_3);
            break;
        case 4:
            Hexagon.RED.set(RED_4);
            Hexagon.YELLOW.set(YELLOW_4);
            Hexagon.GREEN.set(GREEN_4);
            break;
        default:
            Hexagon.RED.set(RED_0);
            Hexagon.YELLOW.set(YELLOW_0);
            Hexagon.GREEN.set(GREEN_0);
            break;
        }
    }
    
    /**
     * Sets the hexagon colors from the given ARGB/RGB integers.
     */
    public static void setHexagonsColor(int rgbRed, int rgbYellow, int rgbGreen) {
        // The integer is turned into six hex digits because Color.valueOf parses hex strings. The
        // alpha byte is dropped, so a six-digit string yields a fully opaque colour.
        String red = toHexString(rgbRed);
        Hexagon.RED.set(Color.valueOf(red));
        
        String yellow = toHexString(rgbYellow);
        Hexagon.YELLOW.set(Color.valueOf(yellow));
        
        String green = toHexString(rgbGreen);
        Hexagon.GREEN.set(Color.valueOf(green));
    }
    
    /**
     * The six RGB digits of an ARGB or RGB colour, without the alpha byte: 0xFF336699 gives
     * "336699", and 0x0000FF gives "0000ff".
     */
    public static String toHexString(int colour) {
        // The width of eight keeps substring(2) correct for small values. 0x0000FF pads to
        // "000000ff" and gives "0000ff", while unpadded "ff" would give "".
        String hexColour = String.format("%08x", colour);
        // drop the alpha byte
        return hexColour.substring(2);
    }

}
