package com.allavel.shortvideo.yule;

/**
 * Author of a micro blog post: display name and avatar URL.
 */
public class MicroBlogUser {
	/**
	 * Both fields are null until set; MicroBlogSaxHandler fills them from the user element's
	 * attributes.
	 */
	private String name;
	private String profile_image_url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}
}
