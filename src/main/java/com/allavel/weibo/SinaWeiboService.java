package com.allavel.weibo;

import com.allavel.common.Log;

import java.util.ArrayList;
import java.util.List;

import weibo4j.Status;
import weibo4j.Weibo;

/**
 * Searches Sina Weibo posts through the weibo4j client.
 */
public class SinaWeiboService {
	private static final String TAG = "SinaWeiboService";
	private static final SinaWeiboService instance = new SinaWeiboService();

	public static SinaWeiboService getInstance() {
		return instance;
	}

	/** The posts that mention the keyword, newest first; empty when there are none. */
	public List<SinaWeiboContent> search(String keyword) {
		List<SinaWeiboContent> contents = new ArrayList<SinaWeiboContent>();
		// Each search makes a new unauthenticated client. Results keep the order the client
		// answers in.
		for (Status status : new Weibo().search(keyword)) {
			// Only the author's name and avatar URL are kept from each status.
			SinaWeiboUser user = new SinaWeiboUser(status.getUser().getName(), status.getUser().getProfileImageURL());
			contents.add(new SinaWeiboContent(status.getText(), user));
		}
		Log.v(TAG, "search " + keyword + ": " + contents.size());
		return contents;
	}
}
