/*
 * One parse yields BaseBean's success flag and appmsg along with the new icon.
 */
package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

/**
 * Flat reply of user/uploadStudentIcon.
 */
public class StudentIconBean extends BaseBean {
	private static final long serialVersionUID = 5283049561724409936L;

	/**
	 * null when the key is absent.
	 */
	@SerializedName("icon")
	private String icon;

	public String getIcon() {
		return icon;
	}
}
