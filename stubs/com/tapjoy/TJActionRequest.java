// Stand-in for the fallback ad network (see Tapjoy).
package com.tapjoy;

public interface TJActionRequest {
	void completed();
}
