/*
 * Reads this app's versionCode from the PackageManager, returning 0 if its own package is not
 * found.
 */
package com.jalvano.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 取得本应用的版本号
 */
public class GetVersionCodeTool {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
