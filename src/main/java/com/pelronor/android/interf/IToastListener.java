/*
 * One no-argument callback, run when a shown message has finished.
 */
package com.pelronor.android.interf;

public interface IToastListener {

	void onFinished();
}
