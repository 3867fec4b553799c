package com.welmenix.android.question.bean;

/**
 * 收藏/取消收藏题: the new collected flag, the pager position and the sender's type
 * ("1" QuestionActivity, "2" QuestionCollectActivity).
 */
public class QuestionCollectEvent {
	private boolean collect;
	private int index;
	private String type;

	public QuestionCollectEvent(boolean collect, int index, String type) {
		this.collect = collect;
		this.index = index;
		this.type = type;
	}

	public boolean isCollect() {
		return collect;
	}

	public int getIndex() {
		return index;
	}

	public String getType() {
		return type;
	}
}
