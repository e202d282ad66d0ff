package com.allavel.common;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images by URL on background threads and keeps them (softly) by URL.
 */
public class AsyncImageLoader {
	private static final String TAG = "AsyncImageLoader";
	private static final AsyncImageLoader instance = new AsyncImageLoader();
	/**
	 * Soft references let the system reclaim images under memory pressure. A cleared entry reads
	 * as a miss, and the image is loaded again.
	 */
	private final Map<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public static AsyncImageLoader instance() {
		return instance;
	}

	/**
	 * Call on the main thread. A cached image is returned and handed to the callback at once; otherwise the
	 * image is loaded on a background thread, cached, and handed to the callback on the main thread (null
	 * is returned then). A failed load is not cached and calls back nothing.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		if (imageUrl == null) {
			return null;
		}
		Drawable cached = null;
		synchronized (cache) {
			SoftReference<Drawable> ref = cache.get(imageUrl);
			if (ref != null) {
				cached = ref.get();
			}
		}
		if (cached != null) {
			// The callback runs inside this call, before loadDrawable returns.
			callback.imageLoaded(cached, imageUrl);
			return cached;
		}
		// Two calls for the same uncached URL each start their own thread. Each caches its image,
		// so the later put wins.
		new Thread() {
			public void run() {
				final Drawable drawable = load(imageUrl);
				// When load returns null (any exception while fetching), nothing is cached and the
				// callback is never called. A later call tries again.
				if (drawable == null) {
					return;
				}
				synchronized (cache) {
					cache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				// The callback is posted to the main looper, so it can touch views.
				handler.post(new Runnable() {
					public void run() {
						callback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private static Drawable load(String imageUrl) {
		InputStream in = null;
		try {
			in = new URL(imageUrl).openStream();
			return Drawable.createFromStream(in, imageUrl);
		} catch (Exception e) {
			Log.v(TAG, "cannot load " + imageUrl + ": " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Log.v(TAG, "close " + imageUrl + ": " + e);
				}
			}
		}
	}
}
