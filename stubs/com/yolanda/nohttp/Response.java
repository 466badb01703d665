// Stand-in for NoHttp's response: the parsed answer.
package com.yolanda.nohttp;

public interface Response<T> {
	T get();
}
