// Stand-in for Baidu's location SDK (which is not served): receives the fixes a LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
