/*
 * Reads a listing's fields from the page currently loaded in the inherited Selenium driver. It
 * returns them as strings, prices, a Category and Shipping2 rows. openItem navigates to an item
 * URL, and the readers then query that page by XPath, so they only make sense after the page has
 * loaded. Some readers flatten multi-valued data into newline-separated "a,b" lines or comma
 * lists. Others catch lookup failures and return an empty string, zero or a default.
 */
package com.almevan.newDisplayTool;

import com.almevan.item.Category;
import com.almevan.item.Shipping2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import old.display.Utility;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

/**
 * 購入ページ
 *
 */
public class ItemPage extends Almevan {

	private static final long serialVersionUID = 1L;
	/**
	 * Matches a run of digits; getUserId uses the first match in the buyer link.
	 */
	private Pattern patternNo = Pattern.compile("[0-9]+");

	/**
	 * Each color header becomes one line. The no-color cell is kept as is. Otherwise the second
	 * class token of the first span is mapped by enColorNameToJp and paired with the second span's
	 * text: class "swatch red" with name "Crimson" gives "レッド系,Crimson". The class attribute needs
	 * at least two space-separated tokens.
	 */
	public String readColor() {
		String colorLline = "";
		List<WebElement> elements = driver.findElements(By.xpath("//th[@class='cse-set__color']"));
		for (int i = 0; i < elements.size(); i++) {
			String color = elements.get(i).getText().trim();
			if (color.equals("色指定なし")) {
				colorLline += String.format("%s\n", color);
			} else {
				WebElement e = elements.get(i);
				color = e.findElement(By.xpath("./a/span[1]")).getAttribute("class");
				color = color.split(" ")[1];
				color = enColorNameToJp(color);
				String name = e.findElement(By.xpath("./a/span[2]")).getText();
				colorLline += String.format("%s,%s\n", color, name);
			}
		}
		return colorLline.trim();
	}

	public String readStyleNo() {
		String style = "";
		List<WebElement> elements = driver.findElements(By.xpath("//*[text()='ブランド型番']/..//span"));
		for (int i = 0; i < elements.size(); i++) {
			String text = elements.get(i).getText();
			// Each style number fills both sides of the pair: "AB12" becomes "AB12,AB12".
			style += String.format("%s,%s\n", text, text);
		}
		return style.trim();
	}

	private String enColorNameToJp(String color) {
		// Any class name not listed below maps to the multicolor value.
		String result = "マルチカラー";
		switch (color) {
		case "black":
			result = "ブラック系";
			break;
		case "white":
			result = "ホワイト系";
			break;
		case "gray":
			result = "グレー系";
			break;
		case "silver":
			result = "シルバー系";
			break;
		case "navy":
			result = "ネイビー系";
			break;
		case "blue":
			result = "ブルー系";
			break;
		case "beige":
			result = "ベージュ系";
			break;
		case "brown":
			result = "ブラウン系";
			break;
		case "khaki":
			result = "カーキー系";
			break;
		case "green":
			result = "グリーン系";
			break;
		case "yellow":
			result = "イエロー系";
			break;
		case "pink":
			result = "ピンク系";
			break;
		case "orange":
			result = "オレンジ系";
			break;
		case "red":
			result = "レッド系";
			break;
		case "purple":
			result = "パープル系";
			break;
		case "gold":
			result = "ゴールド系";
			break;
		case "clear":
			result = "クリア系";
			break;
		}
		return result;
	}

	/**
	 * Output starts with the unspecified-size line. A cell "M (38)" is split at its last "(" into
	 * "M,38", and the final character is dropped as the closing parenthesis. A cell without "(" is
	 * paired with the unspecified value. "ONE SIZE" or "FREE" returns at once and discards earlier
	 * rows; a table with no rows gives "FREE SIZE".
	 */
	public String readSize() {
		String sizeLine = "指定なし\n";
		List<WebElement> elements = driver.findElements(By.xpath("//table[@class='cse-set__table']//tr/td[1]"));
		for (int i = 0; i < elements.size(); i++) {
			String size = elements.get(i).getText();
			int end = size.lastIndexOf("(");
			if (end == -1) {
				if (size.equals("ONE SIZE")) {
					return size;
				} else if (size.equals("FREE")) {
					return "FREE SIZE";
				}
				sizeLine += String.format("%s,指定なし\n", size);
			} else {
				String sizeName = size.substring(0, end).trim();
				String searchSize = size.substring(end + 1, size.length() - 1)
						.trim();
				sizeLine += String.format("%s,%s\n", sizeName, searchSize);
			}
		}
		if (elements.size() == 0) {
			return "FREE SIZE";
		}
		return sizeLine.trim();
	}

