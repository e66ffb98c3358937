package com.quarorel.android.hexagonbattery.lwp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.quarorel.android.hexagonbattery.R;
import com.quarorel.android.hexagonbattery.util.Pref;

public class LiveWallpaperColorPicker extends Activity implements ColorPicker.OnColorChangedListener {

	private ColorPicker picker;
	private SVBar svBar;
	private Button button;
	private int type;

	private TextView title;

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_WARNING = 1;
	public static final int TYPE_EMERGENCY = 2;

	private int selectedColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picker);

		final Context ctx = getApplicationContext();

		// get the type of wallpaper color we selected to set
		// and set the correct layout of the picker

		type = getIntent().getIntExtra("type", TYPE_NORMAL);

		picker = (ColorPicker) findViewById(R.id.picker);
		svBar = (SVBar) findViewById(R.id.svbar);
		button = (Button) findViewById(R.id.buttonPickerSave);
		title = (TextView) findViewById(R.id.textPickerTitle);

		picker.addSVBar(svBar);
		picker.setOnColorChangedListener(this);

		switch (type) {

		case TYPE_NORMAL:

			title.setText(getString(R.string.picker_green));
			picker.setColor(Pref.get(ctx, "COLOR_CUSTOM_GREEN", Color.GREEN));
			picker.setOldCenterColor(Pref.get(ctx, "COLOR_CUSTOM_GREEN", Color.GREEN));
			break;

		case TYPE_WARNING:

			title.setText(getString(R.string.picker_yellow));
			picker.setColor(Pref.get(ctx, "COLOR_CUSTOM_YELLOW", Color.YELLOW));
			picker.setOldCenterColor(Pref.get(ctx, "COLOR_CUSTOM_YELLOW", Color.YELLOW));
			break;

		case TYPE_EMERGENCY:

			title.setText(getString(R.string.picker_red));
			picker.setColor(Pref.get(ctx, "COLOR_CUSTOM_RED", Color.RED));
			picker.setOldCenterColor(Pref.get(ctx, "COLOR_CUSTOM_RED", Color.RED));
			break;
		}

		// Save button listener. depending on the type of configuration with
		// which we came here from a different activity, we need to store the 
		// color in a different slot in preferences

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// override the correct shared preference
				// with the last selected color

				switch (type) {

				case TYPE_NORMAL:

					Pref.put(ctx, "COLOR_CUSTOM_GREEN", selectedColor);
					break;

				case TYPE_WARNING:

					Pref.put(ctx, "COLOR_CUSTOM_YELLOW", selectedColor);
					break;

				case TYPE_EMERGENCY:

					Pref.put(ctx, "COLOR_CUSTOM_RED", selectedColor);
					break;
				}

				// close the picker activity

				finish();
			}
		});

		// ADS

		final AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onColorChanged(int color) {
		selectedColor = color;
	}
}
