/*
 * Fills the color and size sections of a web listing form through Selenium WebDriver, using the
 * driver and the click, scroll and sleep helpers inherited from SalePage2018. selectColors opens
 * the color tab and writes one row per list entry. selectSizes opens the size tab and sets the
 * variation mode and size type from the first entry. It then writes each later entry as a size
 * row, with measurements entered in a detail window. Fixed sleeps after clicks give dropdowns and
 * new rows time to appear before the next lookup, and failed option lookups become MyException
 * with a code and a message for the user.
 */
package com.almevan.newDisplayTool;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.melvetec.lang.MyException;

import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.Select;

public class SizeColor extends SalePage2018 {

	/**
	 * Each entry is "system,label", for example "ブラック,Black"; a single value such as "ブラック" is
	 * used for both parts. The row index equals the list index, so a blank entry still gets its
	 * row added but leaves it empty.
	 */
	public void selectColors(List<String> colorArray) {
		// 色タブを選択する
		String colorTabXpath = "//li[text()='色']";
		driver.findElements(By.xpath(colorTabXpath)).get(0).click();

		// colorArray.size() = 0の場合、処理を抜ける
		if (colorArray.size() == 0) {
			return;
		}
		for (int i = 0; i < colorArray.size(); i++) {
			String item = colorArray.get(i);
			// 2行目以降は行追加ボタンを押す
			if (i > 0) {
				addNewColorLine();
			}
			// 空白または色指定なしの場合は入力しない
			if (item == null || item.length() == 0 || item.equals("色指定なし")) {
				continue;
			}
			String[] color = item.split(",");
			writeColorTable(color, i);

		}
	}

	/**
	 * サイズ単位選択
	 */
	public void setSizeUnit(String sizeunit) {
		sleep(1000);
		// A null unit keeps the page's current choice; only the first select in the size header
		// column is used.
		if (sizeunit != null) {
			List<WebElement> sizeUnitElements = driver.findElements(By.xpath("//th[@class='csp-table-size']/select"));
			new Select(sizeUnitElements.get(0)).selectByVisibleText(sizeunit);
		}
	}

	/**
	 * For ["Free Size", "M,70,50"] the free-size path runs. For ["Shoes", "S,23cm,70,50",
	 * "M,24cm"], entry 1 writes row 0 with measurements 70 and 50, and entry 2 adds and writes row
	 * 1.
	 */
	public void selectSizes(List<String> sizeList) {
		// sizeList の0番目はサイズ展開の指定、1番目以降は各サイズ行

		String sizeTabXpath = "//li[text()='サイズ']";
		driver.findElements(By.xpath(sizeTabXpath)).get(0).click();
		for (int i = 0; i < sizeList.size(); i++) {
			if (i == 0) {
				selectSizeHeader(sizeList);
				// フリーサイズかどうかを判断
				if (sizeList.get(0).toLowerCase().indexOf("size") > -1) {
					writeFreeSizeTable(sizeList);
					return;
				}
			} else {
				// 2行目以降は空白行を追加
				if (i > 1) {
					addNewSizeLine();
				}
				// sizes[0] is the typed size label and sizes[1] is the reference size picked from
				// the menu; i - 1 maps list entry 1 to table row 0.
				String[] sizes = sizeList.get(i).trim().split(",");
				writeSizeTable(sizes, i - 1);
				// 測定値の記載（index2以降）
				if (sizes.length >= 3)
					writeSizeDescription(sizes, i - 1);
			}
		} // end for
		sleep(500);
	}

	private void addNewSizeLine() {
		String addNewSizeLineXpath = "//*[text()='新しいサイズを追加']";
		WebElement element = driver.findElements(By.xpath(addNewSizeLineXpath)).get(0);
		clickElementByJavascript(element);
		scroll(80);
		sleep(500);
	}

