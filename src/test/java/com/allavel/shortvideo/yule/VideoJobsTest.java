/*
 * Drives voting, playing, downloading and continuous play through a Start.Driver, which takes text
 * commands and answers with the resulting screen as text. Tests match that text against activity
 * headers, row labels and toasts. Server-side effects are checked through the inherited server's
 * request log, and downloads through the files in dir, which is emptied before each test so file
 * counts start at zero. Where a step needs the server to be unreachable, Start.proxy(1) points the
 * app at port 1. Each such call is undone in a finally with server.getPort(), so later steps and
 * tests see the working server again.
 */
package com.allavel.shortvideo.yule;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ListView;

import com.allavel.common.DownloadTask;
import com.allavel.video.VideoVoteHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Vote, look, download and continuous play, driven as a user. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest extends ServerTest {

	/**
	 * Must equal the clip base the stub server writes into its /obtain answers, as resolved URLs
	 * are compared to it character for character.
	 */
	static final String CLIPS = "http://clips.allavel.example/clips/";
	/**
	 * The download folder under java.io.tmpdir; the download test asserts that every downloaded
	 * clip's parent is this folder and reads the .task files from it.
	 */
	File dir = new File(System.getProperty("java.io.tmpdir") + "/kuaishou/download");

	@Before
	public void cleanDownloads() {
		// listFiles gives null while the folder does not exist yet, which the loop guard covers; a
		// failed delete is ignored.
		File[] old = dir.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
	}

	/**
	 * Reads the row object from the current screen's adapter; this throws ClassCastException if
	 * the current activity is not a ListActivity.
	 */
	static ShortVideo row(Start.Driver d, int n) {
		return (ShortVideo) ((ListActivity) d.current()).getListView().getItemAtPosition(n);
	}

	static ArrayList<String> extras(Start.Driver d, String name) {
		return d.current().getIntent().getStringArrayListExtra(name);
	}

	static int votes(String screen, int n) {
		// The literal colon keeps "#9:" from matching "#90:". The lazy .*? stops at the first
		// digit run followed by 人推 on that line; for "#9: name3 | 10人推" it yields 10.
		Matcher m = Pattern.compile("#" + n + ":.*?(\\d+)人推").matcher(screen);
		assertTrue(screen, m.find());
		return Integer.parseInt(m.group(1));
	}

	/**
	 * Rebuilds the body the server sends for part n of a clip, 64 copies of one line, so
	 * downloaded files can be compared byte for byte.
	 */
	static String clip(String code, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 64; i++) {
			sb.append("clip " + code + " part " + n + "\n");
		}
		return sb.toString();
	}

	/** Downloads row n as a user (the driver waits for the download thread); answers the download screen. */
	static String download(Start.Driver d, int n) {
		// After clicking radioBtn2, a tap on a row is expected to open DownloadServiceActivity,
		// which the assertion below checks.
		d.run("click radioBtn2");
		String screen = d.run("tap " + n);
		assertTrue(screen, screen.startsWith("== DownloadServiceActivity"));
		return screen;
	}

	/** Taps row n: the clip URLs are resolved off the main thread, and the screen after they have come is answered. */
	static String tapResolvingOffTheMainThread(Start.Driver d, int n) {
		ListView lv = ((ListActivity) d.current()).getListView();
		// The click is performed directly rather than through the driver, so the line below can
		// check that no activity has started yet while the URLs are still being resolved; "wait"
		// then lets the resolution finish.
		lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, lv.getItemIdAtPosition(n));
		assertNull(shadowOf(d.current().getApplication()).peekNextStartedActivity());
		return d.run("wait");
	}

	static Button voteBtn(Start.Driver d, int n) {
		ListView lv = ((ListActivity) d.current()).getListView();
		return (Button) lv.getAdapter().getView(n, null, lv).findViewById(R.id.voteBtn);
	}

	@Test
	public void voteRaisesCountColourAndServerCount() throws Exception {
		Start.Driver d = new Start.Driver();
		VideoVoteHelper helper = VideoVoteHelper.getInstance();
		// Row 9 has 9 votes in the data: one more takes it to the next colour.
		int before = votes(d.run("wait"), 9);
		// getCreatedFromResId from the Robolectric drawable shadow tells which drawable resource
		// the button background came from.
		assertEquals(helper.getColorResId(before), shadowOf(voteBtn(d, 9).getBackground()).getCreatedFromResId());
		String screen = d.run("click voteBtn 9");
		assertEquals(before + 1, votes(screen, 9));
		assertTrue(screen, screen.contains("toast: 感谢推荐'" + row(d, 9).getAssetName() + "'"));
		assertNotEquals(helper.getColorResId(before), helper.getColorResId(before + 1));
		assertEquals(helper.getColorResId(before + 1), shadowOf(voteBtn(d, 9).getBackground()).getCreatedFromResId());
		long id = row(d, 9).getId();
		// The trailing & keeps id 1 from also matching a logged id such as 12.
		assertTrue(server.getLog().stream().anyMatch(l -> l.startsWith("GET /vote?id=" + id + "&")));
		// A second vote on the same row is expected to be refused with a toast instead of a vote.
		assertTrue(d.run("click voteBtn 9").contains("toast: 您已经推荐过该视频了。"));
		// The vote server cannot be reached: the failure toast.
		Start.proxy(1);
		try {
			screen = d.run("click voteBtn 0");
		} finally {
			Start.proxy(server.getPort());
		}
		assertTrue(screen, screen.contains("toast: 网络问题,投票失败"));
		// A fresh driver reloads the list from the server, so this shows that the server counted
		// the one successful vote and nothing from the failed one.
		assertEquals(before + 1, votes(new Start.Driver().run("wait"), 9));
	}

	@Test
	public void lookPlaysClipsWithRefererOrSaysNoVideo() throws Exception {
		Start.Driver d = new Start.Driver();
		d.run("wait");
		ShortVideo sv = row(d, 0);
		String screen = tapResolvingOffTheMainThread(d, 0);
		assertTrue(screen, screen.startsWith("== VideoPlayerActivity"));
		ArrayList<String> urls = extras(d, "urls");
		assertFalse(urls.isEmpty());
		for (int i = 0; i < urls.size(); i++) {
			// Clip numbers are 1-based, so list index i maps to part i+1.
			assertEquals(CLIPS + sv.getAssetCode() + "-" + (i + 1) + ".flv", urls.get(i));
		}
		assertEquals(sv.getPlayUrl(), d.current().getIntent().getStringExtra("referer"));
		assertTrue(screen, screen.contains("(1/" + urls.size() + ")"));
		d.run("back");
		// A video with no clips in the server's data cannot be resolved, nor any when the server is down.
		List<String> unresolved = new ArrayList<String>();
		// The server's own data file is read here; column 11 holds the clip count, and the header
		// row drops out because its column 11 reads "clips" rather than "0".
		for (String line : Files.readAllLines(Paths.get("stubs/data/videos.tsv"))) {
			String[] f = line.split("\t");
			if (f.length > 11 && f[11].equals("0")) {
				unresolved.add(f[0]);
			}
		}
		int n = 0;
		// The loop stops at 9 at the latest and the assertion then checks that row as well, so
		// rows 0 through 9 are searched.
		while (n < 9 && !unresolved.contains("" + row(d, n).getId())) {
			n++;
		}
		assertTrue("no unresolvable video on the first page", unresolved.contains("" + row(d, n).getId()));
		screen = d.run("tap " + n);
		assertTrue(screen, screen.startsWith("== ShortvideoActivity") && screen.contains("toast: 无法获取该视频的播放地址。"));
		int toasts = ShadowToast.shownToastCount();
		Start.proxy(1);
		try {
			screen = d.run("tap 0");
		} finally {
			Start.proxy(server.getPort());
		}
		assertTrue(screen, screen.startsWith("== ShortvideoActivity") && screen.contains("toast: 无法获取该视频的播放地址。"));
		// With the server down, the tap must add exactly one toast.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// The same in a keyword's videos.
		d.run("click keywordlist");
		d.run("tap 0");
		sv = row(d, 1);
		assertTrue(tapResolvingOffTheMainThread(d, 1).startsWith("== VideoPlayerActivity"));
		assertEquals(sv.getPlayUrl(), d.current().getIntent().getStringExtra("referer"));
	}

	@Test
	public void downloadStoresServedBytesAndFinishedTask() throws Exception {
		Start.Driver d = new Start.Driver();
		d.run("wait");
		ShortVideo sv = row(d, 0);
		String screen = download(d, 0);
		assertTrue(screen, screen.contains("#0: " + sv.getAssetName() + " | 下载完成"));
		// This count can be exactly 1 only because cleanDownloads emptied the folder before the
		// test.
		File[] tasks = dir.listFiles((f, name) -> name.endsWith(".task"));
		assertEquals(1, tasks.length);
		DownloadTask task = DownloadTask.initializeFromFile(tasks[0], d.current().getApplication());
		// The test expects status 4 for a finished task here, and status 3 below for a failed one.
		assertEquals(4, task.getTaskStatus());
		assertEquals(sv.getPlayUrl(), task.getRefererPage());
		List<String> files = task.getDownloadedFiles();
		assertFalse(files.isEmpty());
		for (int i = 0; i < files.size(); i++) {
			File f = new File(files.get(i));
			assertEquals(dir.getAbsoluteFile(), f.getParentFile());
			assertEquals(clip(sv.getAssetCode(), i + 1), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		}
		// A clip the server does not have: the task fails.
		Intent intent = new Intent(d.current(), DownloadServiceActivity.class);
		intent.putExtra("videoName", "missing");
		intent.putExtra("refererPage", "http://v.video-site.example/show/missing.html");
		ArrayList<String> bad = new ArrayList<String>();
		bad.add(CLIPS + "missing-1.flv");
		intent.putStringArrayListExtra("videoUrls", bad);
		d.current().startActivity(intent);
		screen = d.run("wait");
		// The failed task is row #1 because the finished download is still listed as #0.
		assertTrue(screen, screen.contains("#1: missing | 下载失败 0/1 段，0 字节"));
		assertEquals(3, DownloadTask.initializeFromFile(new File(dir, "missing.task"), d.current().getApplication()).getTaskStatus());
	}

	@Test
	public void continuousPlaysTenVideosDownloadedOneFromFiles() throws Exception {
		Start.Driver d = new Start.Driver();
		d.run("wait");
		int n = ((ListActivity) d.current()).getListView().getCount() - 2;
		ShortVideo sv = row(d, n);
		assertTrue(download(d, n).contains("下载完成"));
		d.run("back");
		d.run("click radioBtn3");
		String screen = d.run("tap " + n);
		assertTrue(screen, screen.startsWith("== VideoPlayerActivity"));
		ArrayList<String> urls = extras(d, "urls"), referers = extras(d, "referers"), titles = extras(d, "titles");
		assertEquals(urls.size(), referers.size());
		assertEquals(urls.size(), titles.size());
		// Each distinct referer stands for one queued video, and the set must hold between 3 and
		// 10 of them.
		HashSet<String> videos = new HashSet<String>(referers);
		assertTrue(videos.toString(), videos.size() > 2 && videos.size() <= 10);
		assertEquals(sv.getPlayUrl(), referers.get(0));
		// Backslash, slash, colon, *, ?, double quote, <, >, | and whitespace become underscores;
		// for example, "a b:c" gives a_b_c-1.flv.
		File first = new File(dir, sv.getAssetName().replaceAll("[\\\\/:*?\"<>|\\s]", "_") + "-1.flv");
		assertEquals(Uri.fromFile(first).toString(), urls.get(0));
		for (int i = 0; i < urls.size(); i++) {
			// Only the clips of the downloaded video play from file: URIs; every other video's
			// clips come from the clip server.
			boolean local = referers.get(i).equals(sv.getPlayUrl());
			assertTrue(urls.get(i), urls.get(i).startsWith(local ? "file:" : CLIPS));
		}
		assertTrue(screen, screen.contains("video_subject: " + titles.get(0) + " (1/" + urls.size() + ")"));
		screen = d.run("ended");
		assertTrue(screen, screen.contains("video_subject: " + titles.get(1) + " (2/" + urls.size() + ")"));
		// One "ended" above plus urls.size()-1 here makes urls.size() in all, after which the
		// player is expected to have returned to the list.
		for (int i = 1; i < urls.size(); i++) {
			screen = d.run("ended");
		}
		assertTrue(screen, screen.startsWith("== ShortvideoActivity"));
	}

	@Test
	public void continuousNearTheEndQueuesLoadedRowsAndEveryFetchedVideo() throws Exception {
		Start.Driver d = new Start.Driver();
		d.run("click keywordlist");
		String detail = d.run("tap 0");
		// 10 of the keyword's 12 videos are loaded at this point.
		assertTrue(detail, detail.contains("话题[甄嬛传]已加载10/12个话题"));
		d.run("click radioBtn3");
		String screen = d.run("tap 5");
		assertTrue(screen, screen.startsWith("== VideoPlayerActivity"));
		// The expected 7 is rows 5 through 9 of the 10 loaded rows plus the remaining 2 of the 12.
		assertEquals(7, new HashSet<String>(extras(d, "referers")).size());
	}
}
