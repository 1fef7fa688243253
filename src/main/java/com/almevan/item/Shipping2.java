/*
 * Plain holder for a shipping method's title and fee; the fee is zero until set.
 */
package com.almevan.item;

/**
 * 配送方法の名前と送料
 */
public class Shipping2 {

	private String title = null;
	private int price = 0;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
