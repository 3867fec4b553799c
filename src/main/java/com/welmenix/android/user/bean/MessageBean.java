/*
 * Holds one user message as Gson fills it; being Serializable lets the whole object travel as an
 * Intent extra.
 */
package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * User message, element of user/getUserMessage; handed to MessageDetalActivity as "message".
 */
public class MessageBean implements Serializable {
	/**
	 * The fixed serialVersionUID keeps instances written into an Intent readable by the receiving
	 * screen.
	 */
	private static final long serialVersionUID = -3077618529734152908L;

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("title")
	private String title;
	@SerializedName("publishtime")
	private String publishtime;
	@SerializedName("description")
	private String description;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public String getDescription() {
		return description;
	}
}