	private void addNewColorLine() {
		WebElement element = findElementsByConteinText("新しい色を追加").get(0);
		clickElementByJavascript(element);
		scroll(80);
		sleep(500);
	}

	/**
	 * Values from index 2 onward fill the detail window's input boxes in order, so "M,S,70,50"
	 * puts "70" in box 0 and "50" in box 1. More values than boxes makes get throw.
	 */
	private void writeSizeDescription(String[] sizes, int lineCount) {
		openEditWindow(lineCount);
		List<WebElement> sizeTextBoxElements = findSizeBoxElements();
		int elementCount = 0;
		for (int j = 2; j < sizes.length; j++) {
			if (sizes[j] != null)
				sizes[j] = sizes[j].trim();
			sizeTextBoxElements.get(elementCount).sendKeys(sizes[j]);
			elementCount++;
		}
		closeEditWindow();

	}

	private void writeSizeTable(String[] sizes, int lineCount) {
		// サイズ =テキストボックス
		String textBoxXpath = "//div[contains(@class,'bmm-c-form-table bmm-c-form-table--no-highlight sell-size-table')]//tr//input[@class='bmm-c-text-field']";
		// lineCount selects the nth matching text field, which matches the table row order.
		driver.findElements(By.xpath(textBoxXpath)).get(lineCount).sendKeys(sizes[0]);

		// 参考日本サイズのドロップダウンを開く
		String openSizeListXpath = "//div[contains(@class,'bmm-c-form-table bmm-c-form-table--no-highlight sell-size-table')]//tr//div[@class='Select-control']";
		driver.findElements(By.xpath(openSizeListXpath)).get(lineCount).click();
		sleep(100);
		selectSizeFromMenu(sizes[1]);
		sleep(100);
	}

	protected void selectSizeFromMenu(String size) {
		try {
			// Normalizes the unit so "24CM" becomes "24cm". Any exception from the lookup,
			// including no matching option, falls back to "指定なし". If that also fails, MyException
			// 14 reports the normalized size.
			size = size.replace("CM", "cm");
			selectTextFromMenu(size);
		} catch (Exception e) {
			// 見つからない場合は指定なしを選択する
			try {
				selectTextFromMenu("指定なし");
			} catch (Exception e2) {
				getLog().getLogger().log(Level.WARNING, e2.getMessage(), e2);
				String message = "サイズ選択でエラーが発生しました。このカテゴリで参考日本サイズ「%s」は見つかりませんでした。\nBUYMAの出品ページでこのカテゴリで選択できる参考日本サイズをご確認ください。https://www.almevan.com/my/sell/new/";
				throw new MyException(14, String.format(message, size));
			}
		} // end try2
	}

	private void writeColorTable(String[] color, int lineCount) {

		String colorXpath = "//p[text()='色・サイズ']/../../..//div[@class='Select-control']";

		// lineCount selects the nth matching dropdown, which is the color dropdown of that row.
		driver.findElements(By.xpath(colorXpath)).get(lineCount).click();
		// 選択肢の表示を1秒待機
		sleep(1000);

		// 選択肢に見つからない色名の場合はエラー
		if (!selectByContainDropDownLabel(color[0].trim())) {
			throw new MyException(13, "BUYMAの選択肢に無いカラー名か、色の入力方法に誤りがあります。「" + color[0].trim()
					+ "」\n出品ページで選択できるカラー系統名と色の入力方法を確認してください。https://guide.example/color");
		}

		// The single value is duplicated, so it is both matched in the dropdown and typed as the
		// label.
		if (color.length == 1) {
			color = new String[] { color[0].trim(), color[0].trim() };
		}
		String labelXpath = "//p[text()='色・サイズ']/../../..//input";
		WebElement elm = driver.findElements(By.xpath(labelXpath)).get(lineCount);
		elm.sendKeys(color[1].trim());

		// After typing, the field's value is also assigned directly by script with the same
		// trimmed text.
		String script = "arguments[0].value='" + color[1].trim() + "';";
		getJavascriptExecutor().executeScript(script, elm);

	}