	public void openItem(String itemId) {
		driver.navigate().to("http://www.almevan.com/item/" + itemId);
	}

	/**
	 * Adds the indexOf positions of the two page messages; a sum above zero returns false, and any
	 * other sum returns true.
	 */
	public boolean hasItem() {
		String page = getDriver().getPageSource();

		int check = page
				.indexOf("申し訳ございません。お探しの商品は既に出品がとりやめられました。");
		check += page.indexOf("お客様がお探しのページは見つかりませんでした。");
		if (check > 0) {
			return false;
		}
		return true;
	}

	/**
	 * The size table's text, minus its header line, is placed before the first free-text
	 * paragraph, with a blank line between them. If no paragraph exists, get(0) throws.
	 */
	public String getColorDesc() {
		List<WebElement> webElements = driver.findElements(By.xpath("//p[@class='free_txt']"));
		String desc = webElements.get(0).getText();
		String path = "//*[@class='cse-set__table-wrap']";
		String size = getTextByXpath(path);
		size = size.replace("サイズの名称 (参考日本サイズ)\n", "");
		desc = size + "\n\n" + desc + "\n";
		return desc;
	}

	/**
	 * Returns false only when the info box text contains the cash-on-delivery marker.
	 */
	public boolean getPayedA() {
		boolean result = true;
		String amnt = getTextByXpath("//div[@class='info_box_wrap']");
		int con = amnt.indexOf("着払");
		if (con == -1) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Reads the second free-text paragraph; the first one holds the color description read by
	 * getColorDesc.
	 */
	public String getComment() {
		List<WebElement> webElements = driver.findElements(By.xpath("//p[@class='free_txt']"));
		String desc = webElements.get(1).getText();
		return desc;
	}

	/**
	 * Any exception from the lookup is caught, so a page without a model yields "".
	 */
	public String readModel() {
		String model = "";
		try {
			String xpath = "//span[@itemprop='model']";
			model = getTextByXpath(xpath);
			System.out.println("Model:" + model);
		} catch (Exception e) {
			System.out.println("No model");
		}
		return model;
	}

	/**
	 * Searches the page source for the label written with a space before the parenthesis; returns
	 * true when it is absent.
	 */
	public boolean getIncludeShip() {
		String text = driver.getPageSource();
		boolean shipr = false;
		int ship = text.indexOf("国内発送 (送料着払)");
		if (ship == -1) {
			shipr = true;
		} else {
			shipr = false;
		}
		return shipr;
	}

	public String getUserName() {
		String xpath = "//p[@id='buyer_name']/a";
		return getTextByXpath(xpath);
	}

	/**
	 * Takes the first digit run of the buyer link, so ".../12345/" gives "12345". A link without
	 * digits throws RuntimeException.
	 */
	public String getUserId() {
		String xpath = "//p[@id='buyer_name']/a";
		String url = getLinkByXpath(xpath);
		Matcher m = patternNo.matcher(url);
		if (m.find()) {
			url = m.group();
		} else {
			throw new RuntimeException(String.format("Not found user id from %s", url));
		}
		System.out.println("UserId:" + url);
		return url;
	}

	public int getPrice() {
		String xpath = "//span[@class='price_txt']";
		String priceString = getTextByXpath(xpath);
		int price = Item.toIntPric(priceString);
		return price;
	}

	/**
	 * Returns 0 when no reference price element exists or any exception occurs while reading it.
	 */
	public int getReferencePrice() {
		try {
			int rf = 0;
			String xpath = "//span[@class='percent_refer']";
			List<WebElement> webElements = driver.findElements(By.xpath(xpath));
			if (webElements.size() > 0) {
				String refP = webElements.get(0).getText();
				rf = Item.toIntPric(refP);
			}
			return rf;
		} catch (Exception e) {
			Utility.print("No ReferencePrice");
			return 0;
		}
	}

	/**
	 * Rows whose price cell is cash-on-delivery are skipped. A "+" is removed before parsing, so
	 * "+1,000" is passed to toIntPric as "1,000". The title comes from the cell just left of the
	 * price column.
	 */
	public List<Shipping2> getShippingList() {
		List<Shipping2> list = new ArrayList<>();
		// 価格種類の列がある場合、価格は1列右にずれる
		int priceIndex = 1;
		String headerXpath = "//table[@class='fab-table fab-table-bordered']/thead/tr/th[1]";
		List<WebElement> webElements = driver.findElements(By.xpath(headerXpath));
		if (webElements.size() > 0 && webElements.get(0).getText().equals("価格種類")) {
			priceIndex = 2;
		}
		String rowXpath = "//table[@class='fab-table fab-table-bordered']/tbody/tr";
		webElements = driver.findElements(By.xpath(rowXpath));
		for (WebElement webElement : webElements) {
			List<WebElement> tds = webElement.findElements(By.xpath("td"));
			System.out.println(tds.size());
			Shipping2 shipping = new Shipping2();
			String price = tds.get(priceIndex).getText();
			if (price.equals("着払い")) {
				continue;
			}

			price = price.replaceAll("\\+", "");
			int p = Item.toIntPric(price);
			shipping.setTitle(tds.get(priceIndex - 1).getText());
			shipping.setPrice(p);

			list.add(shipping);
		}

		return list;
	}

	/**
	 * Returns "" when the season lookup throws.
	 */
	public String getSeason() {
		String season = null;
		try {
			String xpath = "//dt[text() = 'シーズン']/../dd";
			season = getTextByXpath(xpath);
			System.out.println("[season]" + season);
		} catch (Exception e) {
			System.out.println("No season");
			return "";
		}
		System.out.println("[season]" + season);
		return season;
	}

	public String getItemId() {
		String link = driver.getCurrentUrl();
		String itemId = Item.toId(link);
		Utility.print(itemId);
		return itemId;
	}

	public String getItemTitle() {
		String xpath = "//h1/span";
		String title = getTextByXpath(xpath);
		// The half-width middle dot in titles becomes a space.
		title = title.replace("･", " ");
		return title;
	}

	/**
	 * Big and middle come from the first two links; small is set only when there are exactly
	 * three. With fewer than two links, the exception is caught and a partly filled Category is
	 * returned.
	 */
	public Category getCategory() {
		sleep(500);
		Category categ = new Category();
		try {
			String xPath = "//dl[@id='s_cate']/dd/ul[contains(@class, 'detail_txt_list')]/li/a";
			List<WebElement> cateElements = driver.findElements(By.xpath(xPath));
			System.out.println("start getCategory()");
			categ.setBig(cateElements.get(0).getText());
			categ.setMiddle(cateElements.get(1).getText());
			if (cateElements.size() == 3) {
				categ.setSmall(cateElements.get(2).getText());
			}
		} catch (Exception e) {
			System.out.println("getCategory() has same error ");
		}
		return categ;
	}

	public String getTag() {
		String tagPath = "//li[@class='n_common_TagStyle']/a";
		List<WebElement> tagsElements = driver.findElements(By.xpath(tagPath));
		String tags = "";
		for (WebElement webElement : tagsElements) {
			// Joins tag texts with bare commas: "a,b,c".
			if (!tags.equals("")) {
				tags += ",";
			}
			String t = webElement.getText();
			tags += t;
		}
		return tags;
	}

	public String getTheme() {
		String unlineLinkXpath = "//a[@class='ulinelink']";
		List<WebElement> elms = driver.findElements(By.xpath(unlineLinkXpath));
		// Returns the text of the first underline link whose data-vt attribute contains "theme";
		// links without the attribute are skipped.
		for (WebElement elm : elms) {
			String data = elm.getAttribute("data-vt");
			if (data != null) {
				if (data.indexOf("theme") != -1) {
					String theme = elm.getText().trim();
					System.out.println("[Theme]" + theme);
					return theme;
				}
			}
		}
		System.out.println("No theme");

		return "";
	}

	public String getBuyingArea() {
		String xPath = "//dl[@id='s_buying_area']/dd/a";
		return getTextByXpath(xPath);
	}

	public String getBrand() {

		List<WebElement> elms = driver.findElements(By.xpath("//*[@id='s_brand']/dd/div/a"));

		// With no brand link, the unspecified value is returned; otherwise " )" and the full-width
		// parenthesis are normalized.
		if (elms.size() == 0) {
			return "指定なし";
		}
		String brand = elms.get(0).getText().trim();
		brand = brand.replace(" )", ")");
		brand = brand.replace("（", "(");
		return brand;
	}
}
