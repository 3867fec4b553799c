/*
 * Event carrying a type string; QuestionFragment posts "1" after a correct answer.
 */
package com.welmenix.android.question.bean;

public class QuestionNextEvent {
	private String type;
	public QuestionNextEvent(String type){
		this.type=type;
	}
	
	public String getType() {
		return type;
	}
}
