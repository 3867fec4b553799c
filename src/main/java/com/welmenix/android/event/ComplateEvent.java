/*
 * Event object with one public string field, set after construction.
 */
package com.welmenix.android.event;

public class ComplateEvent {

	public String event;
	
	public ComplateEvent(){}
}
