package com.allavel.weibo;

/**
 * Author of a Sina Weibo post.
 */
public class SinaWeiboUser {
	/**
	 * Both fields are final and set only in the constructor.
	 */
	private final String name;
	private final String profile_image_url;

	public SinaWeiboUser(String name, String profile_image_url) {
		this.name = name;
		this.profile_image_url = profile_image_url;
	}

	public String getName() {
		return name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}
}
