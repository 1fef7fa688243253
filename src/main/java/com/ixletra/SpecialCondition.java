/*
 * Holds per-site rules keyed by exact domain strings: membership checks against fixed lists, a
 * per-site out-of-stock test and a per-site integer rate. Only hasHiddenStyle needs an instance;
 * the static checks rebuild their one-entry lists on each call.
 */
package com.ixletra;

import java.util.ArrayList;

public class SpecialCondition {

	/**
	 * Filled by the constructor and read by hasHiddenStyle.
	 */
	ArrayList<String> hiddenSites = new ArrayList<String>();

	public SpecialCondition() {

		hiddenSites.add("shop.lululemon.com");
		hiddenSites.add("luisaviaroma.com");
		hiddenSites.add("hbx.com");
		hiddenSites.add("childrensalon.com");
	}

	/**
	 * スタイルが非表示に設定されているサイトかチェックします。
	 * リストに掲載されていない場合はfalseを戻します。
	 * @param domain
	 * @return
	 */
	public boolean hasHiddenStyle(String domain) {
		int result = hiddenSites.indexOf(domain);
		if (result == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * サイトでカラーID指定になっていない特殊サイトチェックします。
	 * リストに掲載されていない場合はfalseを戻します。
	 * @param domain ドメイン
	 * @return　対象サイトがサイリスト内の場合true
	 */
	public static boolean isNoIidStyleSite(String domain) {
		ArrayList<String> domains = new ArrayList<String>();
		domains.add("departementfeminin.com");
		int result = domains.indexOf(domain);
		if (result == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 番号の設定順が下のサイトがサイリスト内に掲載されているかチェックします。
	 * @param domain ドメイン
	 * @return　対象サイトがサイリスト内の場合true
	 */
	public static boolean isLowerSite(String domain) {
		ArrayList<String> domains = new ArrayList<String>();
		domains.add("store.musinsa.com");
		int result = domains.indexOf(domain);
		if (result == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 番号の設定順が上のサイトがサイリスト内に掲載されているかチェックします。
	 * @param domain ドメイン
	 * @return　対象サイトがサイリスト内の場合true
	 */
	public static boolean isHigherSite(String domain) {
		ArrayList<String> domains = new ArrayList<String>();
		domains.add("adenandanais.co.uk");
		int result = domains.indexOf(domain);
		if (result == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 指定のサイトに基づいて在庫状況を確認します。
	 * @param stockImageTitle
	 * @param pageText
	 * @param site
	 * @return
	 */
	public static boolean isOutOfStock(String stockImageTitle, String pageText, String site) {
		// A null site throws NullPointerException; any unlisted site counts as out of stock.
		switch (site) {
		case "lindelepalais.com":
			// matches needs the whole title to equal the pattern, not merely contain it.
			if (stockImageTitle.matches("売り切れ")) {
				return true;
			}
			return false;
		case "hbx.com":
			// Without DOTALL, . skips line breaks, so pageText must be one line to match.
			if (pageText.matches(".*no longer available.*")) {
				return true;
			}
			return false;
		default:
			return true;
		}
	}

	/**
	 * サイトごとに為替レートを割り戻します。
	 * @param site ドメイン
	 * @return　割り戻しレート
	 */
	public static Integer getPriceX(String site) {
		int price_x = 900;
		// No case has a break, so each falls through to the last assignment: all three give 1100,
		// and other sites keep 900.
		switch (site) {
		case "jp.louisvuitton.com":
			price_x = 1100;
		case "fr.louisvuitton.com":
			price_x = 1100;
		case "it.louisvuitton.com":
			price_x = 1100;
		}
		return price_x;
	}

}
