/*
 * Gson maps the payment order reply's keys onto read-only strings, kept under the JSON names, so
 * underscores stay. The WeChat fields carry their own codes and messages besides the appcode and
 * appmsg of BaseBean.
 */
package com.welmenix.android.bean.pay;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

/**
 * Flat reply of pay/getWXPayOrderInfo: paytype plus the WeChat prepay fields.
 */
public class WXPayBean extends BaseBean {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 3398721086631642087L;

	@SerializedName("paytype")
	private String paytype;
	@SerializedName("return_code")
	private String return_code;
	@SerializedName("return_msg")
	private String return_msg;
	@SerializedName("result_code")
	private String result_code;
	@SerializedName("err_code_des")
	private String err_code_des;
	@SerializedName("appid")
	private String appid;
	@SerializedName("mch_id")
	private String mch_id;
	@SerializedName("prepay_id")
	private String prepay_id;
	@SerializedName("nonce_str")
	private String nonce_str;
	/**
	 * Timestamp stays the string sent; no conversion happens here.
	 */
	@SerializedName("timestamp")
	private String timestamp;
	/**
	 * "package" is a Java keyword, so the field takes another name and SerializedName binds it to
	 * the JSON key.
	 */
	@SerializedName("package")
	private String packageValue;
	@SerializedName("sign")
	private String sign;

	public String getPaytype() {
		return paytype;
	}

	public String getReturn_code() {
		return return_code;
	}

	public String getReturn_msg() {
		return return_msg;
	}

	public String getResult_code() {
		return result_code;
	}

	public String getErr_code_des() {
		return err_code_des;
	}

	public String getAppid() {
		return appid;
	}

	public String getMch_id() {
		return mch_id;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
