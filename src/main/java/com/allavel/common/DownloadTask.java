package com.allavel.common;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A video's download: its clip URLs, the files they go to and how far it got, kept in a
 * "<name>.task" properties file next to the files.
 */
public class DownloadTask {

	private static final String TAG = "DownloadTask";

	/**
	 * These values are stored as the "status" property, so renumbering them misreads task files
	 * already on disk.
	 */
	public static final int STATUS_READY = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_FAILED = 3;
	public static final int STATUS_FINISHED = 4;

	private File taskFile;
	private String name;
	private int type;
	private String refererPage;
	private ArrayList<String> urls = new ArrayList<String>();
	private ArrayList<String> files = new ArrayList<String>();
	private volatile int taskStatus;
	private volatile int doneCount;
	private volatile long doneBytes;

	private DownloadTask() {
	}

	/**
	 * A new task in dir; its files are named after the video, one per clip, numbered from 1.
	 */
	public DownloadTask(File dir, String name, int type, String refererPage, List<String> urls) {
		// Backslash, slash, colon, * ? " < > | and whitespace become underscores, so "a b/c" gives
		// "a_b_c". Different names can map to the same base and share one task file.
		String base = name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
		this.taskFile = new File(dir, base + ".task");
		this.name = name;
		this.type = type;
		this.refererPage = refererPage;
		this.taskStatus = STATUS_READY;
		for (int i = 0; i < urls.size(); i++) {
			String url = urls.get(i);
			int dot = url.lastIndexOf('.');
			String ext = dot > url.lastIndexOf('/') ? url.substring(dot) : "";
			this.urls.add(url);
			// File i is named base-(i+1)ext, so files lines up with urls index by index.
			this.files.add(new File(dir, base + "-" + (i + 1) + ext).getAbsolutePath());
		}
	}

	/**
	 * Reads a task file back; null when it cannot be read or is not a task.
	 */
	public static DownloadTask initializeFromFile(File taskFile, Application app) {
		Properties p = new Properties();
		try {
			InputStream in = new FileInputStream(taskFile);
			try {
				p.load(in);
			} finally {
				in.close();
			}
			DownloadTask task = new DownloadTask();
			task.taskFile = taskFile;
			task.name = p.getProperty("name");
			task.refererPage = p.getProperty("refererPage");
			// A missing key makes parseInt throw. Like every RuntimeException here, that ends in
			// null rather than reaching the caller.
			task.type = Integer.parseInt(p.getProperty("type"));
			task.taskStatus = Integer.parseInt(p.getProperty("status"));
			task.doneCount = Integer.parseInt(p.getProperty("done"));
			task.doneBytes = Long.parseLong(p.getProperty("bytes"));
			int count = Integer.parseInt(p.getProperty("count"));
			for (int i = 0; i < count; i++) {
				task.urls.add(p.getProperty("url." + i));
				task.files.add(p.getProperty("file." + i));
			}
			// The file is rejected if name or page is missing, if any url./file. entry up to count
			// is absent, or if done exceeds count.
			if (task.name == null || task.refererPage == null || task.doneCount > count || task.urls.contains(null) || task.files.contains(null)) {
				return null;
			}
			return task;
		} catch (IOException | RuntimeException e) {
			Log.v(TAG, "cannot read " + taskFile + ": " + e);
			return null;
		}
	}

	/**
	 * Writes the task file (through a temporary file, so a reader never sees half of it).
	 */
	public synchronized void save() throws IOException {
		Properties p = new Properties();
		p.setProperty("name", name);
		p.setProperty("type", String.valueOf(type));
		p.setProperty("refererPage", refererPage);
		p.setProperty("status", String.valueOf(taskStatus));
		p.setProperty("done", String.valueOf(doneCount));
		p.setProperty("bytes", String.valueOf(doneBytes));
		p.setProperty("count", String.valueOf(urls.size()));
		for (int i = 0; i < urls.size(); i++) {
			p.setProperty("url." + i, urls.get(i));
			p.setProperty("file." + i, files.get(i));
		}
		File tmp = new File(taskFile.getPath() + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		try {
			p.store(out, null);
		} finally {
			out.close();
		}
		// If the rename fails, the old task file stays as it was and the caller gets the
		// IOException.
		if (!tmp.renameTo(taskFile)) {
			throw new IOException("cannot write " + taskFile);
		}
	}

	public String getName() {
		return name;
	}

	public String getRefererPage() {
		return refererPage;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	/**
	 * This returns the live list, so changes to it are what save writes.
	 */
	public ArrayList<String> getUrls() {
		return urls;
	}

	public ArrayList<String> getFiles() {
		return files;
	}

	public int getDoneCount() {
		return doneCount;
	}

	public long getDoneBytes() {
		return doneBytes;
	}

	/**
	 * Records that clip number doneCount (from 0) is complete with its bytes.
	 */
	public void fileDone(long bytes) {
		doneBytes += bytes;
		doneCount++;
	}

	/**
	 * The absolute paths of the clips downloaded so far.
	 */
	public ArrayList<String> getDownloadedFiles() {
		// This is a copy, so later fileDone calls do not change it.
		return new ArrayList<String>(files.subList(0, doneCount));
	}
}
