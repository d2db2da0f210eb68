// Stand-in for the analytics service: each event is logged with its parameters under "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
	private static final FirebaseAnalytics instance = new FirebaseAnalytics();

	public static class Param {
		public static final String ITEM_ID = "item_id";
		public static final String PRICE = "price";
	}

	public static class Event {
		public static final String PURCHASE = "purchase";
	}

	public static FirebaseAnalytics getInstance(Context context) {
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		Log.i("FirebaseAnalytics", name + " " + params);
	}
}
