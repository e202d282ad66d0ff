package com.allavel.other;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.allavel.R;

/**
 * The settings screen. Its only setting, the "check for updates" switch, is read by
 * com.allavel.common.UpdateUtil.
 */
public class PreferenceSettingActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every setting comes from this XML resource; none is added in code.
		addPreferencesFromResource(R.xml.preferencesetting_activity);
	}
}
