package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

public class CheckVersionBean extends BaseBean {
	private static final long serialVersionUID = 2090680530785098714L;
	/**
	 * Field names differ from the JSON keys: minVersion is read from "lowestversion" and detial
	 * from "content". Fields can be renamed freely as long as the annotations stay.
	 */
	@SerializedName("lowestversion")
	private int minVersion;
	/**
	 * If the key is absent from the JSON, Gson leaves this int field at 0.
	 */
	@SerializedName("appversion")
	private int version;
	@SerializedName("content")
	private String detial;
	@SerializedName("url")
	private String url;
	/**
	 * @return the minVersion
	 */
	public int getMinVersion() {
		return minVersion;
	}
	/**
	 * @param minVersion the minVersion to set
	 */
	public void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}
	/**
	 * @return the version
	 */
	public int getVersion() {
		return version;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(int version) {
		this.version = version;
	}
	/**
	 * @return the detial
	 */
	public String getDetial() {
		return detial;
	}
	/**
	 * @param detial the detial to set
	 */
	public void setDetial(String detial) {
		this.detial = detial;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
}
