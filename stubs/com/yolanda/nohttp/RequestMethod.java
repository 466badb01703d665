// Stand-in for NoHttp's request methods: the app only posts.
package com.yolanda.nohttp;

public enum RequestMethod {
	POST
}
