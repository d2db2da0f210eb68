/*
 * Hosts a full-screen game engine view and connects it to Google Play Billing, AdMob rewarded
 * video with a Tapjoy fallback, and Firebase purchase analytics. onCreate shows a splash and reads
 * config.ini. It builds the engine only when the update check reports 1; while offline, a settings
 * dialog runs the check again through onActivityResult. Ad and purchase results reach the game as
 * script run through ConchJNI.RunJS: IosUtils.iosBack(1) or IosUtils.iosBack(0) for rewarded
 * video, and IosUtils.uploadToServer for purchases. Instance fields shared across callbacks carry
 * the state: adLoad and realShow gate ad showing, rewardedAd holds the latest load, and
 * billingClient backs every purchase call.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

public class MainActivity extends Activity {

	/**
	 * mPlugin and mProxy stay null until initEngine runs, and isLoad turns true only after the
	 * engine view is installed. The lifecycle callbacks test isLoad before they touch mPlugin.
	 */
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	boolean isLoad = false;
	boolean isExit = false;
	/**
	 * Request code that settingNetwork passes to startActivityForResult; onActivityResult matches
	 * it to run the update check again.
	 */
	public static final int AR_CHECK_UPDATE = 0x1;
	//私人存储的作用域
	protected static final String PREFS_FILE = "gank_device_id.xml";
	/**
	 * Key inside PREFS_FILE under which getPhoneSign stores its derived id, so later launches
	 * reuse the same value.
	 */
	protected static final String PREFS_DEVICE_ID = "gank_device_id";
	/**
	 * Static cache for getPhoneSign, shared by all instances in the process; once it is set,
	 * preferences are no longer read.
	 */
	protected static String uuid;
	public static SplashDialog mSplashDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before any content view is set, and the content
		// view is only set later in initEngine.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//将MainActivity赋值保存到JSBridge中
		JSBridge.mMainActivity = this;

		// The splash is shown first because the engine view appears only after the update check
		// calls back, which may be asynchronous.
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();

		// Assigned before any purchase can start, because buyShop logs to this instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		//检测是否需要升级APK
		checkApkUpdate(this);

		//初始化google支付
		initGooglePay();

		//初始化Admob
		initAdmob();

		// Tapjoy connects with the id from getPhoneSign as its user id, so the id stays the same
		// across launches once it is stored.
		initTapJoy();
	}

	private void initTapJoy() {
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

		connectFlags.put("TJC_OPTION_USER_ID", getPhoneSign());

		// The connection completes asynchronously; showTJVideo checks Tapjoy.isConnected itself
		// and does not rely on this listener.
		Tapjoy.connect(getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", connectFlags,
				new TJConnectListener() {
					@Override
					public void onConnectSuccess() {
						// Tapjoy has successfully connected. Any SDK
						// methods can now be called by your application.
						Log.d("tj-tag", "onConnectSuccess");
					}

					@Override
					public void onConnectFailure() {
						onTapJoyConnectFail();
					}
				});
	}

	private void onTapJoyConnectFail() {
	}

	/**
	 * Kept in a field so onContentReady can check and show the placement it belongs to; each
	 * showTJVideo call replaces it.
	 */
	private TJPlacement directPlayPlacement;
	/**
	 * Fallback video, called when an AdMob load fails. The game receives IosUtils.iosBack(1) when
	 * the request returns no content or the video completes. It receives IosUtils.iosBack(0) on
	 * request failure, on dismissal, or when Tapjoy is not connected.
	 */
	private void showTJVideo() {
		// Create the new placement using its name.
		// Set this class as its listener to get callback notifications.
		directPlayPlacement = Tapjoy.getPlacement("Chest", new TJPlacementListener() {

			@Override
			public void onRequestSuccess(TJPlacement placement) {
				// If there is no error, the request was successful.
				Log.d("tj-TAG-onRequestSuccess", placement.getName());
				// A request can succeed yet have nothing to show; this path reports 1 to the game
				// at once instead of waiting for onContentReady.
				if (!placement.isContentAvailable()) {
					Log.d("onRequestSuccess", "No content available for placement " + placement.getName());
					ConchJNI.RunJS("IosUtils.iosBack(1)");
				} else {
					Log.d("onRequestSuccess", "content available for placement " + placement.getName());
				}
			}

			@Override
			public void onRequestFailure(TJPlacement tjplacement, TJError error) {
				Log.d("tj-TAG-onRequestFailure", tjplacement.getName());
				Log.d(error.message, Integer.toString(error.code));
				Log.d("tj-TAG-onRequestFailure", error.toString());
				ConchJNI.RunJS("IosUtils.iosBack(0)");
			}

			@Override
			public void onContentReady(TJPlacement placement) {
				// Content has been downloaded and is ready to be displayed.
				Log.d("tj-TAG-onContentReady", placement.getName());
				///load content success!!!!
				if(directPlayPlacement.isContentReady()){
					// Content is shown only after its download finishes, which this callback
					// signals; requestContent by itself never shows anything.
					directPlayPlacement.showContent();
				}else{
					Log.d("tapjoy disLoaded","disLoaded");
				}
			}

			@Override
			public void onContentShow(TJPlacement placement) {
				// Called when content is shown
				Log.d("tj-TAG-onContentShow", placement.getName());
			}

			@Override
			public void onContentDismiss(TJPlacement placement) {
				Log.d("tj-TAG-onContentDismiss", placement.getName());
				// Dismissal reports 0; a video that finished has already reported 1 through
				// onVideoComplete.
				ConchJNI.RunJS("IosUtils.iosBack(0)");
			}

			@Override
			public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
				// Callback for whenever a TJActionRequest has been generated.
				Log.d("tj-TAG-onPurcseReq", placement.getName());
				// The action request is marked completed here and nothing is granted in this
				// handler; rewards reach the game only through the video callbacks.
				request.completed();
			}

			@Override
			public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
				// Callback for whenever a TJActionRequest has been generated.
				Log.d("tj-TAG-onRewardRequest", placement.getName());
				request.completed();
			}

			@Override
			public void onClick(TJPlacement placement) {
				// Called when the content is tapped.
			}
		});

		// The video listener is attached before requestContent below, so the video callbacks are
		// already in place when content starts.
		directPlayPlacement.setVideoListener(new TJPlacementVideoListener() {

			@Override
			public void onVideoStart(TJPlacement placement) {
				Log.i("tj-TAG", "onVideoStart: ");
			}

			@Override
			public void onVideoError(TJPlacement placement, String message) {
				Log.i("tj-TAG", "onVideoError: " + message);
			}

			@Override
			public void onVideoComplete(TJPlacement placement) {
				Log.i("tj-TAG", "onVideoComplete: " + placement.getName());
				ConchJNI.RunJS("IosUtils.iosBack(1)");
			}
		});

		// Content is requested only while connected; otherwise the game gets 0 at once, so it is
		// not left waiting for a callback.
		if (Tapjoy.isConnected()){
			directPlayPlacement.requestContent();
		}
		else {
			Log.d("tapjoy disConnect","Tapjoy SDK must finish connecting before requesting content.");
			ConchJNI.RunJS("IosUtils.iosBack(0)");
		}
	}

	/**
	 * Gate for showAdMob. A show attempt clears it, and the load callbacks and the open, close and
	 * failed-show callbacks set it back to true, so overlapping calls return early until one of
	 * them completes.
	 */
	private boolean adLoad = true;
	private HashMap<String,RewardedAd> videoMap = new HashMap<>();

	private void initAdmob() {
		MobileAds.initialize(this,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						Log.d("gp-adMob","admob success.");
						if(videoMap.isEmpty()){

						}
					}
				});
	}

	/**
	 * Latest instance created by loadAdMob; showAdMob reads it whatever ad unit id it was loaded
	 * for.
	 */
	private RewardedAd rewardedAd;
	/**
	 * Creates a fresh RewardedAd for the given unit id on every call and stores it in rewardedAd
	 * before loading finishes. On a successful load with show true, it calls showAdMob; a failed
	 * load falls back to showTJVideo whatever show is. Example: showAdMob("x") with nothing loaded
	 * calls loadAdMob("x", true), and the load callback calls showAdMob("x") again, which now
	 * finds the ad loaded.
	 */
	public RewardedAd loadAdMob(final String code,Boolean show){
		RewardedAd adInstance = new RewardedAd(this, code);

		RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
			@Override
			public void onRewardedAdLoaded() {
				// Ad successfully loaded.
				Log.d("广告loaded"+code, String.valueOf(System.currentTimeMillis()));
				Log.d("gp-TAG","loaded success.");
				// Has to be reset before calling showAdMob, because the showAdMob call that
				// started this load cleared it and would otherwise return early.
				adLoad = true;
				if(show){
					showAdMob(code);
				}
			}

			@Override
			public void onRewardedAdFailedToLoad(LoadAdError adError) {
				adLoad = true;
				// Ad failed to load.
				Log.i("gp-TAG",Integer.toString(adError.getCode()));
				Log.i("gp-TAG",adError.getMessage());
				// No rewarded ad is available from AdMob, so the Tapjoy placement is tried
				// instead.
				showTJVideo();
			}
		};
		Log.d("广告调用"+code, String.valueOf(System.currentTimeMillis()));
		adInstance.loadAd(new AdRequest.Builder().build(), adLoadCallback);
		// Assigned before the load completes, so isLoaded() stays false until onRewardedAdLoaded
		// fires.
		rewardedAd  = adInstance;
		return adInstance;
	}

	/**
	 * True while an ad show is in progress; it blocks a second show() until the ad closes or fails
	 * to show.
	 */
	private boolean realShow = false;
	/**
	 * Shows the cached rewarded ad if it is loaded, otherwise starts a load that shows the ad on
	 * success. The game receives 1 only through onUserEarnedReward and 0 only on a failed show;
	 * closing the ad sends nothing.
	 */
	public void showAdMob(String id){
		if(!adLoad){
			return;
		}
		adLoad = false;
		Log.d("gp-TAG","run show adMob");
		if (rewardedAd != null && rewardedAd.isLoaded()) {
			Log.d("gp-TAG","adInst Loaded");
			RewardedAdCallback adCallback = new RewardedAdCallback() {
				@Override
				public void onRewardedAdOpened() {
					adLoad = true;
					Log.d("gp-TAG","open success.");
					// Ad opened.
				}

				@Override
				public void onRewardedAdClosed() {
					adLoad = true;
					realShow=false;
					// Ad closed.
				}

				@Override
				public void onUserEarnedReward(RewardItem reward) {
					// User earned reward.
					ConchJNI.RunJS("IosUtils.iosBack(1)");
				}

				@Override
				public void onRewardedAdFailedToShow(AdError adError) {
					adLoad=true;
					realShow=false;
					// Ad failed to display
					Log.i("gp-Ad-show",Integer.toString(adError.getCode()));
					Log.i("gp-Ad-show",adError.getMessage());
					ConchJNI.RunJS("IosUtils.iosBack(0)");
				}
			};
			// Even after passing the adLoad gate, a second show is skipped while one is still on
			// screen.
			if(!realShow){
				rewardedAd.show(this, adCallback);
				realShow = true;
			}
		} else {
			Log.d("gp-TAG", "The rewarded ad wasn't loaded yet.");
			// The id passed in is used for the new load, and show is true so the ad appears as
			// soon as it is loaded.
			loadAdMob(id,true);
		}
	}

	/**
	 * The client's own listener forwards every purchase update to this field, which connectGoogle
	 * assigns right after starting the connection.
	 */
	private PurchasesUpdatedListener mPurchasesUpdatedListener;

	private void initGooglePay() {
		PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			    //通过方法购买商品回调
			    mPurchasesUpdatedListener.onPurchasesUpdated(billingResult, purchases);
			}
		};
		//Here we just initialize clent and launch it, settings.
		billingClient =
				BillingClient.newBuilder(this)
						.setListener(purchasesUpdatedListener)
						.enablePendingPurchases()
						.build();
		// Connecting right after building means queryPurchases can replay owned purchases as soon
		// as setup reports OK.
		connectGoogle();
	}

	/**
	 * Starts an asynchronous connection; when setup returns OK it replays owned purchases, and on
	 * disconnect it calls itself again to reconnect. Each call also assigns a new purchase
	 * handler, which reports every PURCHASED item through uploadToServer.
	 */
	private void connectGoogle(){
	    if(billingClient != null){
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    //连接成功调用查询未处理的商品
                    Log.i("gp-connect",Integer.toString(billingResult.getResponseCode()));
                    Log.i("gp-connect",billingResult.getDebugMessage());
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                        queryPurchases();
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    Log.i("gp-connect","Redo connect google");
                    // Reconnecting runs this whole method again, including reassigning
                    // mPurchasesUpdatedListener.
                    connectGoogle();
                }
            });

            mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && purchases != null) {
                        //将消耗品购买成功返回道具并提价服务器
                        for (Purchase purchase : purchases) {
                            // Purchases in other states, such as pending, are skipped; they are
                            // picked up again when queryPurchases runs later.
                            if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                                uploadToServer(purchase.getSku(),purchase.getPurchaseToken(),purchase.getOrderId());
                            }
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        Log.i("gp","user Cannel");
                    } else {
                        Log.i("gp-buy-fail",Integer.toString(billingResult.getResponseCode()));
                    }
                }
            };
        }
    }

	private BillingClient billingClient;
	public FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Looks up one in-app product id and, when the response is OK, launches the purchase flow for
	 * each returned detail. An empty list launches nothing. Only the INAPP type is queried, the
	 * same type queryPurchases reads.
	 */
	public void querySku(String str){
        List<String> skuList = new ArrayList<> ();
        skuList.add(str);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        Log.i("gp-query",Integer.toString(billingResult.getResponseCode()));
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.i("gp-skuList",Integer.toString(skuDetailsList.size()));
                            for (SkuDetails skuDetails : skuDetailsList) {
                                Log.i("getTitle",skuDetails.getTitle());
                                Log.i("getPrice",skuDetails.getPrice());
                                Log.i("getSku",skuDetails.getSku());
                                buyShop(skuDetails);
                            }
                        }
                    }
                });
    }

    private void buyShop(SkuDetails skuDetails){
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // The result only says whether the flow started; the outcome of the purchase arrives later
        // in mPurchasesUpdatedListener.
        BillingResult billingResult = billingClient.launchBillingFlow(this, flowParams);
        //如果结果是ok，则启动billing流程。

        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, skuDetails.getSku());
            params.putString(FirebaseAnalytics.Param.PRICE, skuDetails.getPrice());
            // This event is logged when the flow launches, before the user has completed payment.
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);


            Log.i("gp-buy-succ",Integer.toString(billingResult.getResponseCode()));
        }else{
            Log.i("gp-fail",Integer.toString(billingResult.getResponseCode()));
        }

    }

	/**
	 * Hands a purchase to the game script after a 10000 ms delay, run on a new Timer thread.
	 * productid goes in without quotes, while token and orderid are single-quoted. Example: sku
	 * coins, token t1, order o1 produce IosUtils.uploadToServer(coins,'t1','o1').
	 */
	private void uploadToServer(String productid,String token,String orderid){
        Log.i("gp-to-server",token);
        Log.i("gp-to-server2",orderid);
        Timer timer = new Timer();

        // 10s后执行一次的任务
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                ConchJNI.RunJS("IosUtils.uploadToServer("+productid+",'"+token+"','"+orderid+"')");
            }
        };

        // A one-shot task; the timer runs it once, 10 seconds after scheduling.
        timer.schedule(timerTask,10000);
    }

    /**
     * Replays the in-app purchases the account owns. Acknowledged purchases are consumed directly,
     * and unacknowledged ones go to the game through uploadToServer. It returns silently until the
     * client is connected, and it is called from onResume and after a successful setup. Any
     * exception is logged, not thrown.
     */
    private void queryPurchases() {
	    try {
            if (billingClient == null || !billingClient.isReady()) {
                return;
            }
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            //检查purchasesResult 的响应码。
            Log.i("gp-query-result:",Integer.toString(purchasesResult.getBillingResult().getResponseCode()));
            Log.i("gp-query-result:",purchasesResult.getBillingResult().getDebugMessage());
            Log.i("gp-query-result:",Integer.toString(purchasesResult.getPurchasesList().size()));
            if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                List<Purchase> purchaseList = purchasesResult.getPurchasesList();
                Purchase purchase;
                for (int i = 0; i < purchaseList.size(); i++) {
                    //获取商品详细信息判断商品是否购买成功。
                    purchase = purchasesResult.getPurchasesList().get(i);
                    //判断状态
                    if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                        //如果以确认
                        if(purchase.isAcknowledged()){
                            //消耗
                            String token = purchase.getPurchaseToken();
                            consume(token);
                        }else{
                            uploadToServer(purchase.getSku(),purchase.getPurchaseToken(),purchase.getOrderId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("gp-query-result:",e.getMessage());
        }
    }

	/**
	 * When the client is not ready, it starts a connection and calls itself again once setup
	 * returns OK; otherwise it consumes asynchronously. Only a successful consume is logged, and
	 * failures pass silently.
	 */
	public void consume(final String purchaseToken){
        if(billingClient == null || !billingClient.isReady()){
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    //连接成功后重新消耗
                    Log.i("gp-consume",billingResult.getDebugMessage());
                    Log.i("gp-connect",billingResult.getDebugMessage());
                    Log.i("gp-connect",Integer.toString(billingResult.getResponseCode()));
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                        // The retry runs after setup succeeded, so it normally takes the
                        // consumeAsync branch this time.
                        consume(purchaseToken);
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    Log.i("gp-connect","Redo connect google");
                    connectGoogle();
                }
            });
        }else{
            Log.i("gp-consume","billingClient.isReady()");
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            ConsumeResponseListener listener =new ConsumeResponseListener(){
                @Override
                //返回结果为0则为消耗成功
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                        Log.i("gp-consume",Integer.toString(billingResult.getResponseCode()));
                    }
                }
            };
            billingClient.consumeAsync(consumeParams, listener);
        }
    }

	/**
	 * Sets the runtime proxy and options before game_plugin_init, and only then fetches the engine
	 * view and sets it as the content. isLoad becomes true at the end, so the lifecycle forwarding
	 * starts only after this completes.
	 */
	public void initEngine() {
		mProxy = new RuntimeProxy(this);

		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "true");
		mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.html");
		mPlugin.game_plugin_init(3);

		View gameview = mPlugin.game_plugin_get_view();
		setContentView(gameview);
		isLoad = true;
	}

    /**
     * Resolves a stable id in this order: the static cache, the stored preference, then a
     * name-based UUID built from ANDROID_ID. When ANDROID_ID equals the fixed value checked below,
     * it uses the telephony device id instead, or a random UUID if that is null. The same input
     * bytes always produce the same name-based UUID, so the id survives a cleared preference file.
     */
    public String getPhoneSign (){
        if( uuid != null ){
            return uuid;
        }
        if( uuid == null ) {
            final SharedPreferences prefs = getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            final String id = prefs.getString(PREFS_DEVICE_ID, null );
            if (id != null ) {
                uuid = id;
            } else {
                final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                try {
                    if( !"9774d56d682e549c".equals(androidId) ){
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                    }else{
                        final String deviceId = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE )).getDeviceId();
                        uuid = deviceId!=null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() : UUID.randomUUID().toString();
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                // commit writes synchronously, so the id is on disk before it is returned.
                prefs.edit().putString(PREFS_DEVICE_ID, uuid ).commit();
            }
        }
        return uuid;
    }

	/**
	 * Keeps a separate random id in the "uuid" preference file. A missing or empty stored value is
	 * replaced with a new random UUID and written back, so later calls return the same string.
	 */
	public String getUUID(){
		SharedPreferences sp = this.getSharedPreferences("uuid", Context.MODE_PRIVATE);
		String uuid = "";
		if(sp != null && sp.contains("uuid")){
			uuid = sp.getString("uuid", "");
		}
		if ( TextUtils.isEmpty(uuid) ) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();//写入
		}
		return uuid;
	}
	/**
	 * 检测 网络开关 是否开启
	 */
	public boolean isOpenNetwork(Context context) {
		// When the config turns the network check off, the device always counts as online.
		boolean m_bCheckNetwork = config.GetInstance().m_bCheckNetwork;
		if(m_bCheckNetwork == false)
		{
			return true;
		}

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network counts as usable only when an active network exists, is available and is
		// connected.
		if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Dialog that cannot be dismissed by touching outside it. Yes opens the wireless settings for
	 * a result carrying requestCode, and No finishes the activity. Any failure to start the
	 * settings screen is only printed.
	 */
	public void settingNetwork(final Context context, final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent intent = null;

					// Build.VERSION.SDK is parsed as a number. Levels above GINGERBREAD_MR1 use
					// the standard settings action, and older ones open the settings component
					// directly.
					if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
						intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity) context).startActivityForResult(intent, requestCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity) context).finish();
			}
		});
		AlertDialog extAlert = builder.create();
		extAlert.setCanceledOnTouchOutside(false);
		extAlert.show();

	}

	/**
	 * Offline, it only shows the settings dialog and the callback is not called; the check runs
	 * again from onActivityResult. Online, when IsHandleUpdateAPK is "0" (also the default), the
	 * callback receives 1 at once. Any other value hands the decision to AutoUpdateAPK, whose
	 * value is passed on.
	 */
	public void checkApkUpdate(Context context, ValueCallback<Integer> callback) {
		if(isOpenNetwork(context) != true)
		{
			settingNetwork(context,AR_CHECK_UPDATE);//检测网络

		}
		else
		{
			String isHandleUpdateAPK = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
			if( "0".equals(isHandleUpdateAPK) == false )
			{
				Log.e("0","==============Java流程 checkApkUpdate");
				new AutoUpdateAPK(context, new ValueCallback<Integer>() {
					@Override
					public void onReceiveValue(Integer value) {
						Log.e("",">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(value);
					}
				});
			}else {
				Log.e("0","==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(1);
			}

		}
	}

	/**
	 * The config must be loaded before the check, since both isOpenNetwork and the
	 * IsHandleUpdateAPK lookup read it. A value of 1 builds the engine, and any other value
	 * finishes the activity.
	 */
	public void checkApkUpdate(Context context) {
		//读取配置
		InputStream is = getClass().getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(is);
		this.checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer value) {
			if (value == 1) {
				initEngine();
			}
			else{
				MainActivity.this.finish();
				}
			}
		});
	}
		@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only AR_CHECK_UPDATE is handled and resultCode is ignored; the check always runs again,
		// so a device still offline gets the dialog again.
		switch(requestCode) {
			case AR_CHECK_UPDATE: {
				checkApkUpdate(this);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lifecycle calls are forwarded only once initEngine has created mPlugin.
		if( isLoad == true )
			mPlugin.game_plugin_onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if( isLoad == true )
			mPlugin.game_plugin_onResume();
		// Runs on every resume to pick up purchases completed elsewhere. On the first resume the
		// connection may still be pending, and the method then returns early.
		queryPurchases();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Tapjoy session tracking is paired with onActivityStop in onStop.
		Tapjoy.onActivityStart(this);
	}

	@Override
	protected void onStop() {
		// Tapjoy is told of the stop before the activity finishes its own stop handling.
		Tapjoy.onActivityStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( isLoad == true )
			mPlugin.game_plugin_onDestory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events get no special handling; the default activity behaviour applies, including
		// Back.
		return super.onKeyDown(keyCode, event);
	}

}
