/*
 * Builds the query string that names this app to the maker's server, used here and by the
 * activation and update requests, and sends the use count as a GET on an Asynchronous background
 * thread. Only a process is set, so the server's answer reaches just the log, and a failed request
 * is printed by Asynchronous and then dropped without a retry.
 */
package com.allavel.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.allavel.R;
import com.allavel.common.asynchronous.AsyncProcess;
import com.allavel.common.asynchronous.Asynchronous;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Reports each use of the app to the maker's server.
 */
public class StatisticsUtil {

	private static final String TAG = "StatisticsUtil";

	public static void updateCount(Context context) {
		// The partner comes from a string resource here, while AppActiveUtil passes in its own.
		final String url = context.getString(R.string.countUrl) + "?"
				+ appParams(context, context.getString(R.string.partner));
		Asynchronous asynchronous = new Asynchronous(context);
		asynchronous.asyncProcess(new AsyncProcess() {
			public int process(Context c, Map<String, Object> in) throws Exception {
				Log.v(TAG, "use count " + get(url));
				return 0;
			}
		});
		asynchronous.start();
	}

	/** This app's packagename, partner (unless null) and installed versioncode, as URL parameters. */
	static String appParams(Context context, String partner) {
		// Each value is URL-encoded, so a partner of "a b" is sent as "a+b".
		String params = "packagename=" + URLEncoder.encode(context.getPackageName());
		if (partner != null) {
			params += "&partner=" + URLEncoder.encode(partner);
		}
		// The version code is a number, so it is appended without encoding.
		return params + "&versioncode=" + versionCode(context);
	}

	static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 means the version is unknown; UpdateUtil then treats any positive version from the
			// server as newer.
			return 0;
		}
	}

	/** The body of a GET of url; an error answer throws. */
	static String get(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			// Decoding runs once, after all bytes are in, so a multi-byte character split between
			// two reads still decodes whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
