/*
 * Builds request parameters whose business fields travel as one encrypted query parameter. The URL
 * is the server base from the student.serverUrl system property, or a fallback, plus the action.
 * addParamForKey collects pairs. toParams must run after the last pair is added: it serializes the
 * pairs to JSON, adds the login token, RSA-encrypts the text and sets it as the "key" query
 * parameter.
 */
package com.welmenix.base.params;

import com.welmenix.android.utils.Common;
import com.pelronor.android.base.YHAApplication;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.rsa.RSAEncryptByPublicKey;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

public class BaseRequestParams extends RequestParams{

	private static final boolean isRSA = true;
	/**
	 * Used when the student.rsaPublicKey system property is unset.
	 */
	private static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCv0TtLfoBJ3m3DwAtxOq4rxiIx\r" +
			 	 "RaqjN3lWnnlAYFV4gO0Q5GvFjm46/UDpx7JwG4GxCBj24FCn1LO3eIq+WwzgkiUV\r" +
			 	 "UpSOnQpf2l1gVAjsPdRQrT6CNlWxRWbX1asItFtoi/MURF35dCBdxpDsPxmjDT/d\r" +
			 	 "HN7y5L/2+RJBqTnCeQIDAQAB";
	
	private final List<KeyValue> queryStringParams = new ArrayList<KeyValue>();
	
	public BaseRequestParams(final String action) {
		// The action is appended with no separator, so an action of login gives
		// .../front/services/login.
		super(System.getProperty("student.serverUrl", "http://student.example:80/front/services/") + action);
	}
	
	public RequestParams toParams() {
		addQueryStringParameter("key", params2Json(queryStringParams));
		return this;
	}
	
	/**
	 * 添加请求参数
	 * 
	 * @param key
	 * @param value
	 */
	public void addParamForKey(String key,String value) {
		queryStringParams.add(new KeyValue(key, value));
	}
	
	/**
	 * Duplicate keys keep the last value, so a=1 then a=2 gives {"a":"2"}. When logged in, a
	 * caller pair named token is replaced by the session token. A JSONException goes to the
	 * exception helper, and the partly filled object is still encrypted.
	 */
	private String params2Json(List<KeyValue> list) {
		JSONObject jo = new JSONObject();
		try {
			if (list != null) {
	            for (KeyValue nvp : list) {
	            	jo.put(nvp.key, nvp.getValueStr());
	            }
	        }
			if(Common.isLogin()){
				jo.put("token", Common.getUserInfo().getToken());
			}
		} catch (JSONException e) {
			YHExceptionHelper.getInstance(YHAApplication.getInstance().getApplicationContext()).handler(e);
		}
		
		if(isRSA){
			return RSAEncryptByPublicKey.getInstance(System.getProperty("student.rsaPublicKey", DEFAULT_PUBLIC_KEY)).encryptPublicRSA(jo.toString());
		}
		
		return jo.toString();
	}
	
}