	/**
	 * サイズ選択リストのヘッダーを選択する。
	 */
	private void selectSizeHeader(List<String> sizeList) {
		List<String> localSizeList = new ArrayList<String>(sizeList);
		String dropDowntXpath = "//p[text()='色・サイズ']/../../..//div[@class='Select-control']";
		try {
			// If the first dropdown is missing, the error tells the user to select a color before
			// the size tab.
			driver.findElements(By.xpath(dropDowntXpath)).get(0).click();
			sleep(1000);
		} catch (Exception e) {
			getLog().getLogger().log(Level.WARNING, "Please select color befor click size tab", e);
			throw new RuntimeException("Please select color befor click size tab");
		}
		String size = localSizeList.get(0).trim().toLowerCase();
		String variation = "バリエーションあり";
		if (size.indexOf("size") > -1) {
			variation = "バリエーションなし";
		}
		// バリエーションの選択をクリック
		findElementsByConteinText(variation).get(0).click();
		sleep(1000);
		// 国名の場合はサイズガイドからコピー、それ以外はサイズ種類を選択

		if (size.equals("日本") || size.equals("アメリカ") || size.equals("イタリア") || size.equals("フランス") || size.equals("イギリス")
				|| size.equals("その他ヨーロッパ") || size.equals("ヨーロッパ")) {
			selectByCountryName(size);
		} else {
			try {
				driver.findElements(By.xpath(dropDowntXpath)).get(1).click();
				sleep(1000);
				// 大文字小文字を区別せずに先頭の項目で選択肢を探す
				String sizeTypeXpath = "//div[@role = 'option' and contains(translate(text(),'ABCDEFGHIJKLMNOPQRSTUVWXYZ','abcdefghijklmnopqrstuvwxyz'),'"
						+ size.split(",")[0].toLowerCase() + "')]";
				driver.findElement(By.xpath(sizeTypeXpath)).click();

			} catch (NoSuchElementException e) {
				throw new MyException(String.format("%sの入力中にエラーが発生しました。入力内容に誤りがないかご確認ください。\n「%s」\n参考ページ：%s",
						"サイズ", size.split(",")[0], "https://guide.example/size"));
			}
		}
	}

	/**
	 * Uses the third matching dropdown. If the list holds only the header, "M" is appended to the
	 * caller's list. Entry 1's first part is uppercased and chosen, and the rest goes to the row 0
	 * detail window. Any failure there is only printed to stderr.
	 */
	protected void writeFreeSizeTable(List<String> sizeList) {
		String size = sizeList.get(0).trim().toLowerCase();
		String dropDowntXpath = "//p[text()='色・サイズ']/../../..//div[@class='Select-control']";
		WebElement sizeElement = driver.findElements(By.xpath(dropDowntXpath)).get(2);
		sizeElement.click();
		if(sizeList.size() < 2) {
			// サイズ行が無い場合はMを使う
			sizeList.add("M");
		}
		size = sizeList.get(1).trim();
		String[] sizes = size.split(",");
		selectSizeFromMenu(sizes[0].toUpperCase());
		//there is only one size
		if(sizes.length == 1)return;
		try {
			openEditWindow(0);
			List<WebElement> sizeTextBoxElements = findSizeBoxElements();
			int elementCount = 0;
			for (int j = 1; j < sizes.length; j++) {
				if (sizes[j] != null)
					sizes[j] = sizes[j].trim();
				sizeTextBoxElements.get(elementCount).sendKeys(sizes[j]);
				elementCount++;
			}
			closeEditWindow();
		} catch (Exception e) {
			System.err.println("This category does not have measurements.");
		}
	}

