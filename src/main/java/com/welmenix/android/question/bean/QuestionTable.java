/*
 * Question row that works both as a Gson target and as an xUtils entity of table question, and is
 * Serializable as well.
 */
package com.welmenix.android.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 题目表: tag is "<chapterId>," and resource holds comma-separated image URLs.
 */
@Table(name="question")
public class QuestionTable implements Serializable {
	/**
	 * The server's numeric id is the primary key, not generated, so saving a parsed question keeps
	 * its id.
	 */
	@Column(name="id",isId=true,autoGen=false)
	@SerializedName("id")
	public int id;
	@Column(name="title")
	@SerializedName("title")
	public String title;
	/**
	 * Image count as an int.
	 */
	@Column(name="imgnum")
	@SerializedName("imgnum")
	public int imgnum;
	/**
	 * Comma-separated image URLs; split on ',' to get each one.
	 */
	@Column(name="resource")
	@SerializedName("resource")
	public String resource;
	@Column(name="answerexplain")
	@SerializedName("answerexplain")
	public String answerexplain;
	@Column(name="citys")
	@SerializedName("citys")
	public String citys;
	@Column(name="tag")
	@SerializedName("tag")
	public String tag;
	/**
	 * Type stays the string sent by the server.
	 */
	@Column(name="type")
	@SerializedName("type")
	public String type;

	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public int getImgnum() {
		return imgnum;
	}
	public String getResource() {
		return resource;
	}
	public String getAnswerexplain() {
		return answerexplain;
	}
	public String getCitys() {
		return citys;
	}
	public String getTag() {
		return tag;
	}
	public String getType() {
		return type;
	}
}
