/*
 * Callback contract a popup uses to report which PopupBean item was clicked.
 */
package com.welmenix.android.listener;

import com.welmenix.android.bean.PopupBean;

public interface PopuListener {
	/**
	 * 弹窗的点击事件
	 * 
	 * @param pb
	 */
	public void onItemClick(PopupBean pb);
}
