// Stand-in for the ads SDK (see MobileAds).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
