// Stand-in for NoHttp's request: an address, a method, a body, and how to read the answer.
package com.yolanda.nohttp;

public abstract class Request<T> {

	final String url;
	final RequestMethod method;
	byte[] body;

	public Request(String url, RequestMethod method) {
		this.url = url;
		this.method = method;
	}

	public void setRequestBody(byte[] body) {
		this.body = body;
	}

	/** Reads the answer's body; throws when it can't. */
	protected abstract T parseResponse(byte[] responseBody) throws Exception;
}
