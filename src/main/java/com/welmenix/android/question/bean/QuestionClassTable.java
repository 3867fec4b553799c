/*
 * The same public fields serve as Gson targets and as xUtils columns of table questionclass, so
 * one parsed object can be saved directly.
 */
package com.welmenix.android.question.bean;

import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 章节表: a group row has parentid "-1"; qnumber is the chapter's question count.
 */
@Table(name="questionclass")
public class QuestionClassTable {
	/**
	 * autoGen=false: the key is the server's id string, set before saving, and unique per row.
	 */
	@Column(name="id",isId=true,autoGen=false)
	@SerializedName("id")
	public String id;
	@Column(name="parentid")
	@SerializedName("parentid")
	public String parentid;
	@Column(name="title")
	@SerializedName("title")
	public String title;
	/**
	 * Question count stays a string; parse it before adding counts.
	 */
	@Column(name="qnumber")
	@SerializedName("qnumber")
	public String qnumber;

	public String getId() {
		return id;
	}
	public String getParentid() {
		return parentid;
	}
	public String getTitle() {
		return title;
	}
	public String getQnumber() {
		return qnumber;
	}
}
