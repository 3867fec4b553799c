package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;

/**
 * My review of a lesson, element of user/mydiscuss; posted empty after a review is sent.
 */
public class BBSBean {
	@SerializedName("score")
	private String score;
	@SerializedName("description")
	private String description;
	@SerializedName("commtime")
	private String commtime;

	public String getScore() {
		return score;
	}

	public String getDescription() {
		return description;
	}

	public String getCommtime() {
		return commtime;
	}
}
