package com.allavel.shortvideo.yule;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.allavel.common.DownloadTask;
import com.allavel.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the clips of each task, one file after another on a background thread, into the
 * download dir, keeping each task's ".task" file up to date.
 */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";

	public class DownloadBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	private final IBinder binder = new DownloadBinder();
	private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ExecutorService worker;
	private Runnable listener;

	@Override
	public void onCreate() {
		super.onCreate();
		// A single thread runs the queued tasks one at a time, in the order they were added. It is
		// a daemon, so it never keeps the process alive on its own.
		worker = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Drops the queued tasks and interrupts the running one. Each task keeps the status it
		// last saved.
		worker.shutdownNow();
		super.onDestroy();
	}

	/**
	 * Called on the main thread whenever a task changes; null for none.
	 */
	public void setListener(Runnable listener) {
		this.listener = listener;
	}

	public synchronized List<DownloadTask> getTasks() {
		// A copy taken under the lock, so callers can iterate it while addTask appends.
		return new ArrayList<DownloadTask>(tasks);
	}

	/**
	 * Queues the download of a video's clips.
	 */
	public void addTask(String name, int type, String refererPage, List<String> urls) {
		// The resource string is joined to the temp dir with no separator added, so it has to
		// start with one.
		File dir = new File(System.getProperty("java.io.tmpdir") + getString(R.string.kuaishou_downloadDir));
		final DownloadTask task = new DownloadTask(dir, name, type, refererPage, urls);
		// The lock guards only the list; the worker changes the task itself without it.
		synchronized (this) {
			tasks.add(task);
		}
		changed();
		worker.execute(() -> download(task, dir));
	}

	/**
	 * The first IOException stops the task at that clip. Clips already done stay on disk, and the
	 * status becomes FAILED.
	 */
	private void download(DownloadTask task, File dir) {
		try {
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			task.setTaskStatus(DownloadTask.STATUS_RUNNING);
			// Saved before the first byte, so the ".task" file already shows the task as running.
			task.save();
			changed();
			for (int i = 0; i < task.getUrls().size(); i++) {
				// The i-th file is the target of the i-th URL. Saving after each clip keeps the
				// recorded progress current.
				task.fileDone(fetch(task.getUrls().get(i), task.getRefererPage(), new File(task.getFiles().get(i))));
				task.save();
				changed();
			}
			task.setTaskStatus(DownloadTask.STATUS_FINISHED);
		} catch (IOException e) {
			Log.v(TAG, "download of " + task.getName() + " failed: " + e);
			task.setTaskStatus(DownloadTask.STATUS_FAILED);
		}
		// Saved outside the first try, so the final status is written on both paths. A failed save
		// is only logged and still reaches changed().
		try {
			task.save();
		} catch (IOException e) {
			Log.v(TAG, "cannot save task " + task.getName() + ": " + e);
		}
		changed();
	}

	/**
	 * Copies one clip into file and answers its size; a partial file is removed.
	 */
	private long fetch(String url, String referer, File file) throws IOException {
		Log.v(TAG, "downloading " + url + " to " + file);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestProperty("Referer", referer);
		long size = 0;
		try {
			// Only 200 is accepted. Any other code throws, and the catch below removes the file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + " answered " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				// read answers -1 at end of stream, which ends the copy.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					size += n;
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			file.delete();
			throw e;
		} finally {
			conn.disconnect();
		}
		return size;
	}

	private void changed() {
		// Posted so the listener always runs on the main thread. It is read when the post runs, so
		// a listener cleared before then is not called.
		mainHandler.post(() -> {
			if (listener != null) {
				listener.run();
			}
		});
	}
}
