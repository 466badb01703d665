/*
 * Converts between Bitmaps and base64 text, decoding with DEFAULT flags and encoding as PNG.
 */
package com.jalvano.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片与 base64 字符串互转（平台以 base64 传送图片）
 */
public class Base64Bitmap {

	/**
	 * base64 字符串转图片，空串或无法解析时返回 null
	 */
	public static Bitmap stringtoBitmap(String string) {
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		try {
			// decode throws on bad base64 and decodeByteArray returns null for bytes that are no
			// image, so both failures end as null.
			byte[] bytes = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 图片转 base64 字符串
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so quality 100 is ignored; DEFAULT flags put line breaks in the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