	protected void selectByCountryName(String countryName) {
		// サイズガイドのコピーボタンをクリック
		findElementsByConteinText("サイズガイドからコピー").get(0).click();
		interval();
		// The first dropdown item whose text contains the country name is clicked by script.
		String xpath = "//li[@class='bmm-c-dropdown__item' and contains(text(),'" + countryName + "')]";
		WebElement element = driver.findElements(By.xpath(xpath)).get(0);
		clickElementByJavascript(element);
		interval();
	}

	private void openEditWindow(int num) {
		String openEditXpath = "//p[text()='色・サイズ']/../../..//*[text()='編集']";
		// num counts the "編集" links in row order, so it matches the row index.
		driver.findElements(By.xpath(openEditXpath)).get(num).click();
	}

	private List<WebElement> findSizeBoxElements() {
		sleep(1000);
		// サイズ詳細設定ウィンドウ内の入力ボックス
		String sizeTextBoxXpath = "//div[@class='sell-size-detail-form']//input";
		List<WebElement> sizeTextBoxElements = driver.findElements(By.xpath(sizeTextBoxXpath));
		return sizeTextBoxElements;
	}

	private void closeEditWindow() {
		// サイズ詳細設定ウィンドウの設定完了ボタンをクリック
		sleep(1000);
		WebElement closeButton = findElementsByConteinText("設定完了").get(0);
		closeButton.click();
	}

	private void selectTextFromMenu(String text) {
		sleep(1000);
		// Options are matched by an exact aria-label. If none matches, get(0) throws, which
		// selectSizeFromMenu treats as not found.
		String xpath = "//div[@aria-label='" + text + "']";
		WebElement elm = driver.findElements(By.xpath(xpath)).get(0);
		moveToElement(elm);
		elm.click();
	}

	public void setNoSize(String size) {
		// Chooses the second size radio option, then picks the given text in the list box at a
		// fixed absolute path. Select throws if no option has that visible text.
		click(By.id("rdoSelectSize2"));

		interval();

		// サイズリストボックス
		WebElement sizeTextArray = driver.findElement(By.xpath(
				"//*[@id='components']/div/div[1]/div[4]/table/tbody/tr[2]/td[2]/select"));
		new Select(sizeTextArray).selectByVisibleText(size);

	}

	/**
	 * サイズ展開をサイズガイドから選択する
	 *
	 * @param lang
	 *            e.g."日本","メキシコ"
	 */
	public void copySizeGuide(String lang) {
		interval();
		// The header link must exist or MyException 14 is thrown. The option list is collected
		// once, then scanned up to 10 times. Hovering the header before each check keeps the
		// options shown, and only an exact text match with lang is clicked.
		Actions actions = new Actions(driver);
		// マウスを合わせる要素を決める
		WebElement mouseTarget = null;
		try {
			mouseTarget = driver.findElement(By.xpath("//a[contains(@class,'js-size-guide-header')]"));
		} catch (Exception e) {
			getLog().getLogger().log(Level.WARNING, e.getMessage(), e);
			throw new MyException(14, "このカテゴリはサイズ展開を国名で指定できません。「指定なし\nS,S\nM,M\nL:L\n」などの入力方法をご利用ください");
		}
		List<WebElement> list = driver.findElements(
				By.xpath("//span[contains(@class,'cursor_pointer js-color-size-set-from-temlpate')]"));
		// 最大10回まで試す
		for (int con = 0; con < 10; con++) {
			for (WebElement webElement : list) {
				// マウスを合わせる
				actions.moveToElement(mouseTarget).build().perform();
				System.out.println(webElement.getAttribute("data-lang"));
				// マウスを合わせることで表示された選択肢から指定の国名を選択
				if (webElement.getText().equals(lang)) {
					webElement.click();
					return;
				}
			}
		}
		throw new MyException(14, lang + "はこのカテゴリでは選択できない国名のサイズ展開です。\nBUYMAでカテゴリを選択後、サイズ展開から選択できる国名を確認してください。");
	}

}
