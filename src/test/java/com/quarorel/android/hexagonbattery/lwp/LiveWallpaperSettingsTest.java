/*
 * Drives the settings activity under Robolectric and checks that its controls map to preference
 * keys in both directions. On opening, the controls show the stored values. Changing a control
 * writes its value, and the spinners also raise Wallpaper.SETTINGS_CHANGED. It also covers the two
 * linked level bars, the buttons that start the picker and the store, and the paid notification
 * reaction with its access dialog.
 */
package com.quarorel.android.hexagonbattery.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarorel.android.hexagonbattery.R;
import com.quarorel.android.hexagonbattery.util.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {

	private final Application ctx = RuntimeEnvironment.getApplication();

	private LiveWallpaperSettings open() {
		return Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
	}

	/**
	 * Each colour ball has a GradientDrawable background, and its default colour is the colour the
	 * ball shows.
	 */
	private static int ballColor(LiveWallpaperSettings screen, int id) {
		return ((GradientDrawable) screen.findViewById(id).getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void showsTheStoredSettings() {
		Pref.put(ctx, "HEX_TYPE", 1);
		Pref.put(ctx, "GRID_W", 15);
		Pref.put(ctx, "GRID_H", 4);
		Pref.put(ctx, "COLOR", 3);
		Pref.put(ctx, "PATTERN", 2);
		Pref.put(ctx, "SMS_REACTION_LENGTH", 30000L);
		Pref.put(ctx, "LEVEL_WARNING", 60);
		Pref.put(ctx, "LEVEL_EMERGENCY", 20);
		Pref.put(ctx, "SHOW_EMPTY", 1);
		Pref.put(ctx, "CUSTOM_COLORS", 1);
		Pref.put(ctx, "COLOR_CUSTOM_GREEN", 0xFF123456);
		Pref.put(ctx, "COLOR_CUSTOM_YELLOW", 0xFF654321);
		LiveWallpaperSettings screen = open();

		int[] spinners = { R.id.typeSpinner, R.id.gridWidthSpinner, R.id.gridHeightSpinner, R.id.colorSpinner, R.id.patternSpinner, R.id.smsSpinner };
		// Positions follow Const. HEX_TYPE 1 is position 1. GRID_W 15 is (15 - 7) / 2 = 4. GRID_H
		// 4 is 4 - 3 = 1. COLOR 3 and PATTERN 2 keep their values. SMS length 30000 is 30000 /
		// 10000 - 1 = 2.
		int[] positions = { 1, 4, 1, 3, 2, 2 };
		for (int i = 0; i < spinners.length; i++)
			assertEquals(positions[i], ((Spinner) screen.findViewById(spinners[i])).getSelectedItemPosition());
		// The bars move in steps of 5 %, so 60 % is progress 12 and 20 % is progress 4.
		assertEquals(12, ((SeekBar) screen.findViewById(R.id.warningSeekBar)).getProgress());
		assertEquals("60%", ((TextView) screen.findViewById(R.id.warningLabel)).getText().toString());
		assertEquals(4, ((SeekBar) screen.findViewById(R.id.emergencySeekBar)).getProgress());
		assertEquals("20%", ((TextView) screen.findViewById(R.id.emergencyLabel)).getText().toString());
		assertTrue(((CheckBox) screen.findViewById(R.id.showEmptyCheckBox)).isChecked());
		assertTrue(((CheckBox) screen.findViewById(R.id.customColorCheckBox)).isChecked());
		assertFalse(((CheckBox) screen.findViewById(R.id.notificationsCheckBox)).isChecked());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.customColorBlock).getVisibility());
		// While custom colours are on, the preset colour spinner is disabled.
		assertFalse(screen.findViewById(R.id.colorSpinner).isEnabled());
		assertEquals(View.GONE, screen.findViewById(R.id.reactionDurationBlock).getVisibility());
		assertEquals(0xFF123456, ballColor(screen, R.id.customColorGreenBall));
		assertEquals(0xFF654321, ballColor(screen, R.id.customColorYellowBall));
		// No red was stored, so the red ball shows 0xFFFF0000, the Color.RED default that
		// Wallpaper.applySettings also uses.
		assertEquals(0xFFFF0000, ballColor(screen, R.id.customColorRedBall));
	}

	@Test
	public void eachControlStoresItsValue() {
		LiveWallpaperSettings screen = open();
		int[] spinners = { R.id.typeSpinner, R.id.gridWidthSpinner, R.id.gridHeightSpinner, R.id.colorSpinner, R.id.patternSpinner };
		String[] keys = { "HEX_TYPE", "GRID_W", "GRID_H", "COLOR", "PATTERN" };
		int[] values = { 1, 9, 3, 0, 1 };
		// Positions become stored values through Const. GRID_W position 1 is 7 + 2 = 9, and GRID_H
		// position 0 is 3. The other spinners store their position as it is.
		int[] positions = { 1, 1, 0, 0, 1 };
		for (int i = 0; i < spinners.length; i++) {
			// Cleared on each pass, so every spinner is shown to raise the flag by itself.
			Wallpaper.SETTINGS_CHANGED = false;
			((Spinner) screen.findViewById(spinners[i])).setSelection(positions[i]);
			// A spinner reports its selection through a posted callback, so the main looper must
			// run before the preference is written.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(keys[i], values[i], Pref.get(ctx, keys[i], -1));
			assertTrue(Wallpaper.SETTINGS_CHANGED);
		}
		((Spinner) screen.findViewById(R.id.smsSpinner)).setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60000L, (long) Pref.get(ctx, "SMS_REACTION_LENGTH", 0L));

		((CheckBox) screen.findViewById(R.id.showEmptyCheckBox)).setChecked(true);
		// Checkbox listeners run during setChecked, so no looper idle is needed before reading.
		assertEquals(1, Pref.get(ctx, "SHOW_EMPTY", 0));
		CheckBox custom = screen.findViewById(R.id.customColorCheckBox);
		custom.setChecked(true);
		assertEquals(1, Pref.get(ctx, "CUSTOM_COLORS", 0));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.customColorBlock).getVisibility());
		assertFalse(screen.findViewById(R.id.colorSpinner).isEnabled());
		custom.setChecked(false);
		assertEquals(View.GONE, screen.findViewById(R.id.customColorBlock).getVisibility());
		assertTrue(screen.findViewById(R.id.colorSpinner).isEnabled());
	}

	@Test
	public void levelBarsKeepWarningAboveEmergency() {
		LiveWallpaperSettings screen = open();
		SeekBar warning = screen.findViewById(R.id.warningSeekBar);
		SeekBar emergency = screen.findViewById(R.id.emergencySeekBar);

		// Progress 5 stores 25 %. Emergency stays at 20 % (progress 4) because it is already below
		// the warning level.
		warning.setProgress(5);
		assertEquals(25, Pref.get(ctx, "LEVEL_WARNING", 0));
		assertEquals(20, Pref.get(ctx, "LEVEL_EMERGENCY", 0));
		assertEquals(4, emergency.getProgress());
		assertEquals("20%", ((TextView) screen.findViewById(R.id.emergencyLabel)).getText().toString());

		// Warning cannot go below progress 1. Emergency is pushed down to stay one step below it:
		// 5 % and 0 %.
		warning.setProgress(0);
		assertEquals(1, warning.getProgress());
		assertEquals(5, Pref.get(ctx, "LEVEL_WARNING", 0));
		assertEquals(0, Pref.get(ctx, "LEVEL_EMERGENCY", -1));

		// Emergency is capped at progress 19 (95 %), and warning is pushed to progress 20 (100 %)
		// to stay one step above it.
		emergency.setProgress(20);
		assertEquals(19, emergency.getProgress());
		assertEquals(95, Pref.get(ctx, "LEVEL_EMERGENCY", 0));
		assertEquals(20, warning.getProgress());
		assertEquals(100, Pref.get(ctx, "LEVEL_WARNING", 0));
		assertEquals("100%", ((TextView) screen.findViewById(R.id.warningLabel)).getText().toString());
	}

	@Test
	public void buttonsStartThePickerAndTheStore() {
		LiveWallpaperSettings screen = open();
		int[] buttons = { R.id.customColorGreenButton, R.id.customColorYellowButton, R.id.customColorRedButton };
		// The loop index is the type extra that each button sends: green 0, yellow 1, red 2.
		for (int type = 0; type < buttons.length; type++) {
			screen.findViewById(buttons[type]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass reads the start
			// made by its own click.
			Intent started = shadowOf(screen).getNextStartedActivity();
			assertEquals(LiveWallpaperColorPicker.class.getName(), started.getComponent().getClassName());
			assertEquals(type, started.getIntExtra("type", -1));
		}
		screen.findViewById(R.id.imageViewGooglePlay).performClick();
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
	}

	@Test
	public void notificationReactionNeedsThePurchase() {
		Pref.put(ctx, "NOTIFICATION_ANIMATION", 1);
		LiveWallpaperSettings screen = open();
		CheckBox box = screen.findViewById(R.id.notificationsCheckBox);
		// the inventory holds no purchase: the stored reaction is switched off
		assertFalse(box.isChecked());
		// Opening the screen without a purchase rewrites the stored 1 to 0.
		assertEquals(0, Pref.get(ctx, "NOTIFICATION_ANIMATION", -1));

		box.setChecked(true);
		// Under Robolectric the purchase fails: a toast reports it and the box is unchecked again.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An error occurred while purchasing"));
		assertFalse(box.isChecked());
		assertEquals(0, Pref.get(ctx, "NOTIFICATION_ANIMATION", -1));
		assertEquals(View.GONE, screen.findViewById(R.id.reactionDurationBlock).getVisibility());

		// paid, as only a test can make it here
		Pref.put(ctx, "PURCHASED_NOTIFICATION_REACTION", 1);
		box.setChecked(true);
		assertEquals(1, Pref.get(ctx, "NOTIFICATION_ANIMATION", 0));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.reactionDurationBlock).getVisibility());
		// Switching the reaction on also shows a dialog; its neutral button leads to the
		// notification listener settings.
		AlertDialog access = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		access.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Lets the work posted by the click run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());

		box.setChecked(false);
		assertEquals(0, Pref.get(ctx, "NOTIFICATION_ANIMATION", -1));
		assertEquals(View.GONE, screen.findViewById(R.id.reactionDurationBlock).getVisibility());
	}
}
