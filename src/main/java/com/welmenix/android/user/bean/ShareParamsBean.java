package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

/**
 * Every value, including the three key fields and the image, is held as an unvalidated string
 * taken straight from JSON.
 */
public class ShareParamsBean extends BaseBean {

	private static final long serialVersionUID = -1511153938179386645L;
	
	/**
	 * The JSON keys here are camelCase, unlike the lowercase keys in the sibling beans, so the
	 * annotations must match the server exactly.
	 */
	@SerializedName("sinaKey")
	private String sinaKey;
	
	@SerializedName("wxKey")
	private String wxKey;
	
	@SerializedName("qqKey")
	private String qqKey;
	
	@SerializedName("dialogTitle")
	private String dialogTitle;
	
	@SerializedName("title")
	private String title;
	
	@SerializedName("content")
	private String content;
	
	/**
	 * url and image are stored as given; nothing in this class checks their form.
	 */
	@SerializedName("url")
	private String url;
	
	@SerializedName("image")
	private String image;
	
	/**
	 * @return the sinaKey
	 */
	public String getSinaKey() {
		return sinaKey;
	}

	/**
	 * @param sinaKey the sinaKey to set
	 */
	public void setSinaKey(String sinaKey) {
		this.sinaKey = sinaKey;
	}

	/**
	 * @return the wxKey
	 */
	public String getWxKey() {
		return wxKey;
	}

	/**
	 * @param wxKey the wxKey to set
	 */
	public void setWxKey(String wxKey) {
		this.wxKey = wxKey;
	}

	/**
	 * @return the qqKey
	 */
	public String getQqKey() {
		return qqKey;
	}

	/**
	 * @param qqKey the qqKey to set
	 */
	public void setQqKey(String qqKey) {
		this.qqKey = qqKey;
	}

	/**
	 * @return the dialogTitle
	 */
	public String getDialogTitle() {
		return dialogTitle;
	}

	/**
	 * @param dialogTitle the dialogTitle to set
	 */
	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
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

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}


}
