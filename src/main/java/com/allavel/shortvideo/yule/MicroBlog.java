/*
 * Holds one microblog post as plain strings for id, creation time, text, thumbnail and source,
 * plus the users attached to it. The parser fills it through the setters and addMicroBlogUser, and
 * the list row reads the text and the first user. toString shows only the id, creation time and
 * thumbnail, for logging.
 */
package com.allavel.shortvideo.yule;

import java.util.ArrayList;

public class MicroBlog {
   private String content_id;
   private String content_createtime;
   private String content_text;
   private String thumbnail_pic;
   private String content_source;
   /**
    * Starts empty rather than null; setMicroBlogUsers can still replace it with null.
    */
   private ArrayList<MicroBlogUser> microBlogUsers = new ArrayList<MicroBlogUser>();
   
   public void addMicroBlogUser(MicroBlogUser user) {
	   // Null users are ignored. If the list was set to null, a new one is made so the add still
	   // succeeds.
	   if (user != null) {
		   if (microBlogUsers != null) {
			   microBlogUsers.add(user);
		   }
		   else {
			   microBlogUsers = new ArrayList<MicroBlogUser>();
			   microBlogUsers.add(user);
		   }
	   }
   }
   
	public String toString() {
		StringBuffer sBuffer = new StringBuffer("");
		sBuffer.append("content_id[").append(content_id).append("]");
		sBuffer.append("content_createtime[").append(content_createtime).append("]");
		sBuffer.append("thumbnail_pic[").append(thumbnail_pic).append("]");
		return sBuffer.toString();
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getContent_createtime() {
		return content_createtime;
	}

	public void setContent_createtime(String content_createtime) {
		this.content_createtime = content_createtime;
	}

	public String getContent_text() {
		return content_text;
	}

	public void setContent_text(String content_text) {
		this.content_text = content_text;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getContent_source() {
		return content_source;
	}

	public void setContent_source(String content_source) {
		this.content_source = content_source;
	}

	public ArrayList<MicroBlogUser> getMicroBlogUsers() {
		return microBlogUsers;
	}

	public void setMicroBlogUsers(ArrayList<MicroBlogUser> microBlogUsers) {
		this.microBlogUsers = microBlogUsers;
	}
}
