/*
 * Turns an XML list of short videos, read with a SAX parser, into one ShortVideoResults.
 * startDocument creates the container, and a "result" element supplies its numFound and start.
 * Each "doc" element opens a fresh name-to-text map, and its str, long and int children that carry
 * a name attribute collect their text in it. When the doc closes, buildShortVideo converts that
 * map into a ShortVideo and appends it. The callbacks share aName and tmpMap, so
 * getShortVideoResults is only complete after the parse ends.
 */
package com.allavel.shortvideo.yule;

import com.allavel.common.Log;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ShortVideoListSaxHandler extends DefaultHandler {

	final String TAG = "ShortVideoListSaxHandler";
	private ShortVideoResults shortVideoResults = null;
	private String aName = null;
	private Map<String, String> tmpMap = null;

	public ShortVideoResults getShortVideoResults() {
		return shortVideoResults;
	}
	
	@Override
	public void startDocument() {
		shortVideoResults = new ShortVideoResults(); 
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		 
		// The name attribute is read for every element before the local-name check, because
		// characters relies on it to know which field the text belongs to.
		aName = attributes.getValue("name");
		
		if (localName == null || localName.trim().length()==0) {
			return;
		}
		
		if (localName.equals("result")) {
			try {
			  // Both attributes are parsed before either is stored, so if start is missing or not
			  // a number, parseInt throws, the catch swallows it, and neither value is set.
			  int numFound = Integer.parseInt(attributes.getValue("numFound"));
			  int start = Integer.parseInt(attributes.getValue("start"));
			  shortVideoResults.setNumFound(numFound);
			  shortVideoResults.setStart(start);
			  Log.v(TAG, "Found "+numFound+" results. start "+start);
			} catch (Exception e) {
			}
		} else if (localName.equals("doc")) {
			// tmpMap stays null until the first doc opens, so named fields that appear earlier are
			// dropped.
			tmpMap = new HashMap<String, String>();
		} else if (localName.equals("str") || 
				   localName.equals("long") || 
				   localName.equals("int")) {
			if (aName != null && aName.trim().length()>0 && tmpMap != null) {
			   // Seeding an empty string lets characters append to the value. A repeated name
			   // resets it, so the last occurrence of a field wins.
			   tmpMap.put(aName, "");
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {

		// Text after a field's end tag, such as indentation, belongs to no field.
		aName = null;
		if (localName.equals("doc")) {
			//将Item节点对象存入ItemList
			ShortVideo shortVideo = buildShortVideo(tmpMap);
			if (shortVideo != null) {
			   shortVideoResults.addShortVideo(shortVideo);
			}
		}
	}
	
	@Override
	public void endDocument() {
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// A parser may split one text node over several calls; each call appends its chunk.
		String data = new String(ch, start, length);
		// The containsKey check restricts text to fields that startElement opened.
		if (aName != null && aName.trim().length()> 0 &&
		    tmpMap != null && tmpMap.containsKey(aName)) {
			tmpMap.put(aName, tmpMap.get(aName) + data);
		}
	}
	
	/**
	 * Keys the method does not list are ignored. Numeric fields go through parseLong or parseInt,
	 * so an empty field such as an id element with no text leaves "" and throws
	 * NumberFormatException, which ends the parse.
	 */
	private ShortVideo buildShortVideo(Map<String, String> tmpMap) {
		
		ShortVideo shortVideo = new ShortVideo();
		
		if (tmpMap.containsKey("id")) {
			long id = Long.parseLong(tmpMap.get("id"));
			shortVideo.setId(id);
		}
		
		if (tmpMap.containsKey("assetName")) {
			shortVideo.setAssetName(tmpMap.get("assetName"));
		}
		
		if (tmpMap.containsKey("assetCode")) {
			shortVideo.setAssetCode(tmpMap.get("assetCode"));
		}
		
		if (tmpMap.containsKey("playUrl")) {
			shortVideo.setPlayUrl(tmpMap.get("playUrl"));
		}
		
		if (tmpMap.containsKey("type")) {
			int type = Integer.parseInt(tmpMap.get("type"));
			shortVideo.setType(type);
		}
		
		if (tmpMap.containsKey("createtime")) {
			long createtime = Long.parseLong(tmpMap.get("createtime"));
			shortVideo.setCreatetime(createtime);
		}
		
		if (tmpMap.containsKey("lastmodify")) {
			long lastmodify = Long.parseLong(tmpMap.get("lastmodify"));
			shortVideo.setLastmodify(lastmodify);
		}
		
		if (tmpMap.containsKey("videosource")) {
			shortVideo.setVideosource(tmpMap.get("videosource"));
		}
		
		if (tmpMap.containsKey("keyword")) {
			shortVideo.setKeyword(tmpMap.get("keyword"));
		}
		
		if (tmpMap.containsKey("reservedint1")) {
			int reservedint1 = Integer.parseInt(tmpMap.get("reservedint1"));
			shortVideo.setReservedint1(reservedint1);
		}
		
		if (tmpMap.containsKey("reservedstr1")) {
			shortVideo.setReservedstr1(tmpMap.get("reservedstr1"));
		}
		
		return shortVideo;
	}

}
