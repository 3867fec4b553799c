/*
 * Event carrying the id of a question.
 */
package com.welmenix.android.question.bean;

/**
 * 收藏顺序练习题
 *
 */
public class CollectEvent {
	private int qId;

	public CollectEvent(int qId){
		this.qId=qId;
	}

	public int getqId() {
		return qId;
	}
}
