package com.allavel.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Hands each screen's session start and end to the Umeng analytics agent.
 */
public class MobclickAgentWrapper {

	/**
	 * Call from each screen's onResume, paired with onPause, so Umeng can time the session.
	 */
	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}
}
