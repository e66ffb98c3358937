package com.quarorel.android.hexagonbattery;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.quarorel.android.hexagonbattery.util.Pref;

/**
 * After clear(), every hexagon is in exactly one of visibleHexagons or invisibleHexagons.
 * borderHexagons is rebuilt from the border flags of the invisible ones by calculateBorder().
 */
public class HexGrid {

    private int gridW, gridH;
    private int hexagons;
    /**
     * Hexagons per percentage point, e.g. 13 x 6 = 78 hexagons gives 0.78.
     */
    private float hexagonsPerPoint;
    private final Hexagon[][] hexGrid;

    private final Array<Hexagon> visibleHexagons;
    private final Array<Hexagon> invisibleHexagons;
    private final Array<Hexagon> neighborHexagons;
    private final Array<Hexagon> borderHexagons;
    private final Array<Hexagon> rowHexagons;
    
    private TextureRegion messageSprite;
    private TextureRegion emergencySprite;
    private TextureRegion warningSprite;
    private TextureRegion energySupplySprite;
    private TextureRegion externalAcSprite;
    private TextureRegion externalUsbSprite;
    private TextureRegion emptySprite;
    private TextureRegion internalSprite;
    
    private Context ctx;
    
    public Context getCtx() {
        return ctx;
    }

    /**
     * Hexagonal grid manager, holds a two-dimensional map of {@link Hexagon} that indicates a hexagonal grid.
     * 
     * <p>This is <strong>not</strong> a {@link Group} and does not implement any {@link Actor}: you have to call
     * {@link Hexagon#draw(SpriteBatch)} and manage the SpriteBatch by yourself (i.e. set clipping).
     */
    public HexGrid(Context ctx) {
        this.ctx = ctx;
        gridW = Pref.get(ctx, "GRID_W", 13);
        gridH = Pref.get(ctx, "GRID_H", 6);
        hexagons = gridW * gridH;
        hexagonsPerPoint = (float) hexagons / 100;
        // Indexed [x][y]. draw() and clear() dereference every cell, so add() must have filled all
        // of them first.
        hexGrid = new Hexagon[gridW][gridH];

        // Unordered arrays: removeValue may move elements, so order carries no meaning here. The
        // capacities are only initial sizes.
        visibleHexagons = new Array<Hexagon>(false, hexagons);
        invisibleHexagons = new Array<Hexagon>(false, hexagons);
        rowHexagons = new Array<Hexagon>(false, gridW);
        borderHexagons = new Array<Hexagon>(false, hexagons / 2);
        // A hexagon has at most six neighbors.
        neighborHexagons = new Array<Hexagon>(false, 6);
    }
    
    /**
     * Returns true if all the {@link Hexagon} of the grid have been set visible. False otherwise.
     */
    public boolean isFull() {
        return visibleHexagons.size == hexagons;
    }

    /**
     * Returns true if none of the {@link Hexagon} of the grid have been set visible. False otherwise.
     */
    public boolean isEmpty() {
        return visibleHexagons.size == 0;
    }

    /**
     * The number of visible {@link Hexagon}s.
     */
    public int getVisibleCount() {
        return visibleHexagons.size;
    }

    /**
     * The battery charge percentage in float.
     */
    public float getFilledPercent() {
        // With 78 hexagons, 39 visible / 0.78 gives 50.
        return visibleHexagons.size / hexagonsPerPoint;
    }

    /**
     * Texture for empty hexagons.
     */
    public TextureRegion getEmptySprite() {
        return emptySprite;
    }

    public void setEmptySprite(TextureRegion emptySprite) {
        this.emptySprite = emptySprite;
    }

    public TextureRegion getEmergencySprite() {
        return emergencySprite;
    }

    public void setEmergencySprite(TextureRegion emergencySprite) {
        this.emergencySprite = emergencySprite;
    }

    public TextureRegion getEnergySupplySprite() {
        return energySupplySprite;
    }

    public void setEnergySupplySprite(TextureRegion energySupplySprite) {
        this.energySupplySprite = energySupplySprite;
    }

    public TextureRegion getExternalAcSprite() {
        return externalAcSprite;
    }

    public void setExternalAcSprite(TextureRegion externalAcSprite) {
        this.externalAcSprite = externalAcSprite;
    }

    public TextureRegion getExternalUsbSprite() {
        return externalUsbSprite;
    }

    public void setExternalUsbSprite(TextureRegion externalUsbSprite) {
        this.externalUsbSprite = externalUsbSprite;
    }

    public TextureRegion getInternalSprite() {
        return internalSprite;
    }

    public void setInternalSprite(TextureRegion internalSprite) {
        this.internalSprite = internalSprite;
    }

    public TextureRegion getMessageSprite() {
        return messageSprite;
    }

    public void setMessageSprite(TextureRegion messageSprite) {
        this.messageSprite = messageSprite;
    }

