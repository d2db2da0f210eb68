/*
 * Passes each of the game's calls to the activity held in mMainActivity. Splash, ad and purchase
 * calls go through its runOnUiThread, so when called from another thread they return before the
 * work is done. getPhoneSign and getUUID answer directly on the caller's thread.
 */
package demo;

/**
 * 游戏脚本调用Java的入口：引擎在自己的线程里调用这些静态方法，
 * 涉及界面或SDK的交给MainActivity的UI线程执行。
 */
public class JSBridge {
	/**
	 * Must be set before the first call; every method dereferences it.
	 */
	public static MainActivity mMainActivity = null;

	public static void hideSplash() {
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.dismissSplash();
			}
		});
	}

	public static void showAdMob(final String id) {
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMainActivity.showAdMob(id);
			}
		});
	}

	public static void querySku(final String sku) {
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMainActivity.querySku(sku);
			}
		});
	}

	public static void consume(final String purchaseToken) {
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMainActivity.consume(purchaseToken);
			}
		});
	}

	public static String getPhoneSign() {
		return mMainActivity.getPhoneSign();
	}

	public static String getUUID() {
		return mMainActivity.getUUID();
	}
}
