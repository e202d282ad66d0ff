/*
 * Holds one page of parsed short videos: the numFound and start values from the result element,
 * plus the ShortVideo items in the order they were added.
 */
package com.allavel.shortvideo.yule;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoResults {
	
    private int numFound;
    private int start;
    private ArrayList<ShortVideo> shortVideoList = null;

    public ShortVideoResults() {
    	shortVideoList = new ArrayList<ShortVideo>();
    }
    
    public int getSize() {
    	return (shortVideoList != null)?shortVideoList.size():0;
    }
    
	public int getNumFound() {
		return numFound;
	}

	public void setNumFound(int numFound) {
		this.numFound = numFound;
	}

	public int getStart() {
		return start;
	}

   public void setStart(int start) {
		this.start = start;
	}

	/**
	 * Returns the live list, so callers that change it also change this object.
	 */
	public ArrayList<ShortVideo> getResults() {
		return shortVideoList;
	}
	
	/**
	 * Appends to the existing items instead of replacing them, and a null list is ignored.
	 */
	public void setResults(List<ShortVideo> list) {
		if (this.shortVideoList != null) {
			if ( list != null )
				this.shortVideoList.addAll(list);
		}
	}
	
	public void addShortVideo(ShortVideo sv) {
		if (this.shortVideoList != null) {
		this.shortVideoList.add(sv); 
		}
	}
	
	/**
	 * An index outside 0 to getSize()-1 throws IndexOutOfBoundsException.
	 */
	public ShortVideo get(int i) {
		return this.shortVideoList.get(i);
	}
	
}
