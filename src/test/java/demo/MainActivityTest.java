/*
 * Drives MainActivity through Robolectric against stubbed engine, billing, ads and Tapjoy classes,
 * and judges the app mostly by its log: the app and each stub log under their own tags, which
 * messages() reads back in order. Stub answers are tasks posted to the main looper, so tests call
 * idle() before checking them. The purchase upload runs on a real-time delay instead, which
 * awaitUpload() waits out.
 */
package demo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import layaair.game.config.config;

/** The app as Android starts it, on a device that has an ANDROID_ID; the game's calls go through JSBridge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String ANDROID_ID = "8f14e45fceea167a";

	/**
	 * MainActivity.uuid, BillingClient.paid and BillingClient.owned are static, so without this
	 * reset an id or purchase from an earlier test would carry over.
	 */
	@Before
	public void setUp() {
		ShadowLog.stream = System.out;
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		MainActivity.uuid = null;
		BillingClient.paid = false;
		BillingClient.owned.clear();
	}

	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What the game was told, through ConchJNI.RunJS. */
	private static List<String> scripts() {
		return messages("ConchJNI");
	}

	/**
	 * Runs the tasks waiting on the main looper, where every stub delivers its answers.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** uploadToServer tells the game 10 s after it is called. */
	private static void awaitUpload() throws InterruptedException {
		for (int i = 0; i < 150 && scripts().isEmpty(); i++) {
			Thread.sleep(100);
		}
	}

	/**
	 * setup() takes the activity through create, start, postCreate, resume and visible.
	 */
	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void launchShowsSplashStartsEngineAndConnectsServices() {
		MainActivity activity = launch();

		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(MainActivity.mSplashDialog.isShowing());
		assertTrue(activity.isLoad);
		// Thread mode 3 and both options are what the stub engine held at init.
		assertEquals(List.of("init 3 {localize=true, gameUrl=http://stand.alone.version/index.html}", "onResume"), messages("GameEngine"));
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		// The stub's OK code 0 and its always-empty debug message, logged when billing setup
		// finishes.
		assertEquals(List.of("0", ""), messages("gp-connect"));
		assertEquals(List.of("admob success."), messages("gp-adMob"));
		// The type 3, MD5-based UUID of the ANDROID_ID's UTF-8 bytes, expected both as Tapjoy's
		// user id here and from getPhoneSign.
		String sign = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes(UTF_8)).toString();
		assertTrue(messages("Tapjoy").get(0).contains("TJC_OPTION_USER_ID=" + sign));
		assertTrue(Tapjoy.isConnected());
	}

	/**
	 * Offline, refusing the prompt finishes the activity; accepting opens wireless settings for a
	 * result and holds back loading until that result returns.
	 */
	@Test
	public void noNetworkAsksToSetItUp() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);

		MainActivity refused = launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(refused.isFinishing());

		MainActivity activity = launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
		assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
		assertFalse(activity.isLoad);
		assertTrue(messages("GameEngine").isEmpty());

		// Restored before the result arrives, so the activity finds a network when it handles it.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		shadowOf(activity).receiveResult(settings.intent, 0, null);
		assertTrue(activity.isLoad);
	}

	/**
	 * The updater stub answers 1 in a posted task, so nothing arrives before idle() and 1 arrives
	 * after.
	 */
	@Test
	public void selfManagedUpdateAsksTheUpdater() {
		MainActivity activity = launch();
		config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1\n".getBytes(UTF_8)));
		Integer[] answer = new Integer[1];

		activity.checkApkUpdate(activity, value -> answer[0] = value);
		assertNull(answer[0]);
		idle();
		assertEquals(Integer.valueOf(1), answer[0]);
	}

	@Test
	public void gameHidesSplashAndReadsDeviceIds() {
		launch();
		// No idle() is needed: on the main thread, runOnUiThread runs the task at once.
		JSBridge.hideSplash();
		assertFalse(MainActivity.mSplashDialog.isShowing());

		String sign = JSBridge.getPhoneSign();
		String uuid = JSBridge.getUUID();
		assertEquals(UUID.nameUUIDFromBytes(ANDROID_ID.getBytes(UTF_8)).toString(), sign);
		assertFalse(uuid.equals(sign));

		// Both values survive clearing the cached field and changing ANDROID_ID, so they must be
		// stored beyond the static field rather than derived again.
		MainActivity.uuid = null;
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		launch();
		assertEquals(sign, JSBridge.getPhoneSign());
		assertEquals(uuid, JSBridge.getUUID());
	}

	@Test
	public void lifecycleReachesEngineAndAdNetwork() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause().stop().destroy();

		// subList skips each tag's first entry, which was logged during setup: engine init and
		// Tapjoy connect.
		assertEquals(List.of("onResume", "onPause", "onDestroy"), messages("GameEngine").subList(1, 4));
		assertEquals(List.of("onActivityStart", "onActivityStop"), messages("Tapjoy").subList(1, 3));
	}

	@Test
	public void rewardedAdIsLoadedShownAndRewarded() {
		launch();
		JSBridge.showAdMob("rewarded-unit");
		// Called again while the first ad is still loading; the pair still yields only one answer.
		JSBridge.showAdMob("rewarded-unit");
		idle();
		assertEquals(List.of("IosUtils.iosBack(1)"), scripts());

		// A later call, after the first ad was shown, gets an answer of its own.
		JSBridge.showAdMob("rewarded-unit");
		idle();
		assertEquals(List.of("IosUtils.iosBack(1)", "IosUtils.iosBack(1)"), scripts());
	}

	@Test
	public void adThatFailsToLoadFallsBackToChestPlacement() {
		launch();
		// An empty ad unit id makes the stub ad fail to load, and the app falls back to the Chest
		// placement.
		JSBridge.showAdMob("");
		idle();

		assertEquals(List.of("Chest"), messages("tj-TAG-onContentShow"));
		assertEquals(List.of("IosUtils.iosBack(1)", "IosUtils.iosBack(0)"), scripts());

		// Offline, the fallback's request fails, or it never connected: the game still gets an answer.
		ShadowLog.clear();
		// Offline, the placement's request fails; the relaunch below then leaves Tapjoy
		// unconnected, since connect checks the network when its posted task runs.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		JSBridge.showAdMob("");
		idle();
		assertEquals("Chest", messages("tj-TAG-onRequestFailure").get(0));
		launch();
		JSBridge.showAdMob("");
		idle();
		assertEquals(List.of("IosUtils.iosBack(0)", "IosUtils.iosBack(0)"), scripts());
	}

	@Test
	public void unpaidPurchaseEndsCancelled() {
		launch();
		// paid is false from setUp, so the stub ends the flow with USER_CANCELED.
		JSBridge.querySku("1001");
		idle();

		assertEquals(List.of("user Cannel"), messages("gp"));
		assertTrue(messages("gp-to-server").isEmpty());
	}

	@Test
	public void paidPurchaseIsLoggedAndUploadedTenSecondsLater() throws InterruptedException {
		launch();
		BillingClient.paid = true;
		JSBridge.querySku("1001");
		idle();

		assertTrue(messages("FirebaseAnalytics").get(0).startsWith("purchase"));
		assertTrue(messages("FirebaseAnalytics").get(0).contains("item_id=1001"));
		// Checked empty so that awaitUpload waits for the upload rather than for an earlier
		// script.
		assertTrue(scripts().isEmpty());
		// The stub makes the token and order id random, so they are read back from owned, where
		// the purchase still sits.
		Purchase purchase = BillingClient.owned.get(0);
		awaitUpload();
		assertEquals(List.of("IosUtils.uploadToServer(1001,'" + purchase.getPurchaseToken() + "','" + purchase.getOrderId() + "')"), scripts());
	}

	@Test
	public void resumeUploadsUnacknowledgedAndConsumesAcknowledgedPurchases() throws InterruptedException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		BillingClient.owned.add(new Purchase("1001", "token-1", "order-1", false));
		BillingClient.owned.add(new Purchase("1002", "token-2", "order-2", true));
		// On resume the app finds both purchases: the acknowledged one is consumed out of owned,
		// and the unacknowledged one stays and is uploaded.
		controller.pause().resume();
		idle();

		assertEquals(1, BillingClient.owned.size());
		assertEquals("token-1", BillingClient.owned.get(0).getPurchaseToken());
		awaitUpload();
		assertEquals(List.of("IosUtils.uploadToServer(1001,'token-1','order-1')"), scripts());
	}

	@Test
	public void consumeBeforeBillingIsReadyReconnectsFirst() throws InterruptedException {
		BillingClient.owned.add(new Purchase("1001", "token-1", "order-1", false));
		// Only create() has run, so consume is called before billing is ready; it still completes
		// once the rest of the lifecycle runs.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		JSBridge.consume("token-1");
		controller.start().resume().visible();
		idle();

		assertTrue(BillingClient.owned.isEmpty());
		assertEquals(List.of("", "billingClient.isReady()", "0"), messages("gp-consume"));
		// the query on connect had found it unfinished
		awaitUpload();
		assertEquals(List.of("IosUtils.uploadToServer(1001,'token-1','order-1')"), scripts());
	}
}
