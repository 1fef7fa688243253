/*
 * Base for scrapers that drive Chrome through Browser, collect ItemStockCsv rows in csvItems, and
 * write them as a UTF-8 CSV into the stock folder under a timestamped name.
 */
package com.ixletra;

import com.almevan.newDisplayTool.Config;
import com.orangesignal.csv.CsvConfig;
import com.orangesignal.csv.manager.CsvEntityManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.melvetec.selenium.Browser;

import org.openqa.selenium.By;

/**
 * 仕入先ページを読み、在庫CSVを書くクラスの基底クラス.
 */
public class Scaner extends Browser {

	protected ArrayList<ItemStockCsv> csvItems = new ArrayList<ItemStockCsv>();

	public ArrayList<ItemStockCsv> getCsvItems() {
		return csvItems;
	}

	/**
	 * 在庫フォルダに作る新しいCSVファイルのパス
	 */
	public String getCsvPath() {
		// Names follow stock_yyyyMMdd_HHmmss.csv in local time, so two calls in the same second
		// give the same path.
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return Config.STOCK_FOLDER.getAbsolutePath() + File.separator + "stock_" + name + ".csv";
	}

	public void writeCsv(ArrayList<ItemStockCsv> items, String path) {
		// Comma separator, double-quote quoting, and a doubled quote as the escape.
		CsvConfig cfg = new CsvConfig(',', '"', '"');
		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"))) {
			new CsvEntityManager().config(cfg).save(items, ItemStockCsv.class).to(writer);
		} catch (Exception e) {
			// Write errors are only printed; the caller gets no signal.
			e.printStackTrace();
		}
	}

	public boolean isUrl(String url) {
		return url != null && url.trim().matches("https?://[^/\\s]+.*");
	}

	public boolean hasElement(String xpath) {
		// Null xpaths or ones shorter than 5 characters return false without a query, so the empty
		// strings from SiteData count as absent.
		if (xpath == null || xpath.length() < 5) {
			return false;
		}
		return driver.findElements(By.xpath(xpath)).size() > 0;
	}
}
