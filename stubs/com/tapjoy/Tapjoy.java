// Stand-in for the fallback ad network: no ad server is reached; connecting succeeds and every
// placement has a video to show. Answers come later, on the main thread.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
	private static boolean connected = false;

	static void later(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
		Log.i("Tapjoy", "connect " + flags);
		later(() -> {
			connected = true;
			listener.onConnectSuccess();
		});
	}

	public static boolean isConnected() {
		return connected;
	}

	public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
		return new TJPlacement(name, listener);
	}

	public static void onActivityStart(Activity activity) {
		Log.i("Tapjoy", "onActivityStart");
	}

	public static void onActivityStop(Activity activity) {
		Log.i("Tapjoy", "onActivityStop");
	}
}
