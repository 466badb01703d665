// Stand-in for NoHttp (com.yolanda.nohttp), which no registry serves: just the members the app calls.
package com.yolanda.nohttp;

import android.content.Context;

public class NoHttp {

	/** Nothing to set up: each queue posts its answers to the main thread on its own. */
	public static void init(Context c) {
	}

	public static RequestQueue newRequestQueue() {
		return new RequestQueue();
	}
}
