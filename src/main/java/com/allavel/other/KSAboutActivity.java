package com.allavel.other;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.R;
import com.allavel.ksfamily.KSApp;

/**
 * The about screen: icon, name, version, description and partner of the app handed in as the
 * "ksAppInfo" extra.
 */
public class KSAboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ksabout_activity);
		// The caller must put a KSApp under "ksAppInfo". Every view below is filled from it, so a
		// missing extra fails on the first setter.
		KSApp app = (KSApp) getIntent().getSerializableExtra("ksAppInfo");
		((ImageView) findViewById(R.id.ksapp_icon)).setImageResource(app.getAppicon());
		((TextView) findViewById(R.id.ksapp_name)).setText(app.getAppname());
		((TextView) findViewById(R.id.ksapp_versionname)).setText(getString(R.string.versionname_text) + app.getVersionname());
		((TextView) findViewById(R.id.ksapp_description)).setText(app.getDescription());
		((TextView) findViewById(R.id.ksapp_partner)).setText(getString(R.string.ksapp_partner_label) + app.getPartner());
	}
}
