// Stand-in for the WeChat SDK's PayResp: the payment answer (type 5), carrying the request's extData.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String extData;

	@Override
	public int getType() {
		return 5;
	}
}
