// Stand-in for Play Billing (see BillingClient). A test may put an owned purchase, acknowledged by the
// game's server or not, into BillingClient.owned.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
	public interface PurchaseState {
		int PURCHASED = 1;
	}

	private final String sku;
	private final String purchaseToken;
	private final String orderId;
	private final boolean acknowledged;

	public Purchase(String sku, String purchaseToken, String orderId, boolean acknowledged) {
		this.sku = sku;
		this.purchaseToken = purchaseToken;
		this.orderId = orderId;
		this.acknowledged = acknowledged;
	}

	public String getSku() {
		return sku;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Always PURCHASED here; Play Billing can also report a pending purchase.
	 */
	public int getPurchaseState() {
		return PurchaseState.PURCHASED;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public static class PurchasesResult {
		private final BillingResult billingResult;
		private final List<Purchase> purchasesList;

		PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
			this.billingResult = billingResult;
			this.purchasesList = purchasesList;
		}

		public BillingResult getBillingResult() {
			return billingResult;
		}

		public List<Purchase> getPurchasesList() {
			return purchasesList;
		}

		public int getResponseCode() {
			return billingResult.getResponseCode();
		}
	}
}
