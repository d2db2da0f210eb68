// Stand-in for Play Billing (see BillingClient): with no store catalogue, every item gets its title
// from its id and one plain price.
package com.android.billingclient.api;

public class SkuDetails {
	private final String sku;

	SkuDetails(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	public String getTitle() {
		return "Item " + sku;
	}

	public String getPrice() {
		return "$0.99";
	}
}
