package com.welmenix.android.event;

/**
 * 通信对象
 * 
 *  EventBus 创建事件
 */
public class CallbackEvent {
	
	/**
	 * Public and unset by any constructor, so subscribers see 0 unless the poster assigns it.
	 */
	public int id;
}
