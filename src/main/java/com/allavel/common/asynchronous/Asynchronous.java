/*
 * Callers set the process and, if they want them, a callback, an exception handler and a loading
 * message, then call start. start shows the dialog, builds a Handler on the main looper and runs
 * the process on a new thread, which sends one message, either done or exception. The handler
 * dismisses the dialog before it dispatches, so the dialog closes on both outcomes. The callback
 * receives the process's own parameter map, which it reads on the main thread after the worker has
 * finished writing it.
 */
package com.allavel.common.asynchronous;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

/**
 * Runs an AsyncProcess on a background thread behind a loading dialog, then its AsyncCallback,
 * or its AsyncExceptionHandle when the process threw, on the main thread.
 */
public class Asynchronous {

	/**
	 * These message codes tell the handler which outcome the worker reached.
	 */
	private static final int MSG_DONE = 0;
	private static final int MSG_EXCEPTION = 1;

	private Context context;
	private String loadingMsg;
	private AsyncProcess process;
	private AsyncCallback callback;
	private AsyncExceptionHandle exceptionHandle;
	private ProgressDialog progressDialog;

	public Asynchronous(Context context) {
		this.context = context;
	}

	public void setLoadingMsg(String loadingMsg) {
		this.loadingMsg = loadingMsg;
	}

	public void asyncProcess(AsyncProcess process) {
		this.process = process;
	}

	public void asyncCallback(AsyncCallback callback) {
		this.callback = callback;
	}

	public void asyncExceptionHandle(AsyncExceptionHandle exceptionHandle) {
		this.exceptionHandle = exceptionHandle;
	}

	public void start() {
		if (loadingMsg != null) {
			// Indeterminate, with no title; the dialog is shown on the thread that calls start.
			progressDialog = ProgressDialog.show(context, null, loadingMsg, true);
		}
		// The main looper makes the callback and the handler run on the main thread, whatever
		// thread start was called from.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (m.what == MSG_DONE && callback != null) {
					callback.callback(context, process.getCallbackParameter(), m);
				} else if (m.what == MSG_EXCEPTION && exceptionHandle != null) {
					exceptionHandle.handle(context, (Exception) m.obj, m);
				}
			}
		};
		new Thread() {
			public void run() {
				Message m;
				try {
					// Each run gets a new, empty input map, and the int that process returns is
					// ignored.
					process.process(context, new HashMap<String, Object>());
					m = handler.obtainMessage(MSG_DONE);
				} catch (Exception e) {
					e.printStackTrace();
					// The exception travels in the message's obj and is cast back in
					// handleMessage.
					m = handler.obtainMessage(MSG_EXCEPTION, e);
				}
				m.sendToTarget();
			}
		}.start();
	}
}
