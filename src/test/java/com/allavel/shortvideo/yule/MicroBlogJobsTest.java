/*
 * Drives the micro blog screens and the weibo search through Start.Driver against the stub server
 * that ServerTest shares across the class, checking list rows, picture loading, links, login
 * checks, the posting limit and the long-press search. The helpers read the current ListActivity
 * directly, count requests by prefix in the server log and pull URL spans out of a row's name
 * text. Because the log is shared by all tests of the class, request counts are compared before
 * and after an action or only checked to be nonzero.
 */
package com.allavel.shortvideo.yule;

import static org.junit.Assert.*;

import android.app.ListActivity;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.allavel.weibo.SinaWeiboContent;
import com.allavel.weibo.SinaWeiboUser;

/** Micro blog list, log in and post, Sina Weibo search, driven as a user. */
@RunWith(RobolectricTestRunner.class)
public class MicroBlogJobsTest extends ServerTest {

	/**
	 * Keyword of the ShortVideo in row n of the current list screen.
	 */
	static String keyword(Start.Driver d, int n) {
		return ((ShortVideo) ((ListActivity) d.current()).getListView().getItemAtPosition(n)).getKeyword();
	}

	/**
	 * Number of log lines starting with prefix, such as "GET /images/fan.png", over the whole
	 * class's log.
	 */
	static long count(String prefix) {
		return server.getLog().stream().filter(l -> l.startsWith(prefix)).count();
	}

	/**
	 * URL targets of the links in a row's mbname text; that text must be Spanned for the cast to
	 * succeed.
	 */
	static String[] links(View row) {
		Spanned text = (Spanned) ((TextView) row.findViewById(R.id.mbname)).getText();
		URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
		String[] urls = new String[spans.length];
		for (int i = 0; i < spans.length; i++) {
			urls[i] = spans[i].getURL();
		}
		return urls;
	}

	/** A picture not loaded yet, for a row that the list reuses at once for its next, already loaded, post. */
	static String slowPicture() {
		// The nanoTime query makes every call's URL distinct, so each call asks for a picture not
		// requested before.
		return "http://img.allavel.example/images/news.png?" + System.nanoTime();
	}

