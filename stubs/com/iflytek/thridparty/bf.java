// Stand-in for the iFlytek speech SDK's session class, which is not served: it takes the callback and does nothing.
package com.iflytek.thridparty;

class bf {
	static void access$3200(bf parent, String paramString, int paramInt) {
	}
}
