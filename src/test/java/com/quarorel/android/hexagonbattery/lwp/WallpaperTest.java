/*
 * Starts the live wallpaper service under Robolectric with HeadlessLiveWallpaper's renderer thread
 * and drives it through battery broadcasts, stored preferences and NotificationService calls. It
 * inspects the grid by reading private fields of the wallpaper, HexGrid and Hexagon by reflection.
 * The grid changes on the renderer thread, so each check is posted there through await and runs
 * between two frames, retrying until it holds or 15 s pass. The count 39 that recurs is the
 * default 13 x 6 grid at 50 %: 78 / 100 = 0.78 hexagons per point, times 50.
 */
package com.quarorel.android.hexagonbattery.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarorel.android.hexagonbattery.HexGrid;
import com.quarorel.android.hexagonbattery.Hexagon;
import com.quarorel.android.hexagonbattery.util.Pref;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallpaper, started as Android starts it, with libGDX's renderer replaced by HeadlessLiveWallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private final Application ctx = RuntimeEnvironment.getApplication();
	/**
	 * Set by start(); stop() destroys it after each test so the renderer thread exits and is
	 * joined.
	 */
	private HeadlessLiveWallpaper service;

	@After
	public void stop() {
		if (service != null)
			service.onDestroy();
	}

	private void start() {
		service = Robolectric.buildService(HeadlessLiveWallpaper.class).create().get();
		service.onCreateApplication();
		// An always-true condition returns as soon as the renderer has run one posted runnable, so
		// its loop is running before the test goes on.
		await(() -> true);
	}

	private void battery(int status, int plugged, int level) {
		// EXTRA_SCALE 100 makes EXTRA_LEVEL a percentage.
		ctx.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100));
		// Runs the registered receivers, so the battery state is stored before the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Stores the battery state directly, so the wallpaper's first grid already shows it without a
	 * broadcast.
	 */
	private void discharging(int level) {
		Pref.put(ctx, "BATTERY_STATUS", BatteryManager.BATTERY_STATUS_DISCHARGING);
		Pref.put(ctx, "BATTERY_PLUGGED", 0);
		Pref.put(ctx, "BATTERY_LEVEL", level);
	}

	private HexGrid grid() {
		return (HexGrid) field(service.wallpaper, "grid");
	}

	private static Hexagon[][] cells(HexGrid grid) {
		return (Hexagon[][]) field(grid, "hexGrid");
	}

	private static Object field(Object target, String name) {
		try {
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the condition holds between two frames of the renderer. */
	private static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			CompletableFuture<Boolean> result = new CompletableFuture<>();
			Gdx.app.postRunnable(() -> result.complete(condition.getAsBoolean()));
			try {
				// Each try waits up to 15 s for the renderer to run the runnable; a stalled
				// renderer fails as a wrapped TimeoutException.
				if (result.get(15, TimeUnit.SECONDS))
					return;
				// A short pause between tries lets frames pass while the condition does not yet
				// hold.
				Thread.sleep(5);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	/** Every hexagon that the filter picks passes the test, at the same frame. */
	private void awaitEvery(Predicate<Hexagon> filter, Predicate<Hexagon> test) {
		await(() -> {
			for (Hexagon[] column : cells(grid()))
				for (Hexagon hex : column)
					if (filter.test(hex) && !test.test(hex))
						return false;
			return true;
		});
	}

	private static boolean is(Hexagon hex, TextureRegion sprite, Color color) {
		// The sprite is compared by identity, since HexGrid hands out its own TextureRegion
		// objects, and the colour by equals.
		return field(hex, "region") == sprite && field(hex, "c").equals(color);
	}

	/**
	 * A main hexagon sits at an even column and an even row.
	 */
	private static boolean main(Hexagon hex) {
		return hex.getIndexX() % 2 == 0 && hex.getIndexY() % 2 == 0;
	}

	private static boolean odd(Hexagon hex) {
		return hex.getIndexX() % 2 == 1;
	}

	private int settledCount(int count) {
		await(() -> grid().getVisibleCount() == count);
		try {
			// 300 ms is six steps of STEP_TIME 0.05 s, so any further stepping or overshoot after
			// the count is reached would show in the value read again below.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return grid().getVisibleCount();
	}

	@Test
	public void batteryLevelShowsHexagonsColouredByLevel() {
		Pref.put(ctx, "LEVEL_WARNING", 60);
		start();
		battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 50);

		assertEquals(BatteryManager.BATTERY_STATUS_DISCHARGING, Pref.get(ctx, "BATTERY_STATUS", -1));
		assertEquals(0, Pref.get(ctx, "BATTERY_PLUGGED", -1));
		assertEquals(50, Pref.get(ctx, "BATTERY_LEVEL", -1));
		// 0.78 hexagons per point times 50 % gives 39.
		assertEquals(39, settledCount(39));
		HexGrid grid = grid();
		// 50 % is below LEVEL_WARNING 60, above LEVEL_EMERGENCY 25: yellow, the main hexagons warning
		awaitEvery(Hexagon::isVisible, hex -> field(hex, "c").equals(Hexagon.YELLOW));
		awaitEvery(hex -> hex.isVisible() && main(hex), hex -> field(hex, "region") == grid.getWarningSprite());
		awaitEvery(hex -> hex.isVisible() && odd(hex) && hex.getIndexY() % 2 == 0,
				hex -> field(hex, "region") == grid.getInternalSprite());

		Pref.put(ctx, "SHOW_EMPTY", 1);
		// Takes effect without SETTINGS_CHANGED: the hidden hexagons turn to the empty sprite in
		// grey.
		awaitEvery(Hexagon::isInvisible, hex -> is(hex, grid.getEmptySprite(), Hexagon.GREY));
	}

	@Test
	public void chargingShowsEveryHexagonAndUnpluggingRestartsTheGrid() {
		start();
		battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 50);
		// Plugged in or charging makes the target 100 %, so every hexagon is shown.
		await(() -> grid().isFull());
		HexGrid grid = grid();
		awaitEvery(hex -> odd(hex) && hex.getIndexY() % 2 == 0, hex -> field(hex, "region") == grid.getExternalAcSprite());
		awaitEvery(hex -> odd(hex) && hex.getIndexY() % 2 == 1, hex -> field(hex, "region") == grid.getEnergySupplySprite());

		battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 50);
		// stepping down alone would never pass below 39: the grid started again from one hexagon
		await(() -> grid().getVisibleCount() < 39);
		assertEquals(39, settledCount(39));
		// render() cleared the flag after it restarted the grid.
		assertEquals(0, Pref.get(ctx, "JUST_DISCONNECTED", -1));
	}

	/** Every shown hexagon has a shown neighbour, unless it is the only one. */
	private boolean joined() {
		if (grid().getVisibleCount() < 2)
			return true;
		for (Hexagon[] column : cells(grid()))
			for (Hexagon hex : column)
				if (hex.isVisible() && !grid().getNeighbors(hex).select(Hexagon::isVisible).iterator().hasNext())
					return false;
		return true;
	}

	@Test
	public void patternsFillFromANeighbourAndByLayer() {
		discharging(50);
		Pref.put(ctx, "PATTERN", 1);
		start();
		Hexagon[][] cells = cells(grid());
		assertTrue(joined());

		// a restart refills from one hexagon, each next one beside a shown one
		Pref.put(ctx, "JUST_DISCONNECTED", 1);
		await(() -> grid().getVisibleCount() < 39);
		// Records a split seen at any frame of the refill, since await keeps evaluating until the
		// count is back at 39.
		AtomicBoolean apart = new AtomicBoolean();
		await(() -> {
			if (!joined())
				apart.set(true);
			return grid().getVisibleCount() == 39;
		});
		assertFalse(apart.get());

		Pref.put(ctx, "PATTERN", 2);
		Wallpaper.SETTINGS_CHANGED = true;
		// A new cells array shows that makeGrid built a new grid, and the cleared flag shows that
		// render() has taken the change.
		await(() -> cells(grid()) != cells && !Wallpaper.SETTINGS_CHANGED);
		// 39 of 13 x 6: the three lowest rows whole
		for (Hexagon[] column : cells(grid()))
			for (Hexagon hex : column)
				assertEquals(hex.getIndexY() < 3, hex.isVisible());
	}

	@Test
	public void settingsFileIsMovedIntoThePreferences() throws Exception {
		File file = new File(System.getProperty("user.home"), ".hexagon_lwp_settings");
		// ANIMATION_DURATION is expected under SMS_REACTION_LENGTH, and the boolean true is
		// expected as 1.
		Files.write(file.toPath(), "{COLOR:3,GRID_W:9,ANIMATION_DURATION:30000,PURCHASED_NOTIFICATION_REACTION:true}".getBytes());
		start();

		assertEquals(3, Pref.get(ctx, "COLOR", -1));
		assertEquals(9, Pref.get(ctx, "GRID_W", -1));
		// GRID_H is not in the file, yet 6 is expected to be stored.
		assertEquals(6, Pref.get(ctx, "GRID_H", -1));
		assertEquals(30000L, (long) Pref.get(ctx, "SMS_REACTION_LENGTH", 0L));
		assertEquals(1, Pref.get(ctx, "PURCHASED_NOTIFICATION_REACTION", -1));
		// The file is deleted once its values are moved.
		assertFalse(file.exists());
	}

	@Test
	public void withoutASettingsFileNothingChanges() {
		start();
		// Starting without the file writes nothing at all, not even defaults.
		assertTrue(ctx.getSharedPreferences("hexagon_battery_lwp", 0).getAll().isEmpty());
	}

	private StatusBarNotification notification(String packageName) {
		// The package name is used both as the package and as the op package.
		return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, new Notification(),
				Process.myUserHandle(), null, 0);
	}

	@Test
	public void notificationShowsMessageSpritesUntilRemoved() {
		discharging(50);
		Pref.put(ctx, "NOTIFICATION_ANIMATION", 1);
		Pref.put(ctx, "SMS_REACTION_LENGTH", 60000L);
		start();
		NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();
		long before = System.currentTimeMillis();
		listener.onNotificationPosted(notification("com.example.chat"));

		long end = Pref.get(ctx, "LAST_RECEIVED_SMS", 0L);
		// The end time is the post time plus SMS_REACTION_LENGTH, bounded by the clock read before
		// and after the call.
		assertTrue(end >= before + 60000 && end <= System.currentTimeMillis() + 60000);
		HexGrid grid = grid();
		// During the reaction, the visible hexagons in odd columns show the message sprite in red.
		awaitEvery(hex -> hex.isVisible() && odd(hex), hex -> is(hex, grid.getMessageSprite(), Hexagon.RED));

		listener.onNotificationRemoved(notification("com.example.chat"));
		assertEquals(0L, (long) Pref.get(ctx, "LAST_RECEIVED_SMS", -1L));
		// Removing the notification restarts the grid from one hexagon, so the count drops below
		// 39.
		await(() -> grid().getVisibleCount() < 39);
		awaitEvery(hex -> hex.isVisible() && odd(hex) && hex.getIndexY() % 2 == 0,
				hex -> field(hex, "region") == grid.getInternalSprite());
	}

	@Test
	public void reactionEndsOnceItsEndTimePasses() {
		discharging(50);
		Pref.put(ctx, "NOTIFICATION_ANIMATION", 1);
		start();
		settledCount(39);
		// An end time 200 ms ahead: once it passes, render() sets it to 0 and sets
		// JUST_DISCONNECTED, which restarts the grid.
		Pref.put(ctx, "LAST_RECEIVED_SMS", System.currentTimeMillis() + 200);

		await(() -> Pref.get(ctx, "LAST_RECEIVED_SMS", -1L) == 0);
		await(() -> grid().getVisibleCount() < 39);
	}

	@Test
	public void ignoredPackagesAndADisabledReactionStoreNothing() {
		NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();
		// Posted while NOTIFICATION_ANIMATION is still unset; the next post comes after it is
		// enabled, but from a package that is expected to be ignored.
		listener.onNotificationPosted(notification("com.example.chat"));
		Pref.put(ctx, "NOTIFICATION_ANIMATION", 1);
		listener.onNotificationPosted(notification("com.android.vending"));

		assertEquals(0L, (long) Pref.get(ctx, "LAST_RECEIVED_SMS", 0L));
	}

	@Test
	public void changedSettingsAreAppliedAtTheNextFrame() {
		start();
		Pref.put(ctx, "GRID_W", 9);
		Pref.put(ctx, "GRID_H", 4);
		Pref.put(ctx, "CUSTOM_COLORS", 1);
		Pref.put(ctx, "COLOR_CUSTOM_RED", 0xFF112233);
		Pref.put(ctx, "COLOR_CUSTOM_YELLOW", 0xFF445566);
		// a plain RGB colour, no alpha byte
		Pref.put(ctx, "COLOR_CUSTOM_GREEN", 0x0000FF);
		Pref.put(ctx, "HEX_TYPE", 1);
		Wallpaper.SETTINGS_CHANGED = true;

		// Waits for both the cleared flag and the 9 columns, so the check runs after applySettings
		// has rebuilt the grid.
		await(() -> !Wallpaper.SETTINGS_CHANGED && cells(grid()).length == 9);
		assertEquals(4, cells(grid())[0].length);
		// The Hexagon colours are static fields, set by Colors.setHexagonsColor in applySettings.
		assertEquals(Color.valueOf("112233"), Hexagon.RED);
		assertEquals(Color.valueOf("445566"), Hexagon.YELLOW);
		assertEquals(Color.valueOf("0000ff"), Hexagon.GREEN);
		FileTextureData art = (FileTextureData) grid().getMessageSprite().getTexture().getTextureData();
		// HEX_TYPE 1 loads the textures from the hex1/ folder.
		assertEquals("hex1/message.png", art.getFileHandle().path());
	}
}
