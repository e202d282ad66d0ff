package com.allavel.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.allavel.R;
import com.allavel.common.asynchronous.AsyncProcess;
import com.allavel.common.asynchronous.Asynchronous;

import java.util.Map;

/**
 * Reports the app's activation to the maker's server once: a report the server has answered is
 * remembered in the preferences and not sent again.
 */
public class AppActiveUtil {

	private static final String TAG = "AppActiveUtil";
	private static final String PREFS_NAME = "appactive";
	private static final String KEY_ACTIVE = "active";

	/** Set while a report is on its way, so that a quick second resume does not send another. */
	private static boolean sending = false;

	public static synchronized void appActive(Context context, String partner) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The saved flag and the sending flag together give one report per install. Both are read
		// under the class lock, which is the same lock the worker takes to clear sending.
		if (sending || prefs.getBoolean(KEY_ACTIVE, false)) {
			return;
		}
		sending = true;
		final String url = context.getString(R.string.appActiveUrl) + "?"
				+ StatisticsUtil.appParams(context, partner);
		Asynchronous asynchronous = new Asynchronous(context);
		asynchronous.asyncProcess(new AsyncProcess() {
			public int process(Context c, Map<String, Object> in) throws Exception {
				try {
					Log.v(TAG, "activation " + StatisticsUtil.get(url));
					// This line runs only when get returned without throwing, so a failed report
					// leaves the key unset and a later call tries again.
					prefs.edit().putBoolean(KEY_ACTIVE, true).commit();
				} finally {
					// The flag is cleared whether or not the report succeeded, so a failure does
					// not block later tries.
					synchronized (AppActiveUtil.class) {
						sending = false;
					}
				}
				return 0;
			}
		});
		asynchronous.start();
	}
}