	/** Puts the post first and reuses its row for the next post at once: the row keeps that post's picture. */
	@SuppressWarnings("unchecked")
	static void reusedRowKeepsItsPicture(Start.Driver d, Object post) {
		ListView lv = ((ListActivity) d.current()).getListView();
		ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) lv.getAdapter();
		// Inserting at 0 shifts the previous first post to position 1.
		adapter.insert(post, 0);
		// Without a convertView the adapter builds a new row for the inserted post.
		View row = adapter.getView(0, null, lv);
		// Passing that row as convertView for position 1 makes the adapter reuse it for the
		// already loaded post.
		ImageView image = (ImageView) adapter.getView(1, row, lv).findViewById(R.id.mbithumbnailmage);
		Drawable shown = image.getDrawable();
		assertNotNull(shown);
		// Once the slow picture has had time to arrive, the reused row must still show position
		// 1's picture, the very same Drawable.
		d.run("wait");
		assertSame(shown, image.getDrawable());
	}

	/** Logs in from the micro blog screen. */
	static void login(Start.Driver d, String name) {
		d.run("click loginbtn");
		d.run("type username_edit " + name);
		d.run("type password_edit secret");
		// A successful login returns to the micro blog screen.
		assertTrue(d.run("click login_button").startsWith("== MicroBlogActivity"));
	}

	/** Logs in from the micro blog screen and posts the text; answers the screen after posting. */
	static String post(Start.Driver d, String name, String text) {
		login(d, name);
		d.run("click mb_send_content_btn");
		d.run("type mbupdatetxt " + text);
		return d.run("click updatecontentbtn");
	}

	@Test
	public void listShowsThisAppsPostsWithUsersPicturesAndLinksAndRefreshes() throws Exception {
		Start.Driver d = new Start.Driver();
		String screen = d.run("click microblog");
		assertTrue(screen, screen.startsWith("== MicroBlogActivity"));
		assertTrue(screen, screen.contains("#0: 娱乐小编 | #周杰伦# 新歌MV今晚首播"));
		// Exactly six rows, #0 to #5.
		assertTrue(screen, screen.contains("#5: 追星少女 | #中国好声音#") && !screen.contains("#6:"));
		assertTrue(count("GET /images/editor.png") > 0 && count("GET /images/fan.png") > 0);
		ListView lv = ((ListActivity) d.current()).getListView();
		View row = lv.getAdapter().getView(1, null, lv);
		assertNotNull(((ImageView) row.findViewById(R.id.mbithumbnailmage)).getDrawable());
		String[] urls = links(row);
		assertEquals(2, urls.length);
		// The first link points to the user's page on an .example host and ends with the
		// URL-encoded @name; the second is the video link from the post text.
		assertTrue(urls[0], urls[0].matches("http://[\\w.]+\\.example/.*") && urls[0].endsWith(URLEncoder.encode("@娱乐小编", "UTF-8")));
		assertEquals("http://v.video-site.example/show/yk1001.html", urls[1]);
		// Row 3 also carries two links.
		assertEquals(2, links(lv.getAdapter().getView(3, null, lv)).length);
		MicroBlog post = new MicroBlog();
		MicroBlogUser user = new MicroBlogUser();
		user.setName("新人");
		user.setProfile_image_url(slowPicture());
		post.addMicroBlogUser(user);
		post.setContent_text("第一条");
		reusedRowKeepsItsPicture(d, post);
		// Refresh sends exactly one more list request for this package and still shows six rows.
		long lists = count("GET /microblog/list?packagename=com.allavel.shortvideo.yule");
		screen = d.run("menu microBlog_refresh");
		assertEquals(lists + 1, count("GET /microblog/list?packagename=com.allavel.shortvideo.yule"));
		assertTrue(screen, screen.contains("#5: 追星少女") && !screen.contains("#6:"));
	}

	@Test
	public void sendWithoutLoginAsksForLogin() throws Exception {
		Start.Driver d = new Start.Driver();
		d.run("click microblog");
		login(d, "小明");
		// Opening the login screen again forgets the login.
		d.run("click loginbtn");
		assertTrue(d.run("back").startsWith("== MicroBlogActivity"));
		String screen = d.run("click mb_send_content_btn");
		assertTrue(screen, screen.startsWith("== MicroBlogActivity") && screen.contains("toast: 请先登录微博。"));
	}

	@Test
	public void loginChecksFieldsThenPostsUpTo140Chars() throws Exception {
		Start.Driver d = new Start.Driver();
		String keyword = keyword(d, 0);
		d.run("click microblog");
		assertTrue(d.run("menu loginMicroBlog").startsWith("== MicroBlogLoginActivity"));
		d.run("type password_edit secret");
		assertTrue(d.run("click login_button").contains("toast: 请输入微博帐号。"));
		d.run("type username_edit 小明");
		d.run("type password_edit");
		assertTrue(d.run("click login_button").contains("toast: 请输入密码。"));
		d.run("type password_edit secret");
		String screen = d.run("click login_button");
		assertTrue(screen, screen.startsWith("== MicroBlogActivity") && screen.contains("toast: 登录成功。"));
		assertTrue(d.run("click mb_send_content_btn").startsWith("== MicroBlogUpdateActivity"));
		assertTrue(d.run("click updatecontentbtn").contains("toast: 请输入微博内容。"));
		// Builds a 141-character text starting with the #keyword# tag, one over the limit; its
		// first 140 characters are then accepted.
		StringBuilder text = new StringBuilder("#" + keyword + "#");
		while (text.length() < 141) {
			text.append("好");
		}
		d.run("type mbupdatetxt " + text);
		screen = d.run("click updatecontentbtn");
		// Over the limit, the app stays on the update screen.
		assertTrue(screen, screen.startsWith("== MicroBlogUpdateActivity") && screen.contains("toast: 微博内容不能超过140个字。"));
		d.run("type mbupdatetxt " + text.substring(0, 140));
		screen = d.run("click updatecontentbtn");
		assertTrue(screen, screen.startsWith("== MicroBlogActivity") && screen.contains("toast: 发送成功。"));
	}

	@Test
	public void longPressSearchesSinaWeiboForTheVideosKeyword() throws Exception {
		Start.Driver d = new Start.Driver();
		String keyword = keyword(d, 1);
		// Looks for a row whose keyword differs from those of rows 0 and 1; the search on it is
		// expected to find no posts.
		int other = 2;
		while (keyword(d, other).equals(keyword) || keyword(d, other).equals(keyword(d, 0))) {
			other++;
		}
		d.run("click microblog");
		// The post mentions row 1's keyword, so the search for that keyword shows it as the first
		// result.
		assertTrue(post(d, "小红", "刚看完" + keyword + "的视频 @小明").contains("toast: 发送成功。"));
		assertTrue(d.run("click assetList").startsWith("== ShortvideoActivity"));
		d.run("hold 1");
		// Item 2 of the long-press dialog opens the weibo search for the row's keyword.
		String screen = d.run("pick 2");
		assertTrue(screen, screen.startsWith("== SinaWeiboActivity") && screen.contains("#0: 小红 | 刚看完" + keyword + "的视频 @小明"));
		assertTrue(screen, screen.contains("Status: 微博话题[" + keyword + "]已加载"));
		reusedRowKeepsItsPicture(d, new SinaWeiboContent("第一条", new SinaWeiboUser("新人", slowPicture())));
		d.run("back");
		// For the other keyword the app stays on the video list and shows a toast instead.
		d.run("hold " + other);
		screen = d.run("pick 2");
		assertTrue(screen, screen.startsWith("== ShortvideoActivity") && screen.contains("toast: 暂无该话题的微博。"));
		// Leaving the video screen does not search again.
		d.run("back");
		screen = d.run("back");
		assertFalse(screen, screen.contains("toast: 暂无该话题的微博。"));
	}
}
