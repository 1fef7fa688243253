/*
 * Parses a colon-separated place string into overseas flag, area, country and local parts.
 */
package com.almevan.item;

/**
 * 買付地・発送地. e.g. "海外:ヨーロッパ:イギリス:選択なし", "国内:和歌山県::"
 */
public class Country extends ImportCountry {

	private boolean overSee = false;

	public void setAreaBy(String text) {
		// The -1 limit keeps trailing empty fields, so "国内:和歌山県::" yields four parts, with country
		// and local set to "" rather than null.
		String[] areas = text.split(":", -1);
		overSee = areas[0].equals("海外");
		setArea(areas.length > 1 ? areas[1] : null);
		setCountry(areas.length > 2 ? areas[2] : null);
		setLocal(areas.length > 3 ? areas[3] : null);
	}

	public boolean isOverSee() {
		return overSee;
	}
}
