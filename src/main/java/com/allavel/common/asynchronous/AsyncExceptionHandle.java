package com.allavel.common.asynchronous;

import android.content.Context;
import android.os.Message;

/**
 * Runs on the main thread when the background process threw.
 */
public interface AsyncExceptionHandle {
	/**
	 * This gets the Exception the process threw. Errors are not caught, so they never arrive here.
	 */
	void handle(Context c, Exception e, Message m);
}
