/*
 * Opens the colour picker for the warning slot as a Robolectric activity. It checks that the
 * picker is titled yellow and starts from the colour stored under COLOR_CUSTOM_YELLOW. It then
 * checks that saving writes the new colour to that key alone and finishes the activity.
 */
package com.quarorel.android.hexagonbattery.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.quarorel.android.hexagonbattery.R;
import com.quarorel.android.hexagonbattery.util.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperColorPickerTest {

	private final Application ctx = RuntimeEnvironment.getApplication();

	@Test
	public void showsTheStoredColourAndSavesThePickInItsSlot() {
		// Stored before the activity is built, since the wheel's old centre colour is expected to
		// show it right after setup.
		Pref.put(ctx, "COLOR_CUSTOM_YELLOW", 0xFF336699);
		Intent intent = new Intent(ctx, LiveWallpaperColorPicker.class).putExtra("type", LiveWallpaperColorPicker.TYPE_WARNING);
		LiveWallpaperColorPicker picker = Robolectric.buildActivity(LiveWallpaperColorPicker.class, intent).setup().get();

		assertEquals(ctx.getString(R.string.picker_yellow), ((TextView) picker.findViewById(R.id.textPickerTitle)).getText().toString());
		ColorPicker wheel = picker.findViewById(R.id.picker);
		assertEquals(0xFF336699, wheel.getOldCenterColor());

		wheel.setColor(0xFFFF0000);
		picker.findViewById(R.id.buttonPickerSave).performClick();
		assertEquals(0xFFFF0000, Pref.get(ctx, "COLOR_CUSTOM_YELLOW", 0));
		// Read with default 0: the red and green slots stay unwritten, so the save touched only
		// the slot named by the intent's type.
		assertEquals(0, Pref.get(ctx, "COLOR_CUSTOM_GREEN", 0));
		assertEquals(0, Pref.get(ctx, "COLOR_CUSTOM_RED", 0));
		assertTrue(picker.isFinishing());
	}
}