    public TextureRegion getWarningSprite() {
        return warningSprite;
    }

    public void setWarningSprite(TextureRegion warningSprite) {
        this.warningSprite = warningSprite;
    }

    /**
     * Draws every {@link Hexagon} in the grid. Must be called while inside {@link SpriteBatch#begin()} and
     * {@link SpriteBatch#end()}.
     */
    public void draw(SpriteBatch batch, float delta) {
        Hexagon hex;
        for (int i = 0; i < gridW; i++) {
            for (int j = 0; j < gridH; j++) {
                hex = hexGrid[i][j];
                hex.update(delta);
                hex.draw(batch);
            }
        }
    }

    /**
     * Clears the grid by hiding every {@link Hexagon}, none of them a border one.
     */
    public void clear() {
        visibleHexagons.clear();
        invisibleHexagons.clear();
        borderHexagons.clear();
        Hexagon hex;
        for (int i = 0; i < gridW; i++) {
            for (int j = 0; j < gridH; j++) {
                hex = hexGrid[i][j];
                hex.setVisible(false);
                hex.setBorder(false);
                invisibleHexagons.add(hex);
            }
        }
    }

    /**
     * Adds a {@link Hexagon} to the grid, setting its position. The {@link Hexagon} must have already set its X-Y
     * index.
     */
    public void add(Hexagon aHexagon) {
        int indexX = aHexagon.getIndexX();
        int indexY = aHexagon.getIndexY();
        // Only negative indexes are rejected here; an index past the grid size fails on the array
        // access below.
        if (indexX < 0 || indexY < 0) {
            throw new IllegalStateException("an Hexagon must have an X and Y index.");
        }
        hexGrid[indexX][indexY] = aHexagon;
    }

    /**
     * Show or hide hexagons to include the percentage specified in the parameter.
     * 
     * @param percent The percentage of visible {@link Hexagon}s.
     */
    public void alignHexagons(int percent) {
        if (visibleHexagons == null)
            return;
        // Truncated toward zero: 0.78 * 20 = 15.6 gives 15 hexagons.
        int desired = (int) (hexagonsPerPoint * percent);
        if (visibleHexagons.size == desired)
            return;
        // Each pass changes the visible count by one, so these loops end only while PATTERN is 0,
        // 1 or 2 and desired lies between 0 and the grid size. PATTERN is read again on every
        // pass.
        while (visibleHexagons.size > desired) {
            if (Pref.get(ctx, "PATTERN", 0) == 2)
                hideLayerHexagon();
            else
                hideRandomHexagon();
        }
        while (visibleHexagons.size < desired) {
            if (Pref.get(ctx, "PATTERN", 0) == 0)
                showRandomHexagon();
            else if (Pref.get(ctx, "PATTERN", 0) == 1)
                showNeighborHexagon();
            else if (Pref.get(ctx, "PATTERN", 0) == 2)
                showLayerHexagon();
        }
    }

    /**
     * Shows or hides a single hexagon in the direction of the specified step.
     */
    public void stepHexagons(int step) {
        if (step == 0)
            return;
        if (visibleHexagons == null)
            return;
        // Only the sign of step matters: at most one hexagon is shown or hidden per call, so a
        // step of 5 still shows a single hexagon.
        int desired = visibleHexagons.size + step;
        // PATTERN 1 hides randomly; only showing follows neighbors.
        if (visibleHexagons.size > desired) {
            if (Pref.get(ctx, "PATTERN", 0) == 0)
                hideRandomHexagon();
            else if (Pref.get(ctx, "PATTERN", 0) == 1)
                hideRandomHexagon();
            else if (Pref.get(ctx, "PATTERN", 0) == 2)
                hideLayerHexagon();
        }
        if (visibleHexagons.size < desired) {
            if (Pref.get(ctx, "PATTERN", 0) == 0)
                showRandomHexagon();
            else if (Pref.get(ctx, "PATTERN", 0) == 1)
                showNeighborHexagon();
            else if (Pref.get(ctx, "PATTERN", 0) == 2)
                showLayerHexagon();
        }
    }

    /**
     * Returns the {@link Array} of neighbors of the specified {@link Hexagon}. The array is owned by this HexGrid and its contents
     * are modified in every call to this method.
     */
    public Array<Hexagon> getNeighbors(Hexagon target) {
        return getNeighbors(target.getIndexX(), target.getIndexY());
    }

