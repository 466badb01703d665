/*
 * Computes the HMAC-SHA256 of the UTF-8 content under the UTF-8 key and returns it as 64 lowercase
 * hex characters.
 */
package com.jalvano.tools;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：内容在密钥下的 HMAC-SHA256，十六进制
 */
public class SignUtil {

	public static String getSign(String content, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
		byte[] bytes = mac.doFinal(content.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff turns the signed byte into 0..255 and %02x pads it, so -1 gives "ff" and 5
			// gives "05".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
