/*
 * Gson-mapped bean holding a signed order number, a pay type and an order-info string, each bound
 * from the JSON key given in its @SerializedName annotation.
 */
package com.welmenix.android.bean.pay;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

public class AlipayBean extends BaseBean {

	private static final long serialVersionUID = 8545038020784617342L;

	@SerializedName("signOrderNo")
	private String signOrderNo;

	@SerializedName("paytype")
	private String paytype;

	public String getSignOrderNo() {
		return signOrderNo;
	}

	public void setSignOrderNo(String signOrderNo) {
		this.signOrderNo = signOrderNo;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	/**
	 * Declared after the other accessors, but Gson binds it by the annotated key, so its position
	 * in the class has no effect.
	 */
	@SerializedName("orderInfo")
	private String orderInfo;

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

}
