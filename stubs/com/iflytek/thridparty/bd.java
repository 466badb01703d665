// Stand-in for a callback type of the iFlytek speech SDK, which is not served.
package com.iflytek.thridparty;

interface bd {
	void a(String paramString, int paramInt);
}
