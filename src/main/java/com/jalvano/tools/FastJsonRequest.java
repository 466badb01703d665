/*
 * A NoHttp request whose response body is decoded as UTF-8 and parsed by fastjson into a
 * JSONObject.
 */
package com.jalvano.tools;

import com.alibaba.fastjson.JSONObject;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;

/**
 * 返回内容由 fastjson 解析为 JSONObject 的请求
 */
public class FastJsonRequest extends Request<JSONObject> {

	public FastJsonRequest(String url, RequestMethod requestMethod) {
		super(url, requestMethod);
	}

	@Override
	protected JSONObject parseResponse(byte[] responseBody) throws Exception {
		// Malformed JSON text throws out of this method.
		return JSONObject.parseObject(new String(responseBody, "UTF-8"));
	}
}
