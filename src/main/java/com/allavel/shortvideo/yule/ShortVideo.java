package com.allavel.shortvideo.yule;

/**
 * One short video of the search feed; reservedint1 carries its vote count and reservedstr1 its
 * description line.
 */
public class ShortVideo {

	/**
	 * Filled from the feed's doc fields by their name attribute. For example, <long
	 * name="id">7</long> sets id to 7, and &amp; in playUrl comes out as &.
	 */
	private long id;
	private String assetName;
	private String assetCode;
	private String playUrl;
	private int type;
	private long createtime;
	private long lastmodify;
	private String videosource;
	private String keyword;
	private int reservedint1;
	private String reservedstr1;

	public String toString() {
		// Only the identifying fields, for logging.
		return "ShortVideo[id=" + id + ", assetName=" + assetName + ", playUrl=" + playUrl + ", keyword=" + keyword + "]";
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getAssetCode() {
		return assetCode;
	}

	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public long getLastmodify() {
		return lastmodify;
	}

	public void setLastmodify(long lastmodify) {
		this.lastmodify = lastmodify;
	}

	public String getVideosource() {
		return videosource;
	}

	public void setVideosource(String videosource) {
		this.videosource = videosource;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Read from <int name="reservedint1">, so it is 0 when the feed leaves it out.
	 */
	public int getReservedint1() {
		return reservedint1;
	}

	public void setReservedint1(int reservedint1) {
		this.reservedint1 = reservedint1;
	}

	public String getReservedstr1() {
		return reservedstr1;
	}

	public void setReservedstr1(String reservedstr1) {
		this.reservedstr1 = reservedstr1;
	}
}
