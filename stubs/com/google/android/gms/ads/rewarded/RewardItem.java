// Stand-in for the ads SDK (see MobileAds).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
