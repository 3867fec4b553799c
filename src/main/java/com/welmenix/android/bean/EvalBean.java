/*
 * Read-only coach review filled by Gson: reviewer name, time, score and text, all strings.
 */
package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Review of a coach, element of user/coachBBS.
 */
public class EvalBean {
	@SerializedName("name")
	private String name;
	@SerializedName("time")
	private String time;
	/**
	 * Score stays a string as sent; parse it before comparing or averaging.
	 */
	@SerializedName("score")
	private String score;
	@SerializedName("content")
	private String content;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getScore() {
		return score;
	}

	public String getContent() {
		return content;
	}
}
