// Stand-in for Baidu's map SDK (which is not served): answers each suggestion request on the main thread, after the call returns, with the typed keyword as its one suggestion.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	/** Releases the search: answers still on their way are dropped. */
	public void destroy() {
		listener = null;
	}

	/**
	 * Unlike Baidu's search, which uses the option's city, this ignores it.
	 */
	public void requestSuggestion(SuggestionSearchOption option) {
		SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
		info.key = option.keyword;
		List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
		list.add(info);
		final SuggestionResult result = new SuggestionResult(list);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
	}
}
