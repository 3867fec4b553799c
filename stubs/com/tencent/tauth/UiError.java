// Stand-in for the QQ SDK's UiError: the message of a failed QQ call (the stand-in never fails).
package com.tencent.tauth;

public class UiError {
	public String errorMessage;
}
