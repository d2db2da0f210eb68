// Stand-in for the fallback ad network (see Tapjoy).
package com.tapjoy;

public interface TJConnectListener {
	void onConnectSuccess();

	void onConnectFailure();
}
