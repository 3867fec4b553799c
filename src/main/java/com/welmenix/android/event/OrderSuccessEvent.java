/*
 * Empty event; StudentOrderActivity reloads its order list on receiving one.
 */
package com.welmenix.android.event;

/**
 * 通知订单页面进行刷新
 *
 */
public class OrderSuccessEvent {
	
	public OrderSuccessEvent () {
	}
}
