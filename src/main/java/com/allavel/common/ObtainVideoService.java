package com.allavel.common;

import android.app.Application;

import com.allavel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asks the resolver server for the clip URLs behind a video's page URL.
 */
public class ObtainVideoService {

	private static final String TAG = "ObtainVideoService";

	/**
	 * Returns the clip URLs, one per line of the answer; null when none are resolved or the
	 * server cannot be reached.
	 */
	public static ArrayList<String> getVideos(String playUrl, Application app, int type) {
		ArrayList<String> urls = new ArrayList<String>();
		try {
			// The page URL is encoded so that its own ? and & stay inside the url parameter.
			String address = app.getString(R.string.obtainVideoServicePrefix) + "?url="
					+ URLEncoder.encode(playUrl, "UTF-8") + "&type=" + type;
			Log.v(TAG, "obtain " + address);
			BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(address).openStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Blank lines are dropped, so an answer of only blank lines counts as
					// unresolved.
					if (line.trim().length() > 0) {
						urls.add(line.trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			Log.v(TAG, "obtain failed: " + e);
			return null;
		}
		return urls.isEmpty() ? null : urls;
	}
}
