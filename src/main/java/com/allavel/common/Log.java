package com.allavel.common;

/**
 * Verbose logging for the app, written to Android's log.
 */
public class Log {

	/**
	 * All app messages go out at verbose level under the caller's tag.
	 */
	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}
}
