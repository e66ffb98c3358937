/*
 * Walks each settings array in the string resources. For every position, Const's from-conversion
 * must give the value named by that entry, and the to-conversion must lead back to the same
 * position. It then checks that the stored defaults land on the expected entries.
 */
package com.quarorel.android.hexagonbattery.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.quarorel.android.hexagonbattery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The spinner positions that Const gives name the entries of the settings screen's arrays. */
@RunWith(RobolectricTestRunner.class)
public class ConstTest {

	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	@Test
	public void positionsMatchTheArrays() {
		String[] widths = res.getStringArray(R.array.grid_w_array);
		String[] heights = res.getStringArray(R.array.grid_h_array);
		String[] lengths = res.getStringArray(R.array.sms_array);
		for (int p = 0; p < widths.length; p++) {
			assertEquals(Integer.parseInt(widths[p]), Const.fromSettingGridWidth(p));
			assertEquals(p, Const.toSettingGridWidth(Const.fromSettingGridWidth(p)));
		}
		for (int p = 0; p < heights.length; p++) {
			assertEquals(Integer.parseInt(heights[p]), Const.fromSettingGridHeight(p));
			assertEquals(p, Const.toSettingGridHeight(Const.fromSettingGridHeight(p)));
		}
		for (int p = 0; p < lengths.length; p++) {
			// Duration entries read like "20 seconds": the number before the space, times 1000, is
			// the stored length in ms.
			assertEquals(Long.parseLong(lengths[p].split(" ")[0]) * 1000, (long) Const.fromSettingSmsLength(p));
			assertEquals(p, Const.toSettingSmsLength(Const.fromSettingSmsLength(p)));
		}
		// Default 13 columns is position (13 - 7) / 2 = 3, and default 6 rows is position 6 - 3 =
		// 3.
		assertEquals("13", widths[Const.toSettingGridWidth(13)]);
		assertEquals("6", heights[Const.toSettingGridHeight(6)]);
		// The 20000 ms default is position 20000 / 10000 - 1 = 1.
		assertEquals("20 seconds", lengths[Const.toSettingSmsLength(Const.DEFAULT_ANIMATION_DURATION)]);
	}
}
