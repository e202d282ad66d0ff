package com.allavel.common.activity;

import java.util.List;

/**
 * One load of a list screen: the rows, the server's total and the offset of the first row.
 */
public class CommonResultSet {

	private List results;
	/**
	 * This is the server's total, which the paged screen turns into a page count. It can exceed
	 * getSize.
	 */
	private int numFound;
	private int start;

	/**
	 * This counts the rows held, not numFound. Null rows count as 0.
	 */
	public int getSize() {
		return (results != null) ? results.size() : 0;
	}

	public List getResults() {
		return results;
	}

	public void setResults(List results) {
		this.results = results;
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
}
