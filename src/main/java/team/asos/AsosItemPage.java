package team.asos;

import com.almevan.newDisplayTool.CsvItem;

import net.melvetec.selenium.Browser;

/**
 * ASOSの商品ページ.
 */
public class AsosItemPage extends Browser {

	public CsvItem readItem(CsvItem csvItem) {
		return null;
	}
}
