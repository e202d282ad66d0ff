package com.allavel.video;

import android.content.Context;

import com.allavel.R;
import com.allavel.common.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a video's vote to the vote server and picks the vote button's colour by its count.
 */
public class VideoVoteHelper {

	private static final String TAG = "VideoVoteHelper";

	private static final VideoVoteHelper instance = new VideoVoteHelper();

	// Vote counts from which the button takes the next, hotter colour.
	private static final int[] LEVELS = {10, 50, 100, 500};
	/**
	 * One more colour than there are levels. A count of 9 gives vote1, 10 gives vote2, 499 gives
	 * vote4, and 500 or more gives vote5.
	 */
	private static final int[] COLORS = {R.drawable.video_vote1, R.drawable.video_vote2,
			R.drawable.video_vote3, R.drawable.video_vote4, R.drawable.video_vote5};

	private String voteUrl;

	public static VideoVoteHelper getInstance() {
		return instance;
	}

	public void init(Context context) {
		voteUrl = context.getString(R.string.videovote);
	}

	public int getColorResId(int votes) {
		int level = 0;
		// Zero or negative counts stay at level 0.
		while (level < LEVELS.length && votes >= LEVELS[level]) {
			level++;
		}
		return COLORS[level];
	}

	/**
	 * Sends one vote; throws an unchecked exception when the server cannot be reached or refuses it.
	 */
	public void vote(long id, String assetCode, String assetName, int type, String keyword, Context context) {
		// Loads the URL on first use when init was never called.
		if (voteUrl == null) {
			init(context);
		}
		try {
			// Text fields are URL-encoded, with null sent as empty; numbers go in as they are.
			// voteUrl must not already carry a query.
			String address = voteUrl + "?id=" + id + "&assetCode=" + encode(assetCode) + "&assetName=" + encode(assetName)
					+ "&type=" + type + "&keyword=" + encode(keyword);
			Log.v(TAG, "vote " + address);
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			try {
				// Only the status code counts; the body is never read.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("vote refused: " + conn.getResponseCode());
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			// Wrapped unchecked so callers need no throws clause. The cause stays attached.
			throw new RuntimeException(e);
		}
	}

	private static String encode(String s) throws IOException {
		// Every Java runtime supports UTF-8, so this encoding is always found.
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}
}
