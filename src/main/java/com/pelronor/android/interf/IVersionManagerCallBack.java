/*
 * One no-argument callback, run when version handling is done.
 */
package com.pelronor.android.interf;

public interface IVersionManagerCallBack {

	void callBack();
}
