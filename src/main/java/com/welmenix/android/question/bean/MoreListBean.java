/*
 * Gson-mapped result of an update-list request: a qVersion string plus result, questionList and
 * answerList, whose types the caller chooses as T, T1 and T2. It is Serializable with a fixed
 * serialVersionUID, so stored or passed instances keep matching while the class is unchanged.
 */
package com.welmenix.android.question.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

import java.io.Serializable;

/**
 * 获取更新列表返回数据bean
 */
public class MoreListBean<T, T1, T2> extends BaseBean implements
		Serializable {
	private static final long serialVersionUID = -2116256740157426875L;
	@SerializedName("qVersion")
	private String qVersion;
	@SerializedName("result")
	private T result;
	@SerializedName("questionList")
	private T1 questionList;
	@SerializedName("answerList")
	private T2 answerList;

	public String getqVersion() {
		return qVersion;
	}

	public void setqVersion(String qVersion) {
		this.qVersion = qVersion;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public T1 getQuestionList() {
		return questionList;
	}

	public void setQuestionList(T1 questionList) {
		this.questionList = questionList;
	}

	public T2 getAnswerList() {
		return answerList;
	}

	public void setAnswerList(T2 answerList) {
		this.answerList = answerList;
	}
}
