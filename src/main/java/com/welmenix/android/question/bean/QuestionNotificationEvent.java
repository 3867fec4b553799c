/*
 * Event carrying a 0-based question index; QuestionFragment sends 0 for its first question.
 */
package com.welmenix.android.question.bean;

public class QuestionNotificationEvent {
	private int index;
	public QuestionNotificationEvent(int index){
		this.index=index;
	}
	
	public int getIndex() {
		return index;
	}
}
