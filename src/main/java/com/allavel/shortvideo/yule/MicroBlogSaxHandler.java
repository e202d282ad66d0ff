package com.allavel.shortvideo.yule;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the micro blog list:
 * microblogs[totalcount] / microblog[id, createtime, source, thumbnail_pic] / text, user[name, profile_image_url].
 */
public class MicroBlogSaxHandler extends DefaultHandler {
	private MicroBlogResults microBlogResults;
	private MicroBlog microBlog;
	private StringBuilder text;

	public MicroBlogResults getMicroBlogResults() {
		return microBlogResults;
	}

	public void startDocument() {
		// Reset at each document, so one handler can parse several answers.
		microBlogResults = new MicroBlogResults();
		microBlog = null;
		text = null;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("microblogs".equals(localName)) {
			String total = attributes.getValue("totalcount");
			try {
				// A missing totalcount (null) or a non-numeric one ends in a RuntimeException and
				// gives 0.
				microBlogResults.setTotalcount(Integer.parseInt(total.trim()));
			} catch (RuntimeException e) {
				microBlogResults.setTotalcount(0);
			}
		} else if ("microblog".equals(localName)) {
			microBlog = new MicroBlog();
			microBlog.setContent_id(attributes.getValue("id"));
			microBlog.setContent_createtime(attributes.getValue("createtime"));
			microBlog.setContent_source(attributes.getValue("source"));
			microBlog.setThumbnail_pic(attributes.getValue("thumbnail_pic"));
		} else if ("text".equals(localName) && microBlog != null) {
			text = new StringBuilder();
		} else if ("user".equals(localName) && microBlog != null) {
			MicroBlogUser user = new MicroBlogUser();
			user.setName(attributes.getValue("name"));
			user.setProfile_image_url(attributes.getValue("profile_image_url"));
			microBlog.addMicroBlogUser(user);
		}
	}

	public void characters(char[] ch, int start, int length) {
		// Characters can arrive in several chunks, so they are collected until the text element
		// ends.
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName) {
		if ("text".equals(localName) && microBlog != null && text != null) {
			microBlog.setContent_text(text.toString());
			text = null;
		} else if ("microblog".equals(localName) && microBlog != null) {
			// A microblog is added only at its end tag. An unclosed one is never added.
			microBlogResults.add(microBlog);
			microBlog = null;
		}
	}
}
