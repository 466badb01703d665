// Stand-in for NoHttp's queue: sends each request over HTTP on a worker thread and calls the listener on the
// main thread: onStart, then onSucceed with the parsed answer or onFailed, then onFinish.
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "NoHttp");
		t.setDaemon(true);
		return t;
	});

	private final Handler main = new Handler(Looper.getMainLooper());

	public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
		main.post(() -> listener.onStart(what));
		WORKERS.execute(() -> {
			long begin = System.currentTimeMillis();
			int code = -1;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setRequestMethod(request.method.name());
				conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
				if (request.body != null) {
					conn.setDoOutput(true);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(request.body);
					}
				}
				code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					throw new java.io.IOException("HTTP " + code);
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					in.transferTo(bytes);
				}
				final T result = request.parseResponse(bytes.toByteArray());
				main.post(() -> {
					// This Response is only a lambda whose get() returns the parsed body. NoHttp's
					// Response also carries the status code, headers and timing.
					listener.onSucceed(what, () -> result);
					listener.onFinish(what);
				});
			} catch (final Exception e) {
				final int responseCode = code;
				final long millis = System.currentTimeMillis() - begin;
				main.post(() -> {
					// The tag is always null here because this stub's Request holds no tag.
					listener.onFailed(what, request.url, null, e, responseCode, millis);
					listener.onFinish(what);
				});
			}
		});
	}
}
