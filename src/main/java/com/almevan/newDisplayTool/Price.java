/*
 * Holds the sale price and an optional reference price, both zero until set.
 */
package com.almevan.newDisplayTool;

public class Price {

	private int priceA = 0;
	private int referencePrice = 0;

	public int getPriceA() {
		return priceA;
	}

	public void setPriceA(int priceA) {
		this.priceA = priceA;
	}

	/**
	 * Returns the referencePrice field; SalePage2018 treats zero as no reference price.
	 */
	public int getReferencePriceA() {
		return referencePrice;
	}

	public void setReferencePrice(int referencePrice) {
		this.referencePrice = referencePrice;
	}
}
