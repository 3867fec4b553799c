package com.welmenix.android.event;

/**
 * 通信对象
 * 
 *  EventBus 创建事件
 */
public class ErrorEvent {
	
	/**
	 * Public and unset, so subscribers receive null unless the poster assigns it.
	 */
	public String e;
}
