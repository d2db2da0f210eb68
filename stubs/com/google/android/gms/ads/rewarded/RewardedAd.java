// Stand-in for the ads SDK (see MobileAds): an ad unit id loads a rewarded ad, an empty one fails as an
// invalid request; shown, the ad opens, the user earns the reward and it closes. Answers come later, on
// the main thread.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
	private final String adUnitId;
	private boolean loaded = false;

	public RewardedAd(Context context, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (TextUtils.isEmpty(adUnitId)) {
				callback.onRewardedAdFailedToLoad(new LoadAdError(1, "Invalid request: no ad unit id"));
				return;
			}
			loaded = true;
			callback.onRewardedAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show(Activity activity, RewardedAdCallback callback) {
		loaded = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			callback.onRewardedAdOpened();
			callback.onUserEarnedReward(new RewardItem());
			callback.onRewardedAdClosed();
		});
	}
}
