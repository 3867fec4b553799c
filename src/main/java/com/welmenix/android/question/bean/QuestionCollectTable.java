/*
 * Same columns as QuestionTable under table questioncollect, with setters added;
 * QuestionErrorTable inherits every column for table questionerror, so a change here changes both
 * tables.
 */
package com.welmenix.android.question.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 收藏表: a copy of a QuestionTable row, keyed by the question id.
 */
@Table(name="questioncollect")
public class QuestionCollectTable implements Serializable {
	/**
	 * Primary key taken from the question's id, not generated, so the table holds at most one row
	 * per question.
	 */
	@Column(name="id",isId=true,autoGen=false)
	public int id;
	@Column(name="title")
	public String title;
	/**
	 * Image count as an int, copied from the question.
	 */
	@Column(name="imgnum")
	public int imgnum;
	/**
	 * Holds the question's comma-separated image URL list unchanged.
	 */
	@Column(name="resource")
	public String resource;
	@Column(name="answerexplain")
	public String answerexplain;
	@Column(name="citys")
	public String citys;
	/**
	 * Keeps the question's "<chapterId>," tag so a saved row can still be grouped by chapter.
	 */
	@Column(name="tag")
	public String tag;
	@Column(name="type")
	public String type;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getImgnum() {
		return imgnum;
	}
	public void setImgnum(int imgnum) {
		this.imgnum = imgnum;
	}
	public String getResource() {
		return resource;
	}
	public void setResource(String resource) {
		this.resource = resource;
	}
	public String getAnswerexplain() {
		return answerexplain;
	}
	public void setAnswerexplain(String answerexplain) {
		this.answerexplain = answerexplain;
	}
	public String getCitys() {
		return citys;
	}
	public void setCitys(String citys) {
		this.citys = citys;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
