/*
 * Scrapes one ASOS product page into a CsvItem. It opens the page by the row's folder ID and
 * returns null when the name or in-stock sizes are missing. Otherwise it fills name, brand,
 * description, URL, yen price and color, then downloads the gallery images into the item's display
 * folder. The images are fetched on parallel threads, and all are joined before readItem returns.
 */
package team.asos;

import com.almevan.item.TextFilter;
import com.almevan.newDisplayTool.Config;
import com.almevan.newDisplayTool.CsvItem;
import com.almevan.newDisplayTool.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.melvetec.db.Dao;
import net.melvetec.img.ImgDonwloader;
import net.melvetec.selenium.Browser;

import old.display.Rate;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

/**
 * ASOSの商品ページ. ダウンロードIDはASOSの商品ID
 */
public class AsosItemPage extends Browser {

	private static final String ITEM_URL = "https://www.asos.com/prd/";
	private static final String BRAND = "ASOS(エイソス)";

	/**
	 * 商品ページから出品データを読み込む.
	 * @return 出品できない商品の場合はnull
	 */
	public CsvItem readItem(CsvItem csvItem) {
		// csvItem.folder serves both as the ASOS product ID in the URL and as the image folder
		// name.
		String url = ITEM_URL + csvItem.folder;
		driver.get(url);
		List<WebElement> names = driver.findElements(By.xpath("//h1[@class='product-name']"));
		if (names.size() == 0) {
			System.out.println("Can not read item page:" + url);
			return null;
		}

		// 在庫のあるサイズ
		List<WebElement> sizes = driver.findElements(By.xpath("//select[@id='size']/option[not(@disabled) and not(@value='')]"));
		if (sizes.size() == 0) {
			System.out.println("No size in stock:" + url);
			return null;
		}
		for (WebElement size : sizes) {
			// Each size is appended to the existing sizeLine as a new line ending in ,指定なし, e.g.
			// UK 8 adds "\nUK 8,指定なし".
			csvItem.sizeLine += "\n" + size.getText().trim() + ",指定なし";
		}

		csvItem.itemName = TextFilter.removeErrorText(names.get(0).getText());
		csvItem.brand = BRAND;
		csvItem.comment = TextFilter.removeErrorText(getTextByXpath("//div[@class='product-description']"));
		csvItem.sizeComment = "";
		csvItem.stylesNo = "";
		csvItem.url = url;
		// ポンド(ペンス)を円にする
		int pence = Item.toIntPric(getTextByXpath("//span[@class='current-price']").replace(".", ""));
		csvItem.priceA = String.valueOf(Rate.comvertGbpToJp(pence));
		String colour = getTextByXpath("//p[@class='product-colour']");
		// colorLine is the Japanese color from Dao, a comma, then the site's own color name.
		csvItem.colorLine = Dao.selectJpColorByUsColor(colour) + "," + colour;

		downloadImages(csvItem.folder);
		return csvItem;
	}

	// 商品画像を出品フォルダに保存する
	private void downloadImages(String folder) {
		List<WebElement> images = driver.findElements(By.xpath("//img[@class='gallery-image']"));
		List<ImgDonwloader> downloaders = new ArrayList<>();
		for (int i = 0; i < images.size(); i++) {
			// Files are numbered from 1 with two digits, e.g. the third image becomes a03.jpg, so
			// NewDisplay's sorted order matches the page order.
			String path = Config.DISPLAY_FOLDER.getAbsolutePath() + File.separator + folder + File.separator
					+ String.format("a%02d.jpg", i + 1);
			ImgDonwloader downloader = new ImgDonwloader(path, images.get(i).getAttribute("src"));
			downloader.start();
			downloaders.add(downloader);
		}
		// Joining every downloader means the method returns only after all the threads finish; an
		// interrupt is printed and the remaining joins go on.
		for (ImgDonwloader downloader : downloaders) {
			try {
				downloader.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
