/*
 * Compares a server version code with the installed one; when it is newer, a modal dialog offers
 * the download URL through a view intent. On the splash path the app is entered when nothing is
 * newer or when the user postpones. On the settings path an up-to-date app gets a toast, and
 * postponing just closes the dialog.
 */
package com.jalvano.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jalvano.activitys.SplashActivity;

/**
 * 软件更新：服务器版本号高于本应用时提示下载新版本
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 启动页检测：无新版本或暂不更新时进入应用
	 */
	public void checkUpdate(String versionCode, String versionName, String url) {
		if (isNewer(versionCode)) {
			showNoticeDialog(versionName, url, true);
		} else {
			goOn();
		}
	}

	/**
	 * 设置页检测：无新版本时提示已是最新版本
	 */
	public void checkUpdateInSettings(String versionCode, String versionName, String url) {
		if (isNewer(versionCode)) {
			showNoticeDialog(versionName, url, false);
		} else {
			Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Trims before parsing, so " 12 " against installed 11 counts as newer. Text that is not a
	 * number counts as not newer.
	 */
	private boolean isNewer(String versionCode) {
		try {
			return Integer.parseInt(versionCode.trim()) > GetVersionCodeTool.getVersionCode(mContext);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The context must be a SplashActivity; only checkUpdate and the splash dialog's postpone
	 * button reach here.
	 */
	private void goOn() {
		((SplashActivity) mContext).enterApp(mContext);
	}

	private void showNoticeDialog(String versionName, final String url, final boolean fromSplash) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件更新");
		builder.setMessage("发现新版本" + versionName + "，是否更新？");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 下载交给浏览器
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (fromSplash) {
					goOn();
				}
			}
		});
		// Back cannot dismiss the dialog, so on the splash path a button must be chosen, and only
		// postponing enters the app.
		builder.setCancelable(false);
		builder.create().show();
	}
}
