/*
 * Splits an Alipay result string on ";" and keeps the text inside the braces of its resultStatus
 * and result parts; null input leaves both null.
 */
package com.jalvano.activitys.pay;

/**
 * 解析支付宝返回的结果：resultStatus={…};memo={…};result={…}，memo 不用
 */
public class PayResult
{
	private String resultStatus;
	private String result;

	public PayResult(String rawResult)
	{
		if (rawResult == null)
		{
			return;
		}
		for (String part : rawResult.split(";"))
		{
			// Must be tested before "result", since "resultStatus" also starts with "result".
			if (part.startsWith("resultStatus"))
			{
				resultStatus = getValue(part, "resultStatus");
			}
			else if (part.startsWith("result"))
			{
				result = getValue(part, "result");
			}
		}
	}

	// 取出 key={value} 中的 value
	private String getValue(String content, String key)
	{
		String prefix = key + "={";
		// Takes from after "key={" up to the last "}", e.g. "result={ab}" gives "ab".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus()
	{
		return resultStatus;
	}

	public String getResult()
	{
		return result;
	}
}
