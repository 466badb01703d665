// Stand-in for Baidu's map SDK (which is not served): receives the answer to a suggestion request.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
