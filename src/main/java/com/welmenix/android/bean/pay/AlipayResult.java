package com.welmenix.android.bean.pay;

/**
 * Reads the text PayTask returns, "resultStatus={9000};memo={...};result={...}": each part is
 * key={value}, and a value may itself contain ';' or braces.
 */
public class AlipayResult {
	private String resultStatus;
	private String result;

	public AlipayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";(?=(resultStatus|memo|result)=\\{)")) {
			int eq = part.indexOf("={");
			int end = part.lastIndexOf("}");
			if (eq < 0 || end < eq + 2) {
				continue;
			}
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 2, end);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
