package com.allavel.common.asynchronous;

import android.content.Context;
import android.os.Message;

import java.util.Map;

/**
 * Runs on the main thread after the background process has finished without an exception.
 */
public interface AsyncCallback {
	/**
	 * This is not called when no callback was set. The map holds what the process put with
	 * setCallbackParameter.
	 */
	void callback(Context c, Map<String, Object> outputparameter, Message m);
}
