package com.allavel.shortvideo.yule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * The bar of the main screens: videos, hot keywords and micro blog. The button of the screen
 * that shows it is disabled; the others open their screen.
 */
public class NavigationBar {

	public static void setup(final Activity activity) {
		link(activity, R.id.assetList, ShortvideoActivity.class);
		link(activity, R.id.keywordlist, KeywordListActivity.class);
		link(activity, R.id.microblog, MicroBlogActivity.class);
	}

	private static void link(final Activity activity, int buttonId, final Class<?> screen) {
		Button button = (Button) activity.findViewById(buttonId);
		// A screen whose layout lacks one of the buttons just skips it.
		if (button == null) {
			return;
		}
		// Disabled on its own screen, so pressing it cannot reopen the screen already shown.
		button.setEnabled(!screen.isInstance(activity));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity, screen);
				// Brings an existing instance to the front instead of stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
			}
		});
	}
}