    /**
     * Returns the {@link Array} of neighbors of the specified {@link Hexagon} position. The array is owned by this HexGrid and its
     * contents are modified in every call to this method.
     */
    public Array<Hexagon> getNeighbors(int i, int j) {
        // Columns are offset. An even column's diagonal neighbors are in row j - 1, an odd
        // column's are in row j + 1. Corner 0,0 therefore has only two neighbors: 1,0 and 0,1.
        // Callers must finish reading the returned shared array before the next call.
        neighborHexagons.clear();
        if (i % 2 == 0) {
            if (j > 0) {
                if (i > 0)
                    neighborHexagons.add(hexGrid[i - 1][j - 1]);
                if (i < gridW - 1)
                    neighborHexagons.add(hexGrid[i + 1][j - 1]);
            }
        } else {
            if (j < gridH - 1) {
                if (i > 0)
                    neighborHexagons.add(hexGrid[i - 1][j + 1]);
                if (i < gridW - 1)
                    neighborHexagons.add(hexGrid[i + 1][j + 1]);
            }
        }
        if (i > 0)
            neighborHexagons.add(hexGrid[i - 1][j]);
        if (j > 0)
            neighborHexagons.add(hexGrid[i][j - 1]);
        if (i < gridW - 1)
            neighborHexagons.add(hexGrid[i + 1][j]);
        if (j < gridH - 1)
            neighborHexagons.add(hexGrid[i][j + 1]);
        return neighborHexagons;
    }

    /**
     * Shows the corner {@link Hexagon} at index 0,0.
     */
    public void showCornerHexagon() {
        Hexagon hex = hexGrid[0][0];
        hex.setBorder(false);
        hex.setVisible(true);
        visibleHexagons.add(hex);
        invisibleHexagons.removeValue(hex, true);
        // The result is read through the neighborHexagons field below, not the return value.
        getNeighbors(hex);

        // Showing a hexagon can only add border status, so only its invisible neighbors need their
        // flag set before the border list is rebuilt.
        int i = neighborHexagons.size;
        while (--i >= 0) {
            Hexagon current = neighborHexagons.get(i);
            if (current.isInvisible())
                current.setBorder(true);
        }
        calculateBorder();
    }

    /**
     * Shows a starting {@link Hexagon}.
     */
    public void showStartingHexagon() {
        // The grid size is read from preferences again, so these indexes match the arrays only
        // while the preferences still hold the values the constructor read.
        Hexagon hex = null;
        if (Pref.get(ctx, "PATTERN", 0) == 0) {
            // This expects clear() to have filled invisibleHexagons beforehand.
            hex = invisibleHexagons.random();
        } else if (Pref.get(ctx, "PATTERN", 0) == 1) {
            int y = MathUtils.random(0, Pref.get(ctx, "GRID_H", 6) - 1);
            hex = hexGrid[0][y];
        } else if (Pref.get(ctx, "PATTERN", 0) == 2) {
            int x = MathUtils.random(0, Pref.get(ctx, "GRID_W", 13) - 1);
            hex = hexGrid[x][0];
        }
        hex.setBorder(false);
        hex.setVisible(true);
        visibleHexagons.add(hex);
        invisibleHexagons.removeValue(hex, true);
        getNeighbors(hex);

        int i = neighborHexagons.size;
        while (--i >= 0) {
            Hexagon current = neighborHexagons.get(i);
            if (current.isInvisible())
                current.setBorder(true);
        }
        calculateBorder();
    }

    /**
     * Shows a random {@link Hexagon} in the grid.
     */
    public void showRandomHexagon() {
        if (invisibleHexagons.size == 0)
            return;
        Hexagon hex = invisibleHexagons.random();
        hex.setBorder(false);
        hex.setVisible(true);
        visibleHexagons.add(hex);
        invisibleHexagons.removeValue(hex, true);
        getNeighbors(hex);

        int i = neighborHexagons.size;
        while (--i >= 0) {
            Hexagon current = neighborHexagons.get(i);
            if (current.isInvisible())
                current.setBorder(true);
        }
        calculateBorder();
    }

    /**
     * Shows a (random) neighbor {@link Hexagon} of a visible {@link Hexagon}.
     */
    public void showNeighborHexagon() {
        if (invisibleHexagons.size == 0)
            return;
        Hexagon hex;
        // Falls back to any invisible hexagon when nothing borders a visible one, e.g. right after
        // clear().
        if (borderHexagons.size == 0)
            hex = invisibleHexagons.random();
        else
            hex = borderHexagons.random();
        hex.setBorder(false);
        hex.setVisible(true);
        visibleHexagons.add(hex);
        invisibleHexagons.removeValue(hex, true);
        getNeighbors(hex);

        int i = neighborHexagons.size;
        while (--i >= 0) {
            Hexagon current = neighborHexagons.get(i);
            if (current.isInvisible())
                current.setBorder(true);
        }
        calculateBorder();
    }

