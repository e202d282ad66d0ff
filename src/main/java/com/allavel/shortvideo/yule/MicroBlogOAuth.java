package com.allavel.shortvideo.yule;

import weibo4j.Status;
import weibo4j.User;
import weibo4j.Weibo;

/**
 * The app's one micro blog account, signed in through the weibo4j client.
 */
public class MicroBlogOAuth extends MicroBlogAuth {
	/**
	 * Created eagerly, so every caller shares one account state.
	 */
	private static final MicroBlogOAuth instance = new MicroBlogOAuth();
	private Weibo weibo;
	private User user;

	public static MicroBlogOAuth getInstance() {
		return instance;
	}

	/** Forgets the signed-in account. */
	public synchronized void init() {
		weibo = null;
		user = null;
	}

	/** Signs in; the user, or null when the name or password is refused (the previous login is kept then). */
	public synchronized User login(String name, String password) {
		// A fresh client for each attempt. It is stored only on success, so a failed attempt never
		// replaces a working session.
		Weibo w = new Weibo(name, password);
		User u = w.verifyCredentials();
		if (u != null) {
			weibo = w;
			user = u;
		}
		return u;
	}

	/**
	 * Synchronized so it sees the fields set by login on another thread.
	 */
	public synchronized boolean isLogin() {
		return user != null;
	}

	/** Posts the content; null when not signed in or the post failed. */
	public synchronized Status update(String content) {
		return weibo == null ? null : weibo.updateStatus(content);
	}
}
