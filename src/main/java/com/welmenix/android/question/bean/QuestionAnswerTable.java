package com.welmenix.android.question.bean;

import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 答案表
 */
@Table(name="questionanswer")
public class QuestionAnswerTable {
	/**
	 * The id comes from the data and is not generated locally. qid links the option to its
	 * question, and isright is "1" on the correct option.
	 */
	@Column(name="id",isId=true,autoGen=false)
	@SerializedName("id")
	public int id;
	@Column(name="item")
	@SerializedName("item")
	public String item;
	@Column(name="qid")
	@SerializedName("qid")
	public int qid;
	@Column(name="isright")
	@SerializedName("isright")
	public String isright;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public int getQid() {
		return qid;
	}
	public void setQid(int qid) {
		this.qid = qid;
	}
	public String getIsright() {
		return isright;
	}
	public void setIsright(String isright) {
		this.isright = isright;
	}

	
}
