/*
 * Keeps a single cached image. saveToCache first empties the app's external cache directory when
 * external storage is mounted. It then records the bitmap in a static soft-reference map under a
 * fixed relative path, writes it there through ImageDispose.save, and returns the file, or null if
 * the write fails. deleteFilesByDirectory is the recursive delete it runs first.
 */
package com.jalvano.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CacheFileTool {
	
	/**
	 * Soft references let the system reclaim these bitmaps under memory pressure, so a stored
	 * entry may later yield null.
	 */
	public static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<>();
	
	/**
	 * 保存图片到缓存目录，保存失败返回null
	 * @Title: saveToCache
	 */
	public static File saveToCache(Bitmap newBitmap,Context c) {
		//如果有sdkCard缓存目录，先清空
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(c.getExternalCacheDir());
		}
		
		SoftReference<Bitmap> softref = new SoftReference<Bitmap>(newBitmap);
		// The path is fixed, so each save replaces both the previous map entry and the previous
		// file.
		String path = "myImage/head.png";
        cache.put(path, softref);
        
        File readSavePath = new File(c.getExternalCacheDir(),path);
        Log.i("TAG", "readSavepath:"+readSavePath.getAbsolutePath());
        //缓存该图片至sdkCard缓存目录
        try {
			ImageDispose.save(readSavePath,newBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
        return readSavePath;
		
	}
	
	/**
	 * 删除指定文件夹中的所有文件及子文件夹，但不删除改文件夹
	 * @param directory 文件夹对象
	 */
	public static void deleteFilesByDirectory(File directory){
		// Works depth first: each child is emptied before it is deleted, since File.delete cannot
		// remove a non-empty directory. The directory passed in is itself kept.
		if(directory!=null && directory.exists() && directory.isDirectory()){
			for(File item : directory.listFiles()){
				deleteFilesByDirectory(item);
				item.delete();
			}
		}
	}

}
