package com.allavel.shortvideo.yule;

import java.util.ArrayList;

/**
 * One answer of the micro blog list: its posts and the server's total count.
 */
public class MicroBlogResults {
	private final ArrayList<MicroBlog> microBlogs = new ArrayList<MicroBlog>();
	/**
	 * The server's total, which can exceed getSize(); 0 until set.
	 */
	private int totalcount;

	public void add(MicroBlog microBlog) {
		microBlogs.add(microBlog);
	}

	public int getSize() {
		return microBlogs.size();
	}

	public MicroBlog get(int i) {
		return microBlogs.get(i);
	}

	public ArrayList<MicroBlog> getMicroBlogs() {
		// The live list, not a copy. Changes to it show in getSize() and get().
		return microBlogs;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
}
