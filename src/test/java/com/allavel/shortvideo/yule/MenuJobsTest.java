/*
 * Drives the app through Start.Driver against a stub server built from a temporary copy of
 * stubs/data, then checks the menus, the family list, the settings toggle, the update dialog, the
 * keyword long-press dialog and the reports sent on resume. Each test calls serve first, which
 * rewrites this app's version code in apps.xml, starts a server on that data and points the JVM
 * proxy at it. Only then is a Driver built. The server logs are the shared record in which tests
 * count requests, and servers keeps every started server so that stop can close them all after
 * each test.
 */
package com.allavel.shortvideo.yule;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.pm.PackageInfo;

import java.io.File;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.MakerServer;

/** Menus, about, app family, settings, the keyword dialog and the on-resume reports, driven as a user. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	/**
	 * Package of the app under test, used to find its own entry in apps.xml and in the expected
	 * activation query.
	 */
	static final String PKG = "com.allavel.shortvideo.yule";
	/**
	 * Every server started in the test, including ones no longer pointed at.
	 */
	final List<MakerServer> servers = new ArrayList<>();
	/**
	 * The most recently started server; tests that serve once count requests in its log.
	 */
	MakerServer server;
	/**
	 * Text of the rewritten apps.xml from the latest serve, parsed by tests for expected rows and
	 * download pages.
	 */
	String apps;

	/**
	 * Starts a server on a copy of the data in which this app's newest version code is versioncode,
	 * and points the app at it. Servers must start before the Driver, which waits for newer threads.
	 */
	MakerServer serve(int versioncode) throws Exception {
		// A fresh directory per call lets two servers in one test hold different data.
		Path dir = Files.createTempDirectory("menujobs");
		// Only plain files are copied; subdirectories of stubs/data are not carried over.
		for (File f : new File("stubs/data").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), dir.resolve(f.getName()));
		apps = new String(Files.readAllBytes(dir.resolve("apps.xml")), StandardCharsets.UTF_8);
		// The group keeps this app's packagename attribute and everything up to the last
		// versioncode=" in the same tag, and only the digits after it are replaced; for
		// versioncode 2, versioncode="N" becomes versioncode="2". Other apps' entries are left as
		// they are.
		apps = apps.replaceAll("(packagename=\"" + PKG + "\"[^>]*versioncode=\")\\d+", "$1" + versioncode);
		Files.write(dir.resolve("apps.xml"), apps.getBytes(StandardCharsets.UTF_8));
		// The property is set only around the start call and cleared right after, so it does not
		// carry over into later starts in the same JVM.
		System.setProperty("stubs.data", dir.toString());
		servers.add(server = MakerServer.start(0));
		System.clearProperty("stubs.data");
		return point(server);
	}

	/**
	 * Moves the app's HTTP proxy to s and returns s, so a test can switch back and forth between
	 * servers it already started.
	 */
	static MakerServer point(MakerServer s) {
		Start.proxy(s.getPort());
		return s;
	}

	/**
	 * Stops every server started by the test, not only the last one.
	 */
	@After
	public void stop() {
		for (MakerServer s : servers)
			s.stop();
	}

	/**
	 * Counts log lines holding the path followed by a query, such as " /update?"; a request to the
	 * path without a query string is not counted.
	 */
	static int requests(MakerServer s, String path) {
		int n = 0;
		for (String line : s.getLog())
			n += line.contains(" " + path + "?") ? 1 : 0;
		return n;
	}

	/**
	 * The expected note for opening news on a keyword: the keyword is URL-encoded in GBK, not
	 * UTF-8, so the line matches only when the app encodes it the same way.
	 */
	static String news(String keyword) throws Exception {
		return "opens: android.intent.action.VIEW http://news.baidu.com/ns?word=" + URLEncoder.encode(keyword, "GBK")
				+ "&tn=news&from=news&cl=2&rn=20&ct=1";
	}

	/**
	 * Reads the keyword of the ShortVideo in that row; the current activity must be a
	 * ListActivity.
	 */
	static String keyword(Start.Driver d, int row) {
		return ((ShortVideo) ((ListActivity) d.current()).getListView().getItemAtPosition(row)).getKeyword();
	}

	@Test
	public void aboutShowsThisApp() throws Exception {
		serve(1);
		String s = new Start.Driver().run("menu menu_ksabout");
		assertTrue(s, s.contains("== KSAboutActivity\n"));
		assertTrue(s, s.contains("ksapp_name: 快手娱乐\n"));
		assertTrue(s, s.contains("ksapp_versionname: 版本：1.0\n"));
		assertTrue(s, s.contains("ksapp_partner: 渠道：allavel\n"));
	}

	@Test
	public void familyListsTheAppsWithTheirStatusAndOpensTheDownloadPage() throws Exception {
		// Version 2 makes this app's own row read as updatable, since the activation test shows
		// the app reporting version code 1.
		serve(2);
		Start.Driver d = new Start.Driver();
		// Each match yields package name, app name, version code and download page of one entry,
		// in file order, which must also be the list order.
		Matcher m = Pattern.compile("packagename=\"([^\"]+)\" appname=\"([^\"]+)\"[^>]*versioncode=\"(\\d+)\"[^>]*downloadpage=\"([^\"]+)\"").matcher(apps);
		String rows = "", installed = null;
		for (int i = 0; m.find(); i++) {
			// Only the first foreign app is installed, at its listed version, so all three
			// statuses appear: this app updatable, that one installed, the rest not installed.
			if (installed == null && !m.group(1).equals(PKG)) {
				PackageInfo other = new PackageInfo();
				other.packageName = installed = m.group(1);
				other.versionCode = Integer.parseInt(m.group(3));
				shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
			}
			rows += "#" + i + ": " + m.group(2) + " | "
					+ (m.group(1).equals(PKG) ? "可更新" : m.group(1).equals(installed) ? "已安装" : "未安装") + "\n";
		}
		String s = d.run("menu menu_ksfamily");
		assertTrue(s, s.contains("== KSFamilyListActivity\n" + rows));
		assertTrue(s, s.contains("已安装") && s.contains("可更新") && s.contains("未安装"));
		// Rewinds to the first entry, whose download page tapping row 0 must open.
		m.reset().find();
		assertTrue(d.run("tap 0").contains("opens: android.intent.action.VIEW " + m.group(4)));
	}

	@Test
	public void refreshReloadsTheList() throws Exception {
		serve(1);
		Start.Driver d = new Start.Driver();
		// Counted after the Driver has started, so the launch's own search is excluded and only
		// the refresh is measured.
		int before = requests(server, "/solr/spiderVideoIndex/select/");
		String s = d.run("menu menu_refresh");
		assertEquals(before + 1, requests(server, "/solr/spiderVideoIndex/select/"));
		assertTrue(s, s.contains("#0: "));
	}

	@Test
	public void updateSettingPersistsAndTurnsTheCheckOff() throws Exception {
		serve(2);
		Start.Driver d = new Start.Driver();
		// The setting row's text flips on each tap, and the choice must survive leaving the
		// settings screen.
		assertTrue(d.run("menu menu_setting").contains("#0: 版本更新 | 打开热门话题时检查新版本\n"));
		assertTrue(d.run("tap 0").contains("#0: 版本更新 | 不检查新版本\n"));
		d.run("back");
		// With the check off, resuming the keyword list shows no dialog and sends no /update
		// request.
		String s = d.run("click keywordlist");
		assertFalse(s, s.contains("-- dialog"));
		assertEquals(0, requests(server, "/update"));
		assertTrue(d.run("menu menu_setting").contains("#0: 版本更新 | 不检查新版本\n"));
		d.run("tap 0");
		// Turning the check back on and going back lands on the keyword list, where version 2 in
		// the data brings up the update dialog.
		s = d.run("back");
		assertTrue(s, s.contains("== KeywordListActivity\n") && s.contains("-- dialog"));
	}

	@Test
	public void updateDialogOnlyForANewerVersion() throws Exception {
		// One server matches the app's version and one is newer; apps ends up holding the newer
		// data, whose download page is expected later.
		MakerServer same = serve(1), newer = serve(2);
		// serve pointed the proxy at the newer server last, so it is moved back to the first.
		point(same);
		Start.Driver d = new Start.Driver();
		String s = d.run("click keywordlist");
		// The check is still made against the same-version server; it only yields no dialog.
		assertEquals(1, requests(same, "/update"));
		assertFalse(s, s.contains("-- dialog"));
		d.run("back");
		point(newer);
		s = d.run("click keywordlist");
		assertTrue(s, s.contains("-- dialog\n") && s.contains("版本更新") && s.contains("发现新版本"));
		Matcher m = Pattern.compile("packagename=\"" + PKG + "\"[^>]*downloadpage=\"([^\"]+)\"").matcher(apps);
		assertTrue(m.find());
		assertTrue(d.run("pick ok").contains("opens: android.intent.action.VIEW " + m.group(1)));
	}

	@Test
	public void activationOnceAndACountOnEachResume() throws Exception {
		// Two resumes of the keyword list send two counts but a single activation, whose query
		// carries package, partner and version code.
		serve(1);
		Start.Driver d = new Start.Driver();
		d.run("click keywordlist");
		d.run("back");
		d.run("click keywordlist");
		assertEquals(1, requests(server, "/active"));
		assertEquals(2, requests(server, "/count"));
		assertTrue(server.getLog().toString().contains("/active?packagename=" + PKG + "&partner=allavel&versioncode=1"));
	}

	@Test
	public void withoutTheServerFamilyShowsAnErrorAndActivationIsSentLater() throws Exception {
		serve(1);
		// A socket opened and closed at once leaves a port with nothing listening, so every
		// request the app makes fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		Start.proxy(closed.getLocalPort());
		Start.Driver d = new Start.Driver();
		assertTrue(d.run("menu menu_ksfamily").contains("toast: 网络问题，请重试。"));
		// With the server back, the activation that failed during the Driver's launch is sent on a
		// later resume, and exactly once.
		point(server);
		d.run("back");
		d.run("click keywordlist");
		d.run("back");
		assertEquals(1, requests(server, "/active"));
	}

	@Test
	public void keywordDialogOpensNewsAndKeywordVideos() throws Exception {
		serve(1);
		Start.Driver d = new Start.Driver();
		// Item 1 of the long-press dialog opens news for the pressed row's keyword and item 0
		// opens its videos; repeating on row 0 shows the keyword comes from the pressed row.
		String k = keyword(d, 1);
		d.run("hold 1");
		assertTrue(d.run("pick 1").contains(news(k)));
		d.run("hold 1");
		String s = d.run("pick 0");
		assertTrue(s, s.contains("== KeywordDetailActivity\n"));
		assertEquals(k, d.current().getIntent().getStringExtra("keyword"));
		k = keyword(d, 0);
		d.run("hold 0");
		assertTrue(d.run("pick 0").contains(news(k)));
	}
}
