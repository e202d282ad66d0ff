package com.allavel.weibo;

import java.util.ArrayList;
import java.util.List;

/**
 * One Sina Weibo post: its text and its author (the only entry of the user list).
 */
public class SinaWeiboContent {
	private final String content_text;
	private final List<SinaWeiboUser> microBlogUsers = new ArrayList<SinaWeiboUser>();

	public SinaWeiboContent(String content_text, SinaWeiboUser user) {
		this.content_text = content_text;
		// The author is the one entry. The list is returned live, not copied.
		microBlogUsers.add(user);
	}

	public List<SinaWeiboUser> getMicroBlogUsers() {
		return microBlogUsers;
	}

	public String getContent_text() {
		return content_text;
	}
}
