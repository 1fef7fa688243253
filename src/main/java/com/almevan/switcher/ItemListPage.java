/*
 * Automates a seller's item list on the Almevan site through the Selenium driver inherited from
 * Almevan. saleRequestItems loads page 1 of one filtered list and reads each row into a LineItem.
 * It keeps the rows that the StockConfig filter passes and, for rows with stored buying URLs,
 * checks stock with StockScan in a second tab, dropping rows that show no stock. It then ticks the
 * surviving rows and relists them through the batch edit page, or stops or deletes every row on
 * the page when none survive, and reloads until the list is empty. deleteAllStopItems repeatedly
 * selects and deletes every row of another filtered list. updateUserDisplayCount stores item
 * counts through Dao.
 */
package com.almevan.switcher;

import com.almevan.newDisplayTool.Almevan;
import com.almevan.newDisplayTool.Item;
import com.ixletra.ItemStockCsv;
import com.ixletra.StockConfig;
import com.ixletra.StockScan;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melvetec.db.Dao;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public class ItemListPage extends Almevan {

	/*
	 * 販売終了に設定された商品を削除する
	 */
	public void deleteAllStopItems() {
		driver.get("https://www.almevan.com/my/buyeritems/?sro=2&ssts=3&rows=100");
		// Each pass removes the rows currently shown and reloads, so the loop ends only once
		// hasItem finds the empty-list message.
		while (hasItem()) {
			deleteAllItem();
			driver.get("https://www.almevan.com/my/buyeritems/?sro=2&ssts=3&rows=100");
		}
	}

	public void saleRequestItems(StockConfig stockConfig) {
		StockScan stockScan = new StockScan();
		stockScan.setDriver(driver);
		String csvPath = stockScan.getCsvPath();

		// Hours value passed to StockScan.readItem for every scanned URL.
		int bunseki_hour = 24;

		openRequestListPage();
		// Each item_name cell anchors one table row; readLineItem reaches the other columns from
		// it.
		List<WebElement> elms = driver
				.findElements(By.xpath("//td[@class='item_name']"));

		// The scan tab is opened on the first pass that needs it and reused on later reloads; tab
		// 0 stays on the list, tab 1 is used for scanning.
		boolean hasTab = false;
		while (elms.size() > 0) {
			try {
				if (!hasItem())
					return;
				List<LineItem> lineItems = new ArrayList<LineItem>();
				for (WebElement elm : elms) {
					moveToElement(elm);
					LineItem lineItem = readLineItem(elm);
					lineItem.applyFilter(stockConfig);
					// Rows the filter rejects are not ticked and are handled by the else branch
					// below only when no row passes.
					if (lineItem.isSale()) {
						lineItem.setElement(elm);
						lineItems.add(lineItem);
					}
				}

				System.out.println("sale items count:" + lineItems.size());
				if (lineItems.size() > 0){
					// 在庫スクレイピング
					if (!hasTab) {
						openNewTab();
						hasTab = true;
					}
					ArrayList<String> tabs = getTabs();
					// Scanning happens in tab 1; the driver switches back to tab 0 afterwards
					// because the stored row elements are clicked on the list page.
					driver.switchTo().window(tabs.get(1));
					for (int i = 0; i < lineItems.size(); i++) {
						// Rows exempted by keyword or id skip the stock check and stay selected
						// for relisting.
						if (lineItems.get(i).hasExceptionKeyword(
								stockConfig.getKeywordsArray())) {
							continue;
						}
						if (lineItems.get(i).hasExceptionIds(
								stockConfig.getException_idsArray())) {
							continue;
						}
						ArrayList<Item> items = Item.toItems(Dao.loadBuyingUrl(lineItems.get(i)
								.getId()));
						if (items.size() == 0) {
							continue;
						}
						// retrieveBuyingUrl returns "" when Dao has no row, so both that and very
						// short values leave the row selected without a scan.
						String buyingUrl = lineItems.get(i).retrieveBuyingUrl();
						if (buyingUrl == null || buyingUrl.length() < 5) {
							continue;
						}
						// Results for comma-separated URLs are merged: the first non-null result
						// is kept and later stock text is appended after a blank line, and both
						// flags are read from the merged object.
						String[] urls = buyingUrl.split(",");
						ItemStockCsv itemStockCsv = null;
						Boolean hasStock = false;
						Boolean hasStockInfo = false;
						if(urls.length==0){
							hasStock = true;
						}
						for (String url : urls) {
							ItemStockCsv itemStockCsvTemp = stockScan.readItem(
									lineItems.get(i).getId(), url,
									bunseki_hour);
							if (itemStockCsvTemp != null) {
								if (itemStockCsv == null) {
									itemStockCsv = itemStockCsvTemp;
								} else {
									itemStockCsv.setStock(itemStockCsv.getStock()
											+ "\n\n"
											+ itemStockCsvTemp.getStock());
								}
								if (itemStockCsv.hasStock()) {
									hasStock = true;
								}
								if (itemStockCsv.hasStockInfo()) {
									hasStockInfo = true;
								}
							}
						}
						
						
						// Rows with no scan result stay selected. When inStockTo is "停止する" a row
						// with no stock info is dropped; otherwise, or if it has info, it is
						// dropped when no URL showed stock; removed stops a second removal. After
						// remove(i), i-- makes the next iteration look at the row that moved into
						// slot i, e.g. dropping B from [A,B,C] at i=1 leads to C at i=1.
						if (itemStockCsv != null) {
							boolean removed = false;
							// 在庫情報無しは出品停止
							if (stockConfig.getInStockTo().equals("停止する")) {
								if (!hasStockInfo) {
									lineItems.remove(i);
									i--;
									removed = true;
								}
							}

							// 在庫ありがひとつもなかったら出品停止
							if (!hasStock && !removed) {
								lineItems.remove(i);
								i--;
							}
							// The whole CSV is rewritten after each scanned row, so the file holds
							// every result gathered so far.
							stockScan.getCsvItems().add(itemStockCsv);
							stockScan.writeCsv(stockScan.getCsvItems(), csvPath);
						}
					}
					driver.switchTo().window(tabs.get(0));
				}

				for (LineItem lineItem : lineItems) {
					clickCheckBox(lineItem);
				}

				if (lineItems.size() > 0) {
					itemToSale(stockConfig.getExtendInt());
				} else {
					if (stockConfig.isStop()) {
						stopItem();
					} else {
						deleteAllItem();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			openRequestListPage();
			elms = driver.findElements(By.xpath("//td[@class='item_name']"));
		}
	}

	private void openRequestListPage() {
		driver.get("https://www.almevan.com/my/buyeritems/?sro=2&ssts=2&rows=100&p=1");
	}

	private void clickCheckBox(LineItem lineItem) {
		moveToElement(lineItem.getElement());
		clickElementByJavascript(lineItem.getElement());
	}

	/*
	 * 1行のlineItemを読み取る
	 */
	private LineItem readLineItem(WebElement element) {
		LineItem lineItem = new LineItem();
		// "./" paths stay inside the name cell and "../td" paths reach sibling cells of the same
		// row; cart, favorite and note are taken from columns 11, 12 and 13 by position.
		lineItem.setName(element.findElement(By.xpath("./p/a")).getText());
		lineItem.setWithIn(element.findElement(
				By.xpath("../td/span[@class='_item_kokaidate_text']"))
				.getText());
		lineItem.setLimit(element.findElement(
				By.xpath("../td/div/span[@class='_item_yukodate_text']"))
				.getText());
		lineItem.setAlmevanStock(element.findElement(
				By.xpath("../td/span[@class='js-list-capacity-amount']"))
				.getText());
		lineItem.setCart(element.findElement(
				By.xpath("../td[11]/span[@class='fab-typo-nowrap']")).getText());
		lineItem.setFavorite(element.findElement(
				By.xpath("../td[12]/span[@class='fab-typo-nowrap']"))
				.getText());
		lineItem.setId(element.findElement(By.xpath("./p[2]/a[1]")).getText());
		lineItem.setNote(element.findElement(By.xpath("../td[13]")).getText());
		return lineItem;
	}

	/*
	 * 一括編集画面から、選択された商品を指定日数の掲載期間で出品する
	 */
	private void itemToSale(int date) {
		// indexOf gives -1 when "itembatchedit" is absent from the URL, so the edit page is opened
		// only when it is not already shown.
		if (driver.getCurrentUrl().indexOf("itembatchedit") <= -1) {
			openEditWindow();
		}
		extendDate(date);
		scroll(500);
		confirm();
		scroll(1500);
		complete();
	}

	/**
	 * 一括編集ページで出品期間を変更する
	 */
	private void extendDate(int date) {
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy/MM/dd");
		// The new expiry is today plus date days, written as year/month/day with slashes, e.g. 10
		// gives the date ten days ahead.
		LocalDateTime limitDate = LocalDateTime.now().plusDays(date);

		// The radio button enables expiry editing before the date field is cleared and refilled,
		// so the typed date replaces the old one.
		driver.findElement(By.xpath("//input[@id='rdoYukodateEditKbn1']"))
				.click();
		driver.findElement(By.xpath("//input[@class='hasDatepicker']")).clear();
		driver.findElement(By.xpath("//input[@class='hasDatepicker']"))
				.sendKeys(limitDate.format(f));
	}

	/*
	 * テキストをそのまま商品IDとして返す
	 */
	private String getItemId(String text) {
		return text;
	}

	/*
	 * 全商品数を読み取る
	 */
	private int readMaxItemCount() {
		List<WebElement> elms = driver.findElements(By
				.xpath("//p[@class='itemedit_actions_nums']"));
		if (elms.size() != 0) {
			String text = elms.get(0).getText();
			// Captures one to four digits after "全 "; the method returns 0 when the element or the
			// match is missing.
			Pattern pattern = Pattern.compile(".*全 ([\\d]{1,4})");
			Matcher matcher = pattern.matcher(text);
			if (matcher.find()) {
				String num_string = matcher.group(1);
				int count = Integer.parseInt(num_string);
				System.out.println("max item count:" + count);
				return count;
			}
		}
		return 0;
	}

	/*
	 * 全商品を選択して削除する
	 */
	private void deleteAllItem() {
		selectAllItems();
		deleteItem();
	}

	/*
	 * 全商品を選択状態にする
	 */
	private void selectAllItems() {
		String xpath = "//input[@class='js-checkbox-check-all']";
		// Retries by calling itself when the box is missing, stays unchecked after the JavaScript
		// click, or any exception occurs, so it returns only after the box reports selected.
		try {
			List<WebElement> elms = driver.findElements(By.xpath(xpath));
			sleep(1000);
			if (elms.size() > 0) {
				clickElementByJavascript(elms.get(0));
				sleep(500);
				if (elms.get(0).isSelected()) {
					System.out.println("Selected all items.");
				} else {
					System.out.println("[error]Select all items.");
					selectAllItems();
				}
			} else {
				System.out.println("Not found seledt all check box.");
				selectAllItems();
			}
		} catch (Exception e) {
			e.printStackTrace();
			selectAllItems();
		}
	}

	/*
	 * アクションから削除する
	 */
	private void deleteItem() {
		// Failure to open the action menu propagates to the caller; failures at the delete item or
		// the confirm button are only printed.
		driver.findElement(By.xpath("//*[contains(text(),'アクション')]")).click();
		try {
			driver.findElement(By.xpath("//*[contains(text(),'商品削除')]")).click();
			sleep(3000);
			driver.findElement(
					By.xpath("//*[@value='この商品を削除する']")).click();
			System.out.println("Delete all items.");
		} catch (Exception e) {
			System.out.println("[Error]deleteAllItem()");
		}
	}

	private void confirm() {
		// Waits two seconds, then presses the confirm button; complete must follow to commit the
		// edit.
		sleep(2000);
		driver.findElement(
				By.xpath("//input[@value='入力内容を確認する']")).click();
	}

	private void complete() {
		sleep(1000);
		driver.findElement(
				By.xpath("//input[@value='この内容で確定する']")).click();
	}

	/**
	 * アクションメニューから一括編集ページを開く
	 */
	private void openEditWindow() {
		driver.findElement(By.xpath("//*[contains(text(),'アクション')]")).click();
		driver.findElement(By.xpath("//*[contains(text(),'商品一括編集')]")).click();
		// Five-second wait for the batch edit page before its fields are used.
		sleep(5000);
	}

	/*
	 * 一括編集ページで、全商品を販売終了する
	 */
	private void stopItem() {
		selectAllItems();
		openEditWindow();
		// Selects every row, opens batch edit, picks the status radio button rdoSyupinStatus2,
		// then confirms and commits.
		driver.findElement(By.xpath("//input[@id='rdoSyupinStatus2']")).click();

		confirm();
		complete();
		System.out.println("stop all items.");
	}

	private boolean hasItem() {
		String xpath = "//form[@id='inputform']/table/tbody/tr[2]/td/div";
		// findElement throws if the message row is absent; any text other than the no-items
		// message counts as having items.
		WebElement element = driver.findElement(By.xpath(xpath));
		int con = element.getText().indexOf("出品アイテムはありません");
		if (con == -1) {
			System.out.println("This list has item.");
			return true;
		} else {
			System.out.println("This list dosen't have item.");
			return false;
		}
	}

	public void updateUserDisplayCount(String userId) {
		// The request count is the count read with flag true minus the count read with false, e.g.
		// 120 and 80 store 80 and 40.
		openAllItemPage(userId, true);
		int all = readItemCount();
		
		openAllItemPage(userId, false);
		int sale = readItemCount();
		
		int request = all - sale;
		
		Dao.updateUserDisplayCount(userId,sale,request);
	}

}
