/*
 * Splits one space-separated category string into big, middle and small levels, each defaulting to
 * an empty string when absent.
 */
package com.almevan.item;

public class Category {

	private String big = "";
	private String middle = "";
	private String small = "";

	/**
	 * "大カテゴリ 中カテゴリ 小カテゴリ" を分けてセットする
	 */
	public void setName(String name) {
		// Splitting on a single space means two adjacent spaces give an empty level, e.g. "A  B"
		// gives big "A", middle "" and small "B".
		String[] names = name.trim().split(" ");
		big = names[0];
		if (names.length > 1) {
			middle = names[1];
		}
		if (names.length > 2) {
			small = names[2];
		}
	}

	public String getBig() {
		return big;
	}

	public void setBig(String big) {
		this.big = big;
	}

	public String getMiddle() {
		return middle;
	}

	public void setMiddle(String middle) {
		this.middle = middle;
	}

	public String getSmall() {
		return small;
	}

	public void setSmall(String small) {
		this.small = small;
	}
}
