package com.allavel.common.asynchronous;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The background part of an Asynchronous task. What it hands to the callback is put with
 * setCallbackParameter.
 */
public abstract class AsyncProcess {

	/**
	 * The map is filled on the worker thread and read on the main thread after the done message is
	 * sent. An instance serves one run.
	 */
	private Map<String, Object> callbackParameter = new HashMap<String, Object>();

	/**
	 * Asynchronous ignores the returned value.
	 */
	public abstract int process(Context c, Map<String, Object> inputparameter) throws Exception;

	protected void setCallbackParameter(String name, Object value) {
		callbackParameter.put(name, value);
	}

	Map<String, Object> getCallbackParameter() {
		return callbackParameter;
	}
}
