/*
 * Settings screen for the hexagon battery live wallpaper. onCreate reads stored values through
 * Pref, fills the spinners, seek bars and check boxes, and registers this activity as the listener
 * for all of them; each callback writes the changed value back through Pref and raises
 * Wallpaper.SETTINGS_CHANGED. The notification reaction option is tied to an in-app item:
 * IabHelper setup runs asynchronously, queries the inventory and mirrors ownership into
 * PURCHASED_NOTIFICATION_REACTION, and the check box launches a purchase when the item is not
 * owned. onActivityResult must hand results to the helper so a purchase can complete, and
 * onDestroy disposes the helper and nulls it, which the async callbacks test before touching
 * anything.
 */
package com.quarorel.android.hexagonbattery.lwp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quarorel.android.hexagonbattery.R;
import com.quarorel.android.hexagonbattery.util.Const;
import com.quarorel.android.hexagonbattery.util.Pref;

public class LiveWallpaperSettings extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Set to null in onDestroy; every billing callback returns early on null so it never touches a
	 * destroyed screen.
	 */
	IabHelper mHelper;
	/**
	 * Becomes true only when billing setup succeeds; the notifications check box starts a purchase
	 * only while this is true.
	 */
	boolean mHelperSuccess = false;
	
	// Item code
    public static final String ITEM_CODE_NOTIFICATION_REACTION = "hexagon_battery_lwp_notification_reaction";
	
	// Layout
	private View reactionDurationBlock;
	/**
	 * Kept as fields because billing callbacks that finish later change their state.
	 */
	private CheckBox notificationReactionCheckBox;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		// Retrieve preferences
		Context ctx = getApplicationContext();
		// Clears the two values NotificationService writes, each time this screen is created.
		Pref.put(ctx, "LAST_RECEIVED_SMS", 0L);
		Pref.put(ctx, "JUST_DISCONNECTED", 0);
		// These defaults apply when a key was never stored; the warning and emergency defaults
		// (50, 25) are repeated in onProgressChanged and must stay equal there.
		int colorIndex = Pref.get(ctx, "COLOR", 1);
		int customColors = Pref.get(ctx, "CUSTOM_COLORS", 0);
		int showEmptyCells = Pref.get(ctx, "SHOW_EMPTY", 0);
		int hexType = Pref.get(ctx, "HEX_TYPE", 0);
		// Grid sizes are stored as real sizes and mapped to spinner positions by Const.toSetting*,
		// then mapped back by Const.fromSetting* in onItemSelected.
		int gridW = Pref.get(ctx, "GRID_W", 13);
		int gridH = Pref.get(ctx, "GRID_H", 6);
		int pattern = Pref.get(ctx, "PATTERN", 0);
		int notificationReactionActivated = Pref.get(ctx, "NOTIFICATION_ANIMATION", 0);
		Long smsReactionLength = Pref.get(ctx, "SMS_REACTION_LENGTH", Const.DEFAULT_ANIMATION_DURATION);
		int warningLevel = Pref.get(ctx, "LEVEL_WARNING", 50);
		int emergencyLevel = Pref.get(ctx, "LEVEL_EMERGENCY", 25);

		// Google play image
		findViewById(R.id.imageViewGooglePlay).setOnClickListener(this);

		// Purchases
		mHelper = new IabHelper(this, getString(R.string.billing_key));
		
		// Spinner for type
		Spinner typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
		ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(this,
				R.array.type_array, android.R.layout.simple_spinner_item);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeAdapter.setDropDownViewTheme(getTheme());
		typeSpinner.setAdapter(typeAdapter);
		// The spinner position is stored directly as HEX_TYPE, so the order of type_array must
		// match the stored values.
		typeSpinner.setSelection(hexType);
		// The listener is set after setSelection, but a Spinner can still report its first
		// selection after layout, which writes the same value back once.
		typeSpinner.setOnItemSelectedListener(this);
		
		// Spinner for grid width
		Spinner gridWidthSpinner = (Spinner) findViewById(R.id.gridWidthSpinner);
		ArrayAdapter<CharSequence> gridWidthAdapter = ArrayAdapter.createFromResource(this,
				R.array.grid_w_array, android.R.layout.simple_spinner_item);
		gridWidthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gridWidthAdapter.setDropDownViewTheme(getTheme());
		gridWidthSpinner.setAdapter(gridWidthAdapter);
		gridWidthSpinner.setSelection(Const.toSettingGridWidth(gridW));
		gridWidthSpinner.setOnItemSelectedListener(this);
		
		// Spinner for grid height
		Spinner gridHeightSpinner = (Spinner) findViewById(R.id.gridHeightSpinner);
		ArrayAdapter<CharSequence> gridHeightAdapter = ArrayAdapter.createFromResource(this,
				R.array.grid_h_array, android.R.layout.simple_spinner_item);
		gridHeightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gridHeightAdapter.setDropDownViewTheme(getTheme());
		gridHeightSpinner.setAdapter(gridHeightAdapter);
		gridHeightSpinner.setSelection(Const.toSettingGridHeight(gridH));
		gridHeightSpinner.setOnItemSelectedListener(this);
		
		// Spinner for color
		Spinner colorSpinner = (Spinner) findViewById(R.id.colorSpinner);
		ArrayAdapter<CharSequence> colorAdapter = ArrayAdapter.createFromResource(this,
				R.array.color_array, android.R.layout.simple_spinner_item);
		colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		colorAdapter.setDropDownViewTheme(getTheme());
		colorSpinner.setAdapter(colorAdapter);
		colorSpinner.setSelection(colorIndex);
		colorSpinner.setOnItemSelectedListener(this);
		
		// Spinner for pattern
		Spinner patternSpinner = (Spinner) findViewById(R.id.patternSpinner);
		ArrayAdapter<CharSequence> patternAdapter = ArrayAdapter.createFromResource(this,
				R.array.pattern_array, android.R.layout.simple_spinner_item);
		patternAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		patternAdapter.setDropDownViewTheme(getTheme());
		patternSpinner.setAdapter(patternAdapter);
		patternSpinner.setSelection(pattern);
		patternSpinner.setOnItemSelectedListener(this);
		
		// Spinner for sms reaction
		Spinner smsSpinner = (Spinner) findViewById(R.id.smsSpinner);
		ArrayAdapter<CharSequence> smsAdapter = ArrayAdapter.createFromResource(this,
				R.array.sms_array, android.R.layout.simple_spinner_item);
		smsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		smsAdapter.setDropDownViewTheme(getTheme());
		smsSpinner.setAdapter(smsAdapter);
		// The stored length is a millisecond duration that NotificationService adds to the current
		// time.
		smsSpinner.setSelection(Const.toSettingSmsLength(smsReactionLength));
		smsSpinner.setOnItemSelectedListener(this);
		
		// Seekbar for warning level
		int warningSeek = warningLevel / 5;
		// Seek bars work in steps of 5%: the level is divided by 5, so the default warning of 50%
		// is progress 10 and emergency 25% is progress 5.
		SeekBar warningSeekBar = (SeekBar) findViewById(R.id.warningSeekBar);
		warningSeekBar.setProgress(warningSeek);
		TextView warningLabel = (TextView) findViewById(R.id.warningLabel);
		warningLabel.setText(warningLevel + "%");
		// The listener is attached after setProgress so the initial positioning writes nothing
		// back.
		warningSeekBar.setOnSeekBarChangeListener(this);
		
		// Seekbar for emergency level
		int emergencySeek = emergencyLevel / 5;
		SeekBar emergencySeekBar = (SeekBar) findViewById(R.id.emergencySeekBar);
		emergencySeekBar.setProgress(emergencySeek);
		TextView emergencyLabel = (TextView) findViewById(R.id.emergencyLabel);
		emergencyLabel.setText(emergencyLevel + "%");
		emergencySeekBar.setOnSeekBarChangeListener(this);
		
		// Checkbox for notifications
		notificationReactionCheckBox = (CheckBox) findViewById(R.id.notificationsCheckBox);
		notificationReactionCheckBox.setChecked(notificationReactionActivated > 0);
		notificationReactionCheckBox.setOnCheckedChangeListener(this);
		// NotificationListenerService, which NotificationService extends, needs Jelly Bean MR2, so
		// the option is hidden on older systems.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			notificationReactionCheckBox.setVisibility(View.GONE);
		
		// Block for reaction duration
		reactionDurationBlock = findViewById(R.id.reactionDurationBlock);
		// The duration block follows the stored flag; the inventory query below may later switch
		// the feature off.
		if (notificationReactionActivated > 0)
			reactionDurationBlock.setVisibility(View.VISIBLE);
		else
			reactionDurationBlock.setVisibility(View.GONE);
		
		// Checkbox for show empty cells
		CheckBox showEmptyCB = (CheckBox) findViewById(R.id.showEmptyCheckBox);
		showEmptyCB.setChecked(showEmptyCells > 0);
		showEmptyCB.setOnCheckedChangeListener(this);
		
		// Checkbox for custom colors
		CheckBox customColorsCB = (CheckBox) findViewById(R.id.customColorCheckBox);
		customColorsCB.setChecked(customColors > 0);
		customColorsCB.setOnCheckedChangeListener(this);
		// With custom colors on, the custom color block is shown and the preset color spinner
		// disabled; onCheckedChanged repeats this same toggle.
		if (customColors > 0) {
			findViewById(R.id.customColorBlock).setVisibility(View.VISIBLE);
			colorSpinner.setEnabled(false);
		} else {
			findViewById(R.id.customColorBlock).setVisibility(View.GONE);
			colorSpinner.setEnabled(true);
		}
		findViewById(R.id.customColorGreenButton).setOnClickListener(this);
		findViewById(R.id.customColorYellowButton).setOnClickListener(this);
		findViewById(R.id.customColorRedButton).setOnClickListener(this);

		// Ad view
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Setup is asynchronous: the listener runs later, possibly after the user has already
		// touched the controls.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		
			@Override
			public void onIabSetupFinished(IabResult result) {
				// On failure mHelperSuccess stays false, so checking the box never starts a
				// purchase, and the stored purchase flag is left as it was.
				if (result.isFailure()) {
					mHelperSuccess = false;
					return;
				} else
					mHelperSuccess = true;
				// mHelper is null here if the activity was destroyed before setup finished.
				if (mHelper == null) return;
				
				mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					
					@Override
					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
						if (mHelper == null) return;
						if (result.isFailure()) {
							Toast.makeText(LiveWallpaperSettings.this, "An error occurred while contacting Google: " + result.getMessage(), Toast.LENGTH_LONG).show();
							return;
						}
						
						// The store inventory overwrites the local purchase flag on every
						// successful query, so a grant stored earlier is cleared if the item is no
						// longer reported.
						Pref.put(getApplicationContext(), "PURCHASED_NOTIFICATION_REACTION", inventory.hasPurchase(ITEM_CODE_NOTIFICATION_REACTION) ? 1 : 0);
						
						// Check if the user has bought the notification option
						if (Pref.get(getApplicationContext(), "PURCHASED_NOTIFICATION_REACTION", 0) == 0) {
							notificationReactionCheckBox.setChecked(false);
							Pref.put(getApplicationContext(), "NOTIFICATION_ANIMATION", 0);
						}
						
						// This path only ever shows the block; it never hides it.
						if (Pref.get(getApplicationContext(), "NOTIFICATION_ANIMATION", 0) == 1)
							reactionDurationBlock.setVisibility(View.VISIBLE);
						
					}
				});
				
			}
		});
	}
	

	
	@Override
	protected void onResume() {
		// Also runs on return from LiveWallpaperColorPicker, so the three swatches are repainted
		// from COLOR_CUSTOM_* (defaults green, yellow, red); their backgrounds must be
		// GradientDrawable for the casts to hold.
		super.onResume();
		
		// Paint custom color balls
		((GradientDrawable)findViewById(R.id.customColorGreenBall).getBackground()).setColor(Pref.get(getApplicationContext(), "COLOR_CUSTOM_GREEN", Color.GREEN));
		((GradientDrawable)findViewById(R.id.customColorYellowBall).getBackground()).setColor(Pref.get(getApplicationContext(), "COLOR_CUSTOM_YELLOW", Color.YELLOW));
		((GradientDrawable)findViewById(R.id.customColorRedBall).getBackground()).setColor(Pref.get(getApplicationContext(), "COLOR_CUSTOM_RED", Color.RED));
		
		((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
    }
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		((AdView) findViewById(R.id.adView)).destroy();
		// Nulling mHelper is the signal the pending billing callbacks test for.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.customColorGreenButton:
			Intent greenIntent = new Intent(this, LiveWallpaperColorPicker.class);
			// The "type" extra tells the color picker which color to edit.
			greenIntent.putExtra("type", LiveWallpaperColorPicker.TYPE_NORMAL);
			startActivity(greenIntent);
			break;
		case R.id.customColorYellowButton:
			Intent yellowIntent = new Intent(this, LiveWallpaperColorPicker.class);
			yellowIntent.putExtra("type", LiveWallpaperColorPicker.TYPE_WARNING);
			startActivity(yellowIntent);
			break;
		case R.id.customColorRedButton:
			Intent redIntent = new Intent(this, LiveWallpaperColorPicker.class);
			redIntent.putExtra("type", LiveWallpaperColorPicker.TYPE_EMERGENCY);
			startActivity(redIntent);
			break;
		case R.id.imageViewGooglePlay:
			// The store app's market scheme is tried first; if no app handles it,
			// ActivityNotFoundException falls back to the web address of the same listing.
			try {
			    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDeveloper"));
			    startActivity(i);
			} catch (ActivityNotFoundException anfe) {
			    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
			    startActivity(i);
			}
			break;
		}
	}


	@SuppressLint("WorldReadableFiles")
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Spinner positions are stored as-is, except grid sizes and SMS length, which go through
		// Const.fromSetting* to real values.
		switch (parent.getId()) {
		default:
			break;
		case R.id.typeSpinner:
			Pref.put(getApplicationContext(), "HEX_TYPE", pos);
		break;
		case R.id.gridWidthSpinner:
			Pref.put(getApplicationContext(), "GRID_W", Const.fromSettingGridWidth(pos));
		break;
		case R.id.gridHeightSpinner:
			Pref.put(getApplicationContext(), "GRID_H", Const.fromSettingGridHeight(pos));
		break;
		case R.id.colorSpinner:
			Pref.put(getApplicationContext(), "COLOR", pos);
		break;
		case R.id.patternSpinner:
			Pref.put(getApplicationContext(), "PATTERN", pos);
		break;
		case R.id.smsSpinner:
			Pref.put(getApplicationContext(), "SMS_REACTION_LENGTH", Const.fromSettingSmsLength(pos));
		break;
		}
		// Raised for every selection, including ids not handled above.
		Wallpaper.SETTINGS_CHANGED = true;
	}



	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}



	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		default:
			break;
		case R.id.showEmptyCheckBox:
			Pref.put(getApplicationContext(), "SHOW_EMPTY", isChecked ? 1 : 0);
		break;
		case R.id.customColorCheckBox:
			// Mirrors the toggle done in onCreate so the screen matches the stored value.
			Pref.put(getApplicationContext(), "CUSTOM_COLORS", isChecked ? 1 : 0);
			if (isChecked) {
				findViewById(R.id.customColorBlock).setVisibility(View.VISIBLE);
				findViewById(R.id.colorSpinner).setEnabled(false);
			} else {
				findViewById(R.id.customColorBlock).setVisibility(View.GONE);
				findViewById(R.id.colorSpinner).setEnabled(true);
			}
			break;
		// If the item is owned the box simply toggles the feature; if not, checking it starts a
		// purchase only when billing setup succeeded, and unchecking stores nothing.
		case R.id.notificationsCheckBox:
			// Check if the user has bought the notification option
			if (Pref.get(getApplicationContext(), "PURCHASED_NOTIFICATION_REACTION", 0) > 0)
			{
				Pref.put(getApplicationContext(), "NOTIFICATION_ANIMATION", isChecked ? 1 : 0);
				
				if (isChecked) {
					reactionDurationBlock.setVisibility(View.VISIBLE);
					
					// Ask the user to grant notification access
					showNotificationSettingsDialog();
				}
				else
					reactionDurationBlock.setVisibility(View.GONE);
			}
			else if (isChecked && mHelperSuccess) {
				// The Android ID is passed as the last argument of launchPurchaseFlow.
				String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				try {
	            	// Request code 10001 comes back through onActivityResult, where
	            	// handleActivityResult picks it up to finish this flow.
	            	mHelper.launchPurchaseFlow(this, ITEM_CODE_NOTIFICATION_REACTION, 10001,
	            			
							new IabHelper.OnIabPurchaseFinishedListener() {
		
								@Override
								public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
									// if we were disposed of in the meantime, quit.
									if (mHelper == null) return;
		
									// On failure both flags are cleared and the box unchecked; the
									// re-entered onCheckedChanged then sees no purchase and stores
									// nothing further.
									if (result.isFailure()) {
										Toast.makeText(LiveWallpaperSettings.this, "An error occurred while purchasing: " + result.getMessage(), Toast.LENGTH_LONG).show();
										Pref.put(getApplicationContext(), "NOTIFICATION_ANIMATION", 0);
										Pref.put(getApplicationContext(), "PURCHASED_NOTIFICATION_REACTION", 0);
										notificationReactionCheckBox.setChecked(false);
										reactionDurationBlock.setVisibility(View.GONE);
										return;
									} else if (purchase.getSku().equals(ITEM_CODE_NOTIFICATION_REACTION)) {
										Toast.makeText(LiveWallpaperSettings.this, "Item purchased successfully!", Toast.LENGTH_LONG).show();
										// Grant feature
										Pref.put(getApplicationContext(), "NOTIFICATION_ANIMATION", 1);
										Pref.put(getApplicationContext(), "PURCHASED_NOTIFICATION_REACTION", 1);
										notificationReactionCheckBox.setChecked(true);
										reactionDurationBlock.setVisibility(View.VISIBLE);
										
										// Ask the user to grant notification access
										showNotificationSettingsDialog();
									}
									
								}
							}, androidId);
				} catch (IllegalStateException e) {
					Toast.makeText(this, "An error occurred while purchasing: " + e.getMessage(), Toast.LENGTH_LONG).show();
					notificationReactionCheckBox.setChecked(false);
					reactionDurationBlock.setVisibility(View.GONE);
				}
			}
		break;
		}
		
		// Raised for every check box change, including purchase attempts that did not succeed.
		Wallpaper.SETTINGS_CHANGED = true;
	}



	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The other bar's position is taken from stored levels, not from the bar itself, so a bar
		// moved below reads the value stored just before.
		Context ctx = getApplicationContext();
		int warningLevel = Pref.get(ctx, "LEVEL_WARNING", 50);
		int emergencyLevel = Pref.get(ctx, "LEVEL_EMERGENCY", 25);
		int warningSeek = warningLevel / 5;
		int emergencySeek = emergencyLevel / 5;
		switch (seekBar.getId()) {
		default:
			break;
		case R.id.warningSeekBar:
			// Warning progress is kept at 1 or more so emergency always has a step (0) below it.
			int w = seekBar.getProgress();
			if (w == 0) {
				seekBar.setProgress(1);
				w = 1;
			}
			// Emergency is kept strictly below warning: with emergency at 25% (5), dragging
			// warning to 5 pushes emergency to 4 (20%); that setProgress re-enters this method for
			// the emergency bar.
			if (w <= emergencySeek) {
				int newEmergency = w - 1;
				Pref.put(ctx, "LEVEL_EMERGENCY", newEmergency * 5);
				SeekBar emerSeek = (SeekBar) findViewById(R.id.emergencySeekBar);
				emerSeek.setProgress(newEmergency);
			}
			Pref.put(ctx, "LEVEL_WARNING", w * 5);
			TextView warnText = (TextView) findViewById(R.id.warningLabel);
			warnText.setText(w * 5 + "%");
			break;
		case R.id.emergencySeekBar:
			int e = seekBar.getProgress();
			// Emergency is capped at progress 19 (95%) so warning can still sit one step above, at
			// 20 (100%).
			if (e == 20) {
				e--;
				seekBar.setProgress(e);
			}
			// Warning is kept strictly above emergency: with warning at 50% (10), dragging
			// emergency to 10 pushes warning to 11 (55%).
			if (e >= warningSeek) {
				int newWarning = e + 1;
				Pref.put(ctx, "LEVEL_WARNING", newWarning * 5);
				SeekBar warnSeek = (SeekBar) findViewById(R.id.warningSeekBar);
				warnSeek.setProgress(newWarning);
			}
			Pref.put(ctx, "LEVEL_EMERGENCY", e * 5);
			TextView emerText = (TextView) findViewById(R.id.emergencyLabel);
			emerText.setText(e * 5 + "%");
			break;
		}
		
		Wallpaper.SETTINGS_CHANGED = true;
	}



	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Intentionally left blank
	}



	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Intentionally left blank
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (mHelper == null) return;
		// Results the billing helper does not claim go on to the default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	/**
	 * Show a dialog with button to go to notification access
	 */
	private void showNotificationSettingsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Access request")
				.setMessage("Please enable notification access for this app in the following screen.")
				.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A raw action string opens the system screen where the user allows
						// notification listeners such as NotificationService.
						startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
					}
				})
				.show();
	}
	
}
