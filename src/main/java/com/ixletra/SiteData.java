/*
 * Looks up per-domain scraping settings once, in the constructor, through Dao, and serves each
 * named xpath or keyword from the stored JSON row. A missing row or key reads as an empty string,
 * which Scaner.hasElement treats as absent.
 */
package com.ixletra;

import net.melvetec.db.Dao;
import net.melvetec.db.QueryResult;

import org.json.JSONObject;

/**
 * URLのドメインのSiteData(在庫を読むxpath).
 */
public class SiteData {

	private JSONObject data = null;

	public SiteData(String url) {
		QueryResult result = Dao.retrieveSiteData(toDomain(url));
		// Only the first row is kept, and only when the query succeeded and returned rows;
		// otherwise data stays null.
		if (result.isStatus() && result.getDataArray().length() > 0) {
			data = result.getDataArray().getJSONObject(0);
		}
	}

	public static String toDomain(String url) {
		return UrlList.getDomain(url);
	}

	public boolean hasData() {
		return data != null;
	}

	/**
	 * Returning "" for missing data or keys spares callers null checks.
	 */
	private String get(String name) {
		if (data == null) {
			return "";
		}
		return data.optString(name, "");
	}

	public String getAcceptCookieXpath() {
		return get("acceptCookieXpath");
	}

	public String getClosePopupXpath() {
		return get("closePopupXpath");
	}

	public String getClosePopupXpath2() {
		return get("closePopupXpath2");
	}

	public String getOutOfStockXpath() {
		return get("outOfStockXpath");
	}

	public String getSizeButtonXpath() {
		return get("sizeButtonXpath");
	}

	public String getStockXpath() {
		return get("stockXpath");
	}

	public String getStockAttribute() {
		return get("stockAttribute");
	}

	public String getStockKeyword() {
		return get("stockKeyword");
	}

	public String getSubStockXpath() {
		return get("subStockXpath");
	}

	public String getCartXpath() {
		return get("cartXpath");
	}
}
