package com.allavel.shortvideo.yule;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video list, play modes, back key, navigation bar, hot keywords and keyword detail, driven as a user. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest extends ServerTest {

	/**
	 * The text after the "#n: " prefix of each row line in the screen dump. For example, "#0: 甄嬛传"
	 * gives "甄嬛传".
	 */
	static List<String> rows(String screen) {
		List<String> rows = new ArrayList<String>();
		Matcher m = Pattern.compile("(?m)^#\\d+: (.*)$").matcher(screen);
		while (m.find())
			rows.add(m.group(1));
		return rows;
	}

	@Test
	public void videoListPagesWithTheSeekBar() throws Exception {
		Start.Driver app = new Start.Driver();
		String first = app.screen();
		// 38 items at 10 a page make 4 pages, so the seek bar runs 0 to 3.
		assertTrue(first, first.contains("Status: 已加载1-10/38条资源。"));
		assertTrue(first, first.contains("Loading: 第1页"));
		assertEquals(10, rows(first).size());
		assertTrue(first, first.contains("verticalSeekBar: 0/3"));

		String second = app.run("seek verticalSeekBar 1");
		assertTrue(second, second.contains("Status: 已加载11-20/38条资源。"));
		assertTrue(second, second.contains("Loading: 第2页"));
		// Page 2 replaces page 1 instead of appending to it.
		assertFalse(rows(second).contains(rows(first).get(0)));

		String last = app.run("seek verticalSeekBar 3");
		assertTrue(last, last.contains("Status: 已加载31-38/38条资源。"));
		// The last page holds items 31 to 38, which is 8 rows.
		assertEquals(8, rows(last).size());
	}

	@Test
	public void videoFeedKeepsWholeFieldsWhenIndentedOrSplitByEntities() throws Exception {
		// The &amp; entity can split playUrl into several character chunks, and the indentation
		// must not leak into the numbers. Both fields have to come out whole.
		String xml = "<response>\n <result name=\"response\" numFound=\"1\" start=\"0\">\n  <doc>\n"
				+ "   <long name=\"id\">7</long>\n   <str name=\"playUrl\">http://v.video-site.example/show?id=7&amp;from=list</str>\n"
				+ "   <int name=\"reservedint1\">3</int>\n  </doc>\n </result>\n</response>\n";
		ShortVideoListSaxHandler handler = new ShortVideoListSaxHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
		ShortVideo sv = handler.getShortVideoResults().get(0);
		assertEquals(7, sv.getId());
		assertEquals("http://v.video-site.example/show?id=7&from=list", sv.getPlayUrl());
		assertEquals(3, sv.getReservedint1());
	}

	@Test
	public void eachListOffersRetryWhenTheServerDoesNotAnswer() throws Exception {
		// Binding port 0 and closing it gives a port with no listener, so every request is
		// refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		int deadPort = closed.getLocalPort();
		closed.close();
		Start.proxy(deadPort);
		Start.Driver app = new Start.Driver();
		String down = app.screen();
		assertTrue(down, down.contains("moreData: 更多"));
		assertTrue(down, down.contains("toast: 网络问题，请重试。"));
		assertEquals(0, rows(down).size());
		String keywords = app.run("click keywordlist");
		assertTrue(keywords, keywords.contains("Loading: 网络问题，请重试。"));
		assertTrue(keywords, keywords.contains("moreData: 更多"));

		// Requests go back to the test server, so the retry answers.
		Start.proxy(server.getPort());
		keywords = app.run("click moreData");
		assertFalse(keywords, keywords.contains("moreData"));
		// After a successful retry the "more" button disappears and all 7 keywords show.
		assertEquals(7, rows(keywords).size());
		Start.proxy(deadPort);
		// Detail of the second keyword, loaded while the server is unreachable again.
		String detail = app.run("tap 1");
		assertTrue(detail, detail.contains("Loading: 网络问题，请重试。"));
		Start.proxy(server.getPort());
		detail = app.run("click moreData");
		assertTrue(detail, detail.contains("Status: 话题[周杰伦]已加载5/5个话题"));
		app.run("back");
		// Back on the empty video list, its resume loads it again.
		String videos = app.run("back");
		assertTrue(videos, videos.contains("Status: 已加载1-10/38条资源。"));
		assertFalse(videos, videos.contains("moreData"));
	}

	@Test
	public void playModeStaysChosenAfterARestart() throws Exception {
		Start.Driver app = new Start.Driver();
		assertTrue(app.screen().contains("radioBtn1: 观看 [x]"));
		app.run("click radioBtn3");
		// A fresh driver restarts the app, so the mode must have been stored.
		String again = new Start.Driver().screen();
		assertTrue(again, again.contains("radioBtn3: 连续播放 [x]"));
		assertFalse(again, again.contains("radioBtn1: 观看 [x]"));
	}

	@Test
	public void backOnceWarnsAndTwiceLeaves() throws Exception {
		Start.Driver app = new Start.Driver();
		String once = app.run("back");
		assertTrue(once, once.contains("toast: 再按一次返回程序退出。"));
		assertFalse(app.current().isFinishing());
		app.run("back");
		// The second back leaves: either no activity remains or the current one is finishing.
		assertTrue(app.current() == null || app.current().isFinishing());
	}

	@Test
	public void hotKeywordsLeadToTheirVideosNewestFirstAndMoreAppends() throws Exception {
		Start.Driver app = new Start.Driver();
		String keywords = app.run("click keywordlist");
		assertTrue(keywords, keywords.startsWith("== KeywordListActivity"));
		assertTrue(keywords, keywords.contains("Status: 加载了7个话题"));
		assertEquals("甄嬛传", rows(keywords).get(0));

		String detail = app.run("tap 0");
		assertTrue(detail, detail.startsWith("== KeywordDetailActivity"));
		// The first page shows 10 of the 12, and "more" appends the remaining 2.
		assertTrue(detail, detail.contains("Status: 话题[甄嬛传]已加载10/12个话题"));
		assertEquals(10, rows(detail).size());
		detail = app.run("click moreData");
		assertTrue(detail, detail.contains("Status: 话题[甄嬛传]已加载12/12个话题"));
		assertFalse(detail, detail.contains("moreData"));
		List<String> dates = new ArrayList<String>();
		for (String row : rows(detail)) {
			assertTrue(row, row.contains("甄嬛传"));
			// The date is the second " | " field of each row.
			dates.add(row.split(" \\| ")[1]);
		}
		// 12 distinct rows, so "more" appended without repeating rows.
		assertEquals(12, new java.util.HashSet<String>(rows(detail)).size());
		List<String> newestFirst = new ArrayList<String>(dates);
		newestFirst.sort(java.util.Collections.reverseOrder());
		// Newest first means descending string order, which holds only for dates written so they
		// sort lexically.
		assertEquals(newestFirst, dates);
	}
}
