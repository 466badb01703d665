// Stand-in for Alipay's PayTask: the payment service can't be had here, so every payment answers unpaid
// (resultStatus 6001, cancelled) unless a test itself sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** For tests only: the resultStatus that the next payments answer. */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public String pay(String payInfo, boolean isShowPayLoading) {
		String memo = "9000".equals(resultStatus) ? "" : "用户中途取消";
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + ("9000".equals(resultStatus) ? payInfo : "") + "}";
	}
}
