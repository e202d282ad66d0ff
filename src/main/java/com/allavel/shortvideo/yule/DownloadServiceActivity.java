package com.allavel.shortvideo.yule;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allavel.common.DownloadTask;

import java.util.ArrayList;

/**
 * Hands the video of its extras (videoName, videoType, refererPage, videoUrls) to the
 * DownloadService and lists the service's tasks with their state as they progress.
 */
public class DownloadServiceActivity extends ListActivity {

	private DownloadService downloadService;
	private ArrayAdapter<DownloadTask> adapter;
	/**
	 * Keeps the task from being queued twice, whether by a reconnect or by recreating the
	 * activity.
	 */
	private boolean taskGiven;

	private final ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			downloadService = ((DownloadService.DownloadBinder) service).getService();
			Intent intent = getIntent();
			ArrayList<String> urls = intent.getStringArrayListExtra("videoUrls");
			// A missing or empty url list only shows the existing tasks.
			if (!taskGiven && urls != null && !urls.isEmpty()) {
				taskGiven = true;
				// videoType defaults to 2 when the extra is absent.
				downloadService.addTask(intent.getStringExtra("videoName"), intent.getIntExtra("videoType", 2),
						intent.getStringExtra("refererPage"), urls);
			}
			// addTask's change notice is posted to the main thread, and this callback already runs
			// there. So the listener is in place before that notice runs.
			downloadService.setListener(() -> refresh());
			refresh();
		}

		public void onServiceDisconnected(ComponentName name) {
			downloadService = null;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadservice_activity);
		// Restored from saved state, so a rotation does not start the same download again.
		taskGiven = savedInstanceState != null && savedInstanceState.getBoolean("taskGiven");
		adapter = new ArrayAdapter<DownloadTask>(this, R.layout.downloadservicerow) {
			@Override
			public View getView(int position, View v, ViewGroup parent) {
				// Reuses the recycled row when there is one.
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.downloadservicerow, parent, false);
				}
				DownloadTask task = getItem(position);
				((TextView) v.findViewById(R.id.download_taskname)).setText(task.getName());
				((TextView) v.findViewById(R.id.download_taskstatus)).setText(getString(statusText(task.getTaskStatus()))
						+ " " + getString(R.string.progress_text_template, task.getDoneCount(), task.getUrls().size(),
						task.getDoneBytes()));
				return v;
			}
		};
		setListAdapter(adapter);
		bindService(new Intent(this, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("taskGiven", taskGiven);
	}

	@Override
	protected void onDestroy() {
		if (downloadService != null) {
			// Cleared so the service, which can outlive this screen, no longer calls back into it.
			downloadService.setListener(null);
		}
		unbindService(connection);
		super.onDestroy();
	}

	private void refresh() {
		// Rebuilds the whole list each time; it stays empty while the service is disconnected.
		adapter.clear();
		if (downloadService != null) {
			adapter.addAll(downloadService.getTasks());
		}
	}

	private static int statusText(int status) {
		switch (status) {
		case DownloadTask.STATUS_RUNNING:
			return R.string.task_status_running;
		case DownloadTask.STATUS_FAILED:
			return R.string.download_failed_text;
		case DownloadTask.STATUS_FINISHED:
			return R.string.task_status_finished;
		// Any other status, including a task's initial one, shows as ready.
		default:
			return R.string.task_status_ready;
		}
	}
}
