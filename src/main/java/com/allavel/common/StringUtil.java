package com.allavel.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns micro blog text into markup for Html.fromHtml.
 */
public class StringUtil {
	private static final String SEARCH_URL = "http://search.weibo.example/search?q=";
	// An escaped http URL (its & as &amp;), an @name, or a #topic#.
	private static final Pattern LINKS = Pattern.compile(
			"(https?://(?:[\\w\\-.~:/?#@!$'()*+,;=%]|&amp;)+)|(?<![A-Za-z0-9_.])@([\\p{L}\\p{N}_\\-]+)|#([^#<>&]+)#");

	/** Escapes & < > " and turns line breaks into <br/>; null becomes "". */
	public static String HtmlCode(String text) {
		if (text == null) {
			return "";
		}
		// & is replaced first; doing it later would turn the &lt; just made into &amp;lt;. \r\n is
		// replaced before \n and \r, so a Windows break gives one <br/>, not two.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\r\n", "<br/>").replace("\n", "<br/>").replace("\r", "<br/>");
	}

	/**
	 * Links the URLs (to themselves), @names and #topics# (to a search for them) in text escaped by HtmlCode.
	 */
	public static String TwitterCode(String html) {
		if (html == null) {
			return "";
		}
		Matcher m = LINKS.matcher(html);
		StringBuffer sb = new StringBuffer();
		// The URL alternative comes first in LINKS, so an @ or # inside a URL stays part of that
		// link.
		while (m.find()) {
			String href;
			if (m.group(1) != null) {
				href = m.group(1);
			} else {
				// A name is searched with its @, a topic without its #s.
				href = SEARCH_URL + encode(m.group(2) != null ? "@" + m.group(2) : m.group(3));
			}
			// quoteReplacement keeps any $ or \ in the text from being read as group references.
			m.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"" + href + "\">" + m.group() + "</a>"));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
