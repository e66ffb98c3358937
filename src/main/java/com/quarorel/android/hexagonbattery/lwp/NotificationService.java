/*
 * Listens to system notifications while NOTIFICATION_ANIMATION is on. A posted notification stores
 * in LAST_RECEIVED_SMS the time its reaction should end; a removed one clears that time and sets
 * JUST_DISCONNECTED to 1.
 */
package com.quarorel.android.hexagonbattery.lwp;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.quarorel.android.hexagonbattery.util.Const;
import com.quarorel.android.hexagonbattery.util.Pref;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {

	// Reject notifications from these packages
	private static final String[] IGNORED_PACKAGES = { 
		"com.android.vending",
	};
	
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		boolean reaction = Pref.get(getApplicationContext(), "NOTIFICATION_ANIMATION", 0) > 0;
		if (reaction) {
			String packageId = sbn.getPackageName();
			// A prefix match, so any package whose name begins with a listed entry is ignored too.
			for (String p : IGNORED_PACKAGES)
				if (packageId.startsWith(p)) return;
		    // The end time is now plus SMS_REACTION_LENGTH: with a length of 5000 ms at time T,
		    // T+5000 is stored.
		    Pref.put(getApplicationContext(), "LAST_RECEIVED_SMS", System.currentTimeMillis() + Pref.get(getApplicationContext(), "SMS_REACTION_LENGTH", Const.DEFAULT_ANIMATION_DURATION));
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		boolean reaction = Pref.get(getApplicationContext(), "NOTIFICATION_ANIMATION", 0) > 0;
		if (reaction) {
	        Pref.put(getApplicationContext(), "LAST_RECEIVED_SMS", 0L);
	        Pref.put(getApplicationContext(), "JUST_DISCONNECTED", 1);
		}
	}

}
