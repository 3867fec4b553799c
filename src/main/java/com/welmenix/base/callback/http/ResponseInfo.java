/*
 * Turns the body of an xUtils reply into a ResponseInfo that holds the text unchanged. The
 * @HttpResponse annotation names the nested Parser as the parser for this type. Its checkResponse
 * throws nothing for any reply, and its parse wraps the string.
 */
package com.welmenix.base.callback.http;

import java.lang.reflect.Type;

import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * The raw text of a reply, which the callers parse themselves.
 */
@HttpResponse(parser = ResponseInfo.Parser.class)
public class ResponseInfo {

	private final String result;

	public ResponseInfo(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

	public static class Parser implements ResponseParser {

		@Override
		public void checkResponse(UriRequest request) throws Throwable {
		}

		@Override
		public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
			return new ResponseInfo(result);
		}
	}
}
