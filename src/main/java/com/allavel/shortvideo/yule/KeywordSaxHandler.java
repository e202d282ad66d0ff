/*
 * Collects keyword names from an XML response by turning named int elements into Keyword objects
 * once a lst element named facet_counts has been opened. startDocument resets the list and the
 * flag, so one handler gives a fresh result for each parse. getKeywords returns null until a parse
 * has started. Only element names and attributes matter here; element text is ignored.
 */
package com.allavel.shortvideo.yule;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class KeywordSaxHandler extends DefaultHandler {

	final String TAG = "KeywordSaxHandler";
	private List<Keyword> keywords = null;
	private String aName=null;
	/**
	 * Becomes 1 when the facet_counts list opens and is never cleared within a document, so every
	 * later int element also counts.
	 */
	private int facet_flg=0;

	
	public List<Keyword> getKeywords() {
		return keywords;
	}
	
	public void startDocument() {
		keywords = new ArrayList<Keyword>();
		facet_flg=0;
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Read before the empty-name check, so aName holds the name attribute of the most recent
		// element, or null if it has none.
		aName = attributes.getValue("name");
		
		if (localName == null || localName.trim().length() == 0) {
			return;
		}
		if(localName.equals("lst") && "facet_counts".equals(aName))
		{
			facet_flg=1;
		}
		if(localName.equals("int")&& facet_flg==1)
		{
			try{
				// For example, <int name="comedy">42</int> after facet_counts gives a Keyword
				// "comedy"; the 42 is dropped. Elements named status, QTime, language or type and
				// those with blank names are skipped.
				if (aName!=null && aName.trim().length() > 0 && !aName.equals("status") && !aName.equals("QTime") && !aName.equals("language") && !aName.equals("type" ))
					{
						Keyword k= new Keyword();
						k.setKeyword(aName);
						keywords.add(k);
						}
				
				
			}
			catch(Exception e)
			{
				
			}
			
		}
	}

	public void endElement(String uri, String localName, String name) {
		
	}

	public void endDocument() {
	
	}

	public void characters(char[] ch, int start, int length) {
	}

}
