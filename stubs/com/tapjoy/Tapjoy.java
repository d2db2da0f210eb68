// Stand-in for the fallback ad network: no ad server is reached; with the device online, connecting
// succeeds and every placement has a video to show; offline, both fail. Answers come later, on the
// main thread.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
	private static boolean connected = false;
	private static Context context;

	static void later(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	static boolean online() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
		Log.i("Tapjoy", "connect " + flags);
		Tapjoy.context = context;
		later(() -> {
			connected = online();
			if (connected) {
				listener.onConnectSuccess();
			} else {
				listener.onConnectFailure();
			}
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
