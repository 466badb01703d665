/*
 * Static helpers that write a bitmap to a file as PNG and scale a bitmap to a given size.
 */
package com.jalvano.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理：保存与缩放
 */
public class ImageDispose {

	/**
	 * 保存图片到文件，目录不存在时先建立
	 */
	public static void save(File file, Bitmap bitmap) throws Exception {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			// The result is not checked; if the folder cannot be made, the FileOutputStream below
			// throws.
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			// In finally so the file is closed even when compress throws.
			out.close();
		}
	}

	/**
	 * 缩放图片到指定宽高
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		// Separate x and y factors, so the aspect ratio is not kept: 200x100 to 50x50 scales by
		// 0.25 and 0.5.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
