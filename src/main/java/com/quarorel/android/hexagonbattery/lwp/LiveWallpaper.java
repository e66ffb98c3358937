/*
 * Runs the libGDX wallpaper as an Android live wallpaper service and copies battery broadcasts
 * into shared preferences, where other code reads the state. Creating the application builds the
 * Wallpaper, registers the battery receiver and then imports any settings file. Destroying the
 * service unregisters the receiver.
 */
package com.quarorel.android.hexagonbattery.lwp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.quarorel.android.hexagonbattery.Settings;
import com.quarorel.android.hexagonbattery.util.Pref;

@SuppressLint("WorldReadableFiles")
public class LiveWallpaper extends AndroidLiveWallpaperService {

	public Wallpaper wallpaper;
	
	/** Receiver of android broadcasts about the status of the battery */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			Context ctx = getApplicationContext();

			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			int charge = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

			// This must run before BATTERY_PLUGGED is overwritten below, since it compares the old
			// value with the new one; a missing extra gives -1, which counts as unplugged.
			if ((Pref.get(ctx, "BATTERY_PLUGGED", 0) > 0) && (plugged <= 0)) {
				Pref.put(ctx, "JUST_DISCONNECTED", 1);
			}

			Pref.put(ctx, "BATTERY_STATUS", status);
			Pref.put(ctx, "BATTERY_PLUGGED", plugged);
			// The level is only refreshed while not charging, so it keeps its last value during
			// charging.
			if (Pref.get(ctx, "BATTERY_STATUS", 0) == BatteryManager.BATTERY_STATUS_NOT_CHARGING
					|| Pref.get(ctx, "BATTERY_STATUS", 0) == BatteryManager.BATTERY_STATUS_DISCHARGING) {
				if (charge >= 0 && scale > 0) {
					// Integer math gives a percentage, for example charge 45 and scale 50 give 90.
					Pref.put(ctx, "BATTERY_LEVEL", charge * 100 / scale);
				}
			}
		}
	};

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();

		// initialize wallpaper LibGDX object

		wallpaper = new Wallpaper(getApplicationContext());
		initialize(wallpaper);

		// register battery events receiver

		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state right
		// away.
		registerReceiver(this.batteryReceiver, filter);

        // load settings

        Settings.load(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// A failed unregister is logged so that shutdown can continue.
			this.unregisterReceiver(batteryReceiver);
		} catch (Exception e) {
			Log.e("HexagonsLWP", "Unable to stop battery event receiver: " + e.getMessage());
		}
	}

}
