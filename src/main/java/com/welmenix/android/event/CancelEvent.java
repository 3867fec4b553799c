/*
 * Carries no data; its type alone identifies the event when posted.
 */
package com.welmenix.android.event;

public class CancelEvent {

	public CancelEvent() {
	}
}
