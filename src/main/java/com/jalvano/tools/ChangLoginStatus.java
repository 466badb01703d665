/*
 * Keeps the login state in step across two places: the private "data" SharedPreferences file and
 * the shared User singleton. changeQuitLogin clears both, along with the external cache directory.
 * stayLoginState stores phone, name, image and the singleton's current user id, and marks the
 * state online. stayImgState updates only the image and the online flag.
 */
package com.jalvano.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalvano.globals.Constant;
import com.jalvano.model.User;

public class ChangLoginStatus {

	/**
	 * Fetched once when the class loads, so every method here works on the same User instance.
	 */
	private static User user = User.getInstance();
	/**
	 * 退出登录状态
	 * @param context
	 */
	public static void changeQuitLogin(Context context){
		 //退出登录则清楚保存的登录状态
	     SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = sp.edit();
		 editor.clear();
		 // clear wipes every key in the "data" file, not only the login keys, and commit writes
		 // synchronously.
		 editor.commit(); 
		 //清除头像缓存
		 CacheFileTool.deleteFilesByDirectory(context.getExternalCacheDir());
		 //清除登录状态
		 user.setUser("","","","","","","");
	}
	
	/**
	 * 保留登录状态
	 * @param context
	 */
	public static void stayLoginState(Context context,String phone,String name,String img) {
		 SharedPreferences mySharedPreferences= context.getSharedPreferences("data",
			        Activity.MODE_PRIVATE); 
			 SharedPreferences.Editor editor = mySharedPreferences.edit();
			 editor.putString("Login", Constant.ONLINE);
			 editor.putString("phonenum", phone);	
			 editor.putString("username", name);	
			 // The user id is read from the singleton rather than passed in, so it must be set
			 // there before this call.
			 editor.putString("userid", user.getUserId());	
			 editor.putString("image", img);
			 user.setPhone(phone);
			 user.setUserName(name);
			 user.setImage(img);
			 editor.commit();
			
	}
	
	/**
	 * 保留头像
	 * @param context
	 * @param img
	 */
	public static void stayImgState(Context context,String img) {
		 SharedPreferences mySharedPreferences= context.getSharedPreferences("data",
			        Activity.MODE_PRIVATE); 
			 SharedPreferences.Editor editor = mySharedPreferences.edit();
			 editor.putString("Login", Constant.ONLINE);
			 editor.putString("image", img);
			 // The in-memory image is set before commit, so it changes even if the write's boolean
			 // result reports failure.
			 user.setImage(img);
			 editor.commit();
	}
}