    /**
     * Shows all the neighbor {@link Hexagon}s of the visible {@link Hexagon}s.
     */
    public void showAllNeighborHexagons() {
        if (invisibleHexagons.size == 0)
            return;
        Hexagon hex;

        // The border list stays unchanged until calculateBorder() at the end, so both loops walk
        // the same hexagons.
        int i = borderHexagons.size;
        while (--i >= 0) {
            hex = borderHexagons.get(i);
            hex.setBorder(false);
            hex.setVisible(true);
            visibleHexagons.add(hex);
            invisibleHexagons.removeValue(hex, true);
        }

        // This runs only after every border hexagon has been shown, so a neighbor shown in the
        // first loop fails isInvisible() and is not flagged again.
        i = borderHexagons.size;
        while (--i >= 0) {
            getNeighbors(borderHexagons.get(i));
            int h = neighborHexagons.size;
            while (--h >= 0) {
                Hexagon current = neighborHexagons.get(h);
                if (current.isInvisible())
                    current.setBorder(true);
            }
        }
        calculateBorder();
    }

    /**
     * Shows a random invisible {@link Hexagon} of the lowest-index row that still has invisible ones.
     */
    public void showLayerHexagon() {
        if (invisibleHexagons.size == 0)
            return;
        Hexagon hex = null;
        // Rows are scanned from index 0 upward. The first row with an invisible hexagon supplies a
        // random one, so rows fill in index order.
        for (int i = 0; i < Pref.get(ctx, "GRID_H", 6); i++) {
            rowHexagons.clear();
            boolean empty = true;
            for (int j = Pref.get(ctx, "GRID_W", 13); --j >= 0;) {
                hex = hexGrid[j][i];
                if (hex.isInvisible()) {
                    rowHexagons.add(hex);
                    empty = false;
                }
            }
            if (!empty) {
                hex = rowHexagons.random();
                break;
            }
        }
        // hex is not null here because invisibleHexagons is non-empty, so at least one row had an
        // invisible hexagon.
        hex.setBorder(false);
        hex.setVisible(true);
        visibleHexagons.add(hex);
        invisibleHexagons.removeValue(hex, true);
        getNeighbors(hex);

        int i = neighborHexagons.size;
        while (--i >= 0) {
            Hexagon current = neighborHexagons.get(i);
            if (current.isInvisible())
                current.setBorder(true);
        }
        calculateBorder();
    }

    /**
     * Hides a random {@link Hexagon}.
     */
    public void hideRandomHexagon() {
        if (visibleHexagons.size == 0)
            return;
        Hexagon hex = visibleHexagons.random();
        hex.setVisible(false);
        invisibleHexagons.add(hex);
        visibleHexagons.removeValue(hex, true);

        // Hiding can remove the only visible neighbor of other invisible hexagons, so every border
        // flag is recomputed instead of only the hidden hexagon's neighbors.
        int i = invisibleHexagons.size;
        while (--i >= 0) {
            Hexagon current = invisibleHexagons.get(i);
            current.setBorder(false);
            getNeighbors(current);
            int h = neighborHexagons.size;
            while (--h >= 0) {
                if (neighborHexagons.get(h).isVisible()) {
                    current.setBorder(true);
                    break;
                }
            }
        }
        calculateBorder();
    }

    /**
     * Hides a random visible {@link Hexagon} of the highest-index row that still has visible ones.
     */
    public void hideLayerHexagon() {
        if (visibleHexagons.size == 0)
            return;
        Hexagon hex = null;
        // Rows are scanned from the highest index down, the mirror of showLayerHexagon(), so rows
        // empty in reverse order of filling.
        for (int i = Pref.get(ctx, "GRID_H", 6); --i >= 0;) {
            rowHexagons.clear();
            boolean empty = true;
            for (int j = Pref.get(ctx, "GRID_W", 13); --j >= 0;) {
                hex = hexGrid[j][i];
                if (hex.isVisible()) {
                    rowHexagons.add(hex);
                    empty = false;
                }
            }
            if (!empty) {
                hex = rowHexagons.random();
                break;
            }
        }
        hex.setVisible(false);
        invisibleHexagons.add(hex);
        visibleHexagons.removeValue(hex, true);

        int i = invisibleHexagons.size;
        while (--i >= 0) {
            Hexagon current = invisibleHexagons.get(i);
            current.setBorder(false);
            getNeighbors(current);
            int h = neighborHexagons.size;
            while (--h >= 0) {
                if (neighborHexagons.get(h).isVisible()) {
                    current.setBorder(true);
                    break;
                }
            }
        }
        calculateBorder();
    }

    /**
     * Calculates which {@link Hexagon} are invisible and have at least one {@link Hexagon} in their neighborhood visible.
     */
    private void calculateBorder() {
        // The list is rebuilt only from flags, so every flag must be up to date before this runs.
        borderHexagons.clear();
        int z = invisibleHexagons.size;
        while (--z >= 0) {
            Hexagon hex = invisibleHexagons.get(z);
            if (hex.isBorder()) {
                borderHexagons.add(hex);
            }
        }
    }

}
