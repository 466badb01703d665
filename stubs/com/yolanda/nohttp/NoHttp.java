// Stand-in for NoHttp (com.yolanda.nohttp), which no registry serves: just the members the app calls.
package com.yolanda.nohttp;

import android.content.Context;

public class NoHttp {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static RequestQueue newRequestQueue() {
		return new RequestQueue();
	}
}
