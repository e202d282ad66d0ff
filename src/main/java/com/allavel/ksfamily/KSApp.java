/*
 * Holds one app's details as a plain serializable bean, with a getter and setter per field; any
 * field a caller leaves unset stays null or 0. KSFamilyListActivity fills only packagename,
 * appname, versioncode and downloadpage, taken from the server's attributes.
 */
package com.allavel.ksfamily;

import java.io.Serializable;

/**
 * One app of the maker's family: what the about screen shows of this app, and what the family
 * list shows of the others.
 */
public class KSApp implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable across builds, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String appname;
	private String partner;
	private int appicon;
	private String description;
	private String packagename;
	private String versionname;
	/**
	 * The family list compares this with the installed package's versionCode to decide whether to
	 * show "update".
	 */
	private int versioncode;
	/**
	 * Opened with ACTION_VIEW when the row is tapped.
	 */
	private String downloadpage;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public int getAppicon() {
		return appicon;
	}

	public void setAppicon(int appicon) {
		this.appicon = appicon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public String getDownloadpage() {
		return downloadpage;
	}

	public void setDownloadpage(String downloadpage) {
		this.downloadpage = downloadpage;
	}
}
