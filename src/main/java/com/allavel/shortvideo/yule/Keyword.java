package com.allavel.shortvideo.yule;

/**
 * One hot keyword of the keyword facets.
 */
public class Keyword {

	/**
	 * Kept as given; null until set.
	 */
	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
