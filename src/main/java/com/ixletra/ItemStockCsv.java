/*
 * Maps one row of the stock CSV, holding an item ID, a buying URL and free stock text with one
 * entry per line. The two has-methods split that text on newlines, skip blank lines and test each
 * line's prefix. hasStock looks for any line not marked sold out, and hasStockInfo looks for any
 * line that is not one of the failure messages in NO_INFO. loadLastItemInfo reads earlier saved
 * text back from the database through Dao.
 */
package com.ixletra;

import com.orangesignal.csv.annotation.CsvColumn;
import com.orangesignal.csv.annotation.CsvEntity;

import net.melvetec.db.Dao;
import net.melvetec.db.QueryResult;

/**
 * 在庫CSVの1行. 商品ID、仕入先URL、在庫情報
 */
@CsvEntity
public class ItemStockCsv {

	// 在庫情報が取れなかった時の文言
	private static final String[] NO_INFO = { "取得失敗", "このサイトは対応していません", "無効なURLです" };

	@CsvColumn(position = 0, name = "商品ID")
	public String itemId = null;

	@CsvColumn(position = 1, name = "URL")
	public String url = null;

	/**
	 * Starts as an empty string rather than null so the split calls below always work; "" splits
	 * to one blank line, so both checks return false.
	 */
	@CsvColumn(position = 2, name = "在庫")
	public String stock = "";

	public ItemStockCsv() {
	}

	public ItemStockCsv(String itemId, String url) {
		this.itemId = itemId;
		this.url = url;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	/**
	 * 在庫切れでない行(在庫情報が取れなかった行を含む)が1行でもあればtrue
	 */
	public boolean hasStock() {
		for (String line : stock.split("\n")) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("在庫切れ")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 在庫情報(在庫切れを含む)が1行でも取れていればtrue
	 */
	public boolean hasStockInfo() {
		for (String line : stock.split("\n")) {
			line = line.trim();
			// A sold-out line counts here, since only the NO_INFO prefixes are excluded; for
			// example, a stock of "在庫切れ" gives true here but false from hasStock.
			if (line.length() > 0 && !isNoInfo(line)) {
				return true;
			}
		}
		return false;
	}

	private boolean isNoInfo(String line) {
		for (String text : NO_INFO) {
			if (line.startsWith(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * hour時間以内に保存した在庫情報を返す. 無い場合はnull
	 */
	public String loadLastItemInfo(String url, String label, int hour) {
		// Uses only its arguments, not this row's fields, and returns the text of the first result
		// row; a failed query and an empty result both give null.
		QueryResult result = Dao.selectItemInfo(url, label, hour);
		if (!result.isStatus() || result.getDataArray().length() == 0) {
			return null;
		}
		return result.getDataArray().getJSONObject(0).getString("text");
	}
}
