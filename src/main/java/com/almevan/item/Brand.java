/*
 * Holds a brand's display name and derives an English name from it; makeEnName needs a non-null
 * name, and getEnName stays null until makeEnName runs.
 */
package com.almevan.item;

public class Brand {

	private String name = null;
	private String enName = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * ブランド名の「(カナ)」より前を英語名にする. e.g. ASOS(エイソス) -> ASOS
	 */
	public void makeEnName() {
		int end = name.indexOf("(");
		if (end == -1) {
			enName = name.trim();
		} else {
			enName = name.substring(0, end).trim();
		}
	}

	public String getEnName() {
		return enName;
	}
}
