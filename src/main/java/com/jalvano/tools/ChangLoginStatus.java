package com.jalvano.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalvano.globals.Constant;
import com.jalvano.model.User;

public class ChangLoginStatus {

	private static User user = User.getInstance();
	/**
	 * 退出登录状态
	 * @param v
	 */
	public static void changeQuitLogin(Context v){
		 //退出登录则清楚保存的登录状态
	     SharedPreferences sp = v.getSharedPreferences("data", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = sp.edit();
		 editor.clear();
		 editor.commit(); 
		 //清除头像缓存
		 CacheFileTool.deleteFilesByDirectory(v.getExternalCacheDir());
		 //清除登录状态
		 user.setUser("","","","","","","");
	}
	
	/**
	 * 保留登录状态
	 * @param v
	 */
	public static void stayLoginState(Context v,String phone,String name,String img) {
		 SharedPreferences mySharedPreferences= v.getSharedPreferences("data",
			        Activity.MODE_PRIVATE); 
			 SharedPreferences.Editor editor = mySharedPreferences.edit();
			 editor.putString("Login", Constant.ONLINE);
			 editor.putString("phonenum", phone);	
			 editor.putString("username", name);	
			 editor.putString("userid", user.getUserId());	
			 editor.putString("image", img);
			 user.setPhone(phone);
			 user.setUserName(name);
			 user.setImage(img);
			 editor.commit();
			
	}
	
	/**
	 * 保留头像
	 * @param v
	 * @param img
	 */
	public static void stayImgState(Context v,String img) {
		 SharedPreferences mySharedPreferences= v.getSharedPreferences("data",
			        Activity.MODE_PRIVATE); 
			 SharedPreferences.Editor editor = mySharedPreferences.edit();
			 editor.putString("Login", Constant.ONLINE);
			 editor.putString("image", img);
			 user.setImage(img);
			 editor.commit();
	}
}
