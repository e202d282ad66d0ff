// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not served by
// any registry here. It only records the session calls locally in the log; it sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "onPause " + context.getClass().getName());
	}
}
