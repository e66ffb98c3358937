package com.quarorel.android.hexagonbattery.lwp;

import android.content.Context;
import android.graphics.Color;
import android.os.BatteryManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarorel.android.hexagonbattery.Colors;
import com.quarorel.android.hexagonbattery.HexGrid;
import com.quarorel.android.hexagonbattery.Hexagon;
import com.quarorel.android.hexagonbattery.util.Pref;

/** The libGDX side of the wallpaper: draws the grid of hexagons that shows the battery. */
public class Wallpaper implements ApplicationListener {

	/** A flat-topped hexagon of side 128: each pointed end is HEX_H wide, and HEX_R is half its height. */
	public static final float HEX_H = 64f;
	public static final float HEX_R = (float) (64 * Math.sqrt(3));

	/** Where the first hexagon is drawn, so that the grid shows whole and centred on the screen. */
	public static float SCREEN_OFFSET_X;
	public static float SCREEN_OFFSET_Y;

	/** Set by the settings screen: the stored settings are applied at the next frame. */
	public static volatile boolean SETTINGS_CHANGED = false;

	/** Seconds between two hexagons shown or hidden on the way to the target. */
	private static final float STEP_TIME = 0.05f;

	/** The sprites of a hexagon type, in assets/hex<HEX_TYPE>/ */
	private static final String[] SPRITES = { "empty", "emergency", "warning", "energy_supply",
			"external_ac", "external_usb", "internal", "message" };

	private final Context ctx;
	private final Texture[] textures = new Texture[SPRITES.length];
	private SpriteBatch batch;
	private OrthographicCamera camera;
	private HexGrid grid;
	private int screenWidth;
	private int screenHeight;
	private float hexagonsPerPoint;
	private float stepTime;

	public Wallpaper(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		camera = new OrthographicCamera();
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		applySettings();
	}

	@Override
	public void resize(int width, int height) {
		// create() has already made the grid for the screen's size
		if (width == screenWidth && height == screenHeight)
			return;
		screenWidth = width;
		screenHeight = height;
		makeGrid();
	}

	@Override
	public void render() {
		if (SETTINGS_CHANGED) {
			SETTINGS_CHANGED = false;
			applySettings();
		}

		// once its end time has passed, the notification reaction ends as NotificationService.onNotificationRemoved ends it
		long reactionEnd = Pref.get(ctx, "LAST_RECEIVED_SMS", 0L);
		if (reactionEnd > 0 && reactionEnd < System.currentTimeMillis()) {
			Pref.put(ctx, "LAST_RECEIVED_SMS", 0L);
			Pref.put(ctx, "JUST_DISCONNECTED", 1);
		}

		if (Pref.get(ctx, "JUST_DISCONNECTED", 0) == 1) {
			Pref.put(ctx, "JUST_DISCONNECTED", 0);
			grid.clear();
			grid.showStartingHexagon();
		}

		float delta = Gdx.graphics.getDeltaTime();
		stepTime += delta;
		if (stepTime >= STEP_TIME) {
			stepTime = 0;
			// toward the count that alignHexagons gives for the target
			grid.stepHexagons((int) (hexagonsPerPoint * targetPercent()) - grid.getVisibleCount());
		}

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		grid.draw(batch, delta);
		batch.end();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		batch.dispose();
		for (Texture texture : textures)
			texture.dispose();
	}

	/** Colours, sprites and grid from the stored settings. */
	private void applySettings() {
		if (Pref.get(ctx, "CUSTOM_COLORS", 0) > 0)
			Colors.setHexagonsColor(Pref.get(ctx, "COLOR_CUSTOM_RED", Color.RED),
					Pref.get(ctx, "COLOR_CUSTOM_YELLOW", Color.YELLOW), Pref.get(ctx, "COLOR_CUSTOM_GREEN", Color.GREEN));
		else
			Colors.setHexagonsColor(Pref.get(ctx, "COLOR", 1));

		String type = "hex" + Pref.get(ctx, "HEX_TYPE", 0) + "/";
		for (int i = 0; i < SPRITES.length; i++) {
			if (textures[i] != null)
				textures[i].dispose();
			textures[i] = new Texture(Gdx.files.internal(type + SPRITES[i] + ".png"));
		}
		makeGrid();
	}

	/** A new grid of GRID_W x GRID_H hexagons, whole and centred on the screen, showing the target at once. */
	private void makeGrid() {
		int gridW = Pref.get(ctx, "GRID_W", 13);
		int gridH = Pref.get(ctx, "GRID_H", 6);
		// the bounds of the hexagons' squares, the odd columns shifted down by HEX_R
		float width = gridW * (HEX_H + 128) + HEX_H;
		float height = (2 * gridH - 1) * HEX_R + 2 * HEX_H + 128;
		float scale = Math.max(width / screenWidth, height / screenHeight);
		camera.setToOrtho(false, screenWidth * scale, screenHeight * scale);
		SCREEN_OFFSET_X = (camera.viewportWidth - width) / 2;
		SCREEN_OFFSET_Y = (camera.viewportHeight - height) / 2;

		grid = new HexGrid(ctx);
		grid.setEmptySprite(new TextureRegion(textures[0]));
		grid.setEmergencySprite(new TextureRegion(textures[1]));
		grid.setWarningSprite(new TextureRegion(textures[2]));
		grid.setEnergySupplySprite(new TextureRegion(textures[3]));
		grid.setExternalAcSprite(new TextureRegion(textures[4]));
		grid.setExternalUsbSprite(new TextureRegion(textures[5]));
		grid.setInternalSprite(new TextureRegion(textures[6]));
		grid.setMessageSprite(new TextureRegion(textures[7]));
		for (int i = 0; i < gridW; i++)
			for (int j = 0; j < gridH; j++)
				grid.add(new Hexagon(grid, i, j));
		grid.clear();
		hexagonsPerPoint = (float) (gridW * gridH) / 100;
		grid.alignHexagons(targetPercent());
	}

	/** 100 % while charging ('full colour' in Hexagon), else the battery level. */
	private int targetPercent() {
		int status = Pref.get(ctx, "BATTERY_STATUS", 0);
		if (Pref.get(ctx, "BATTERY_PLUGGED", 0) > 0 || status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL)
			return 100;
		return Pref.get(ctx, "BATTERY_LEVEL", 0);
	}
}
