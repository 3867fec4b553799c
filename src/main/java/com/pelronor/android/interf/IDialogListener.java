/*
 * Confirm and cancel callbacks of a dialog, with the clicked view.
 */
package com.pelronor.android.interf;

import android.app.Dialog;
import android.view.View;

public interface IDialogListener {

	void dialogOKListener(Dialog dialog, View v);

	void dialogCancelListener(Dialog dialog, View v);
}
