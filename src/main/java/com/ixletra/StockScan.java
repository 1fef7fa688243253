/*
 * Scrapes stock information from product pages with the Selenium driver that Scaner provides, and
 * builds one CSV row per item URL. readItems passes every comma-separated URL of every item to
 * readItem. readItem either reuses stored info or opens the page and calls readStockInfo.
 * readStockInfo uses per-domain XPaths from a SiteData cached in siteDataList: it waits for any
 * known element, dismisses cookie and popup dialogs, then tries the out-of-stock marker, the stock
 * list, a fallback stock text and a cart element, in that order. All page work shares the one
 * driver, so every read must happen before readItems quits it.
 */
package com.ixletra;

import com.almevan.newDisplayTool.Config;
import com.almevan.newDisplayTool.Item;
import com.almevan.newDisplayTool.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.melvetec.db.Dao;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public class StockScan extends Scaner{
	
	protected Config config = new Config();
	protected String server = "http://203.0.113.10/";
	protected String url = server+"page";
	
	private Map<String, SiteData> siteDataList = new HashMap<String, SiteData>();
	private Log log = new Log();

	public void readItems(ArrayList<Item> items, int hour) {
		String csvPath = getCsvPath();
		System.out.println("csv path:"+csvPath);
		System.out.println("items size:"+items.size());
		
		for (Item item : items) {
			String itemId = item.getItemId();
			for (String url : item.getBuying().split(",")) {
				ItemStockCsv itemStockCsv = readItem(itemId, url, hour);
				// writeCsv gets the whole accumulated list after every add, not just the new row.
				if (itemStockCsv != null) {
					csvItems.add(itemStockCsv);
					writeCsv(csvItems, csvPath);
				}
			}
		}
		// Quitting ends the shared driver, so this instance cannot open pages afterward.
		driver.quit();
	}

	public ItemStockCsv readItem(String itemId, String url, int hour) {
		ItemStockCsv itemStockCsv = new ItemStockCsv(itemId, url);
		// An invalid URL gets its message as the stock value and returns before any lookup or
		// database write.
		if (!isUrl(url)) {
			String message = "無効なURLです "+url;
			System.out.println(message);
			itemStockCsv.setStock(message);
			return itemStockCsv;
		}
		// A non-null stored value for this URL, the "vari" key and hour skips the browser entirely
		// and is not inserted again.
		String stock = itemStockCsv.loadLastItemInfo(url, "vari", hour);
		if (stock != null) {
			System.out.println("Use last info:"+url);
		}else {
			SiteData xpathData = getSiteData(url);
			if (xpathData.hasData()) {
				System.out.println("Open item page.:\n"+url);
				openTimeOut(url, 5);
				stock = readStockInfo(xpathData, url);
			} else {
				stock = "このサイトは対応していません";
			}
			// Every freshly read value is stored under the same "vari" key that loadLastItemInfo
			// reads, including the unsupported-site and failure texts.
			Dao.insertItemInfo(url, "vari", stock);
			
		}
		itemStockCsv.setStock(stock);
		return itemStockCsv;
	}
	
	private SiteData getSiteData(String url) {
		
		String domain = SiteData.toDomain(url);
		SiteData siteData = siteDataList.get(domain);
		if (siteData == null) {
			siteData = new SiteData(url);
			siteDataList.put(domain, siteData);
		}
		
		return siteData;
		
	}

	
	
	private String readStockInfo(SiteData siteData, String url){
		String stock="取得失敗";
		if (!siteData.hasData()) {
			return "このサイトは対応していません";
		}
		
		// If none of the site's elements appeared within ten polls, the default failure text is
		// returned without touching the page.
		if(!waitForDisplay(siteData, url)) {
			return stock;
		}
		closeCookieAccept(siteData.getAcceptCookieXpath());
		closePopup(siteData.getClosePopupXpath());
		closePopup(siteData.getClosePopupXpath2());
		// Dismissing the cookie dialog refreshes the page, so it waits again before reading; this
		// second wait's result is ignored.
		waitForDisplay(siteData, url);
		
		try {
			if (isOutOfStock(siteData.getOutOfStockXpath())) {
				return "在庫切れ";
			}
			
			clickDropDown(siteData.getSizeButtonXpath());
			stock = readStockList(siteData).trim();
			
			// The fallbacks run in order: stock list, then the single sub-stock text, then the
			// cart check. The cart check is skipped unless the cart XPath is longer than five
			// characters.
			if (stock.length() == 0) {
				stock = readSubStock(siteData.getSubStockXpath());
			}
			
			if (stock.length() == 0 && siteData.getCartXpath().length() > 5) {
				if (hasCart(siteData.getCartXpath())) {
					return "ワンサイズ";
				} else {
					return "在庫切れ";
				}
			}
			if (stock.length() == 0) {
				return "取得失敗";
			}
			System.out.println("stock info: "+stock);
		}catch(Exception e) {
			// Any exception ends the reading, and the method returns whatever stock held at that
			// point: the default failure text if it threw before readStockList returned.
			e.printStackTrace();
			log.getLogger().log(Level.WARNING, e.getMessage(), e);
		}
		return stock.trim();
	}
	
	
	private boolean waitForDisplay(SiteData siteData, String url) {
		// Polls up to ten times, 500 ms apart, so at least five seconds pass before giving up. An
		// exception reloads the page with a five-second load timeout and waits three more seconds.
		// Ending the tenth pass without a match returns false, whether or not it threw.
		for(int i = 0 ; i < 10 ; i++) {
			System.out.println(i+" wait for display.");
			sleep(500);
			try {
				boolean hasOutOfStock = hasElement(siteData.getOutOfStockXpath());
				boolean hasAcceptCookie = hasElement(siteData.getAcceptCookieXpath());
				boolean hasSizeButton = hasElement(siteData.getSizeButtonXpath());
				boolean hasStock = hasElement(siteData.getStockXpath());
				boolean hasSubStock = hasElement(siteData.getSubStockXpath());
				boolean hasCart = hasElement(siteData.getCartXpath());
				if (hasOutOfStock || hasAcceptCookie || hasSizeButton || hasStock || hasSubStock || hasCart) {
					break;
				}
			} catch(Exception e) {
				e.printStackTrace();
				openTimeOut(url, 5);
				System.out.println("Reload page.");
				sleep(3000);
			}
			if (i == 9) {
				return false;
			}
		}
		return true;
	}

	
	private void closeCookieAccept(String xpath) {
		if(!hasXpath(xpath)) {
			return;
		}
		List<WebElement> elms = driver.findElements(By.xpath(xpath));
		// Only the first visible match is clicked; the page is then refreshed and the loop stops.
		for(WebElement elm : elms) {
			if (!elm.isDisplayed()) {
				continue;
			}
			elm.click();
			sleep(200);
			driver.navigate().refresh();
			System.out.println("Reload page.");
			sleep(1000);
			break;
		}
	}

	private void closePopup(String xpath) {
		if(!hasXpath(xpath)) {
			return;
		}
		System.out.println("closePopupXpath: "+xpath);
		List<WebElement> elms = driver.findElements(By.xpath(xpath));
		// Unlike closeCookieAccept, this clicks every visible match and does not reload the page.
		for(WebElement elm : elms) {
			if (!elm.isDisplayed()) {
				continue;
			}
			elm.click();
			System.out.println("close popup");
		}
	}


	
	
	private void clickDropDown(String xpath){
		if(!hasXpath(xpath)) {
			return;
		}
		List<WebElement> elms = driver.findElements(By.xpath(xpath));
		// Clicks every match, hidden ones included.
		elms.forEach(elm -> elm.click());
	}
	
	private String readStockList(SiteData xpathData) {
		// 在庫情報を取得
		String text = "";
		List<WebElement> elms = driver.findElements(By.xpath(xpathData.getStockXpath()));
		for(WebElement elm : elms) {
			// When both an attribute name and a keyword are set, elements whose attribute contains
			// the keyword are skipped. Kept texts lose inner newlines and are joined one per line:
			// "S" and " M\n" give "S\nM\n", which the caller trims to "S\nM".
			if(xpathData.getStockAttribute().length() > 0 && xpathData.getStockKeyword().length() > 0) {
				String value = elm.getAttribute(xpathData.getStockAttribute());
				if (value != null && value.indexOf(xpathData.getStockKeyword()) != -1) {
					continue;
				}
			}
			text += elm.getAttribute("textContent").replace("\n","").trim()+"\n";
		}
		return text;
	}
	
	private String readSubStock(String xpath) {
		String text = "";
		if(!hasXpath(xpath)) {
			return text;
		}
		List<WebElement> elms = driver.findElements(By.xpath(xpath));
		// Only the first match's visible text is used.
		for(WebElement elm : elms) {
			text = elm.getText();
			System.out.println("sub stock: "+text);
			return text.trim();
		}
		return text.trim();
	}
	
	private Boolean isOutOfStock(String xpath){
		if(!hasXpath(xpath)) {
			return false;
		}
		List<WebElement> elms = driver.findElements(By.xpath(xpath));
		for(WebElement elm : elms) {
			if(elm.isDisplayed()) {
				System.out.println("out of stock text: "+elm.getText());
				return true;
			}
		}
		return false;
	}


	/**
	 * Presence alone counts: a hidden cart element still returns true.
	 */
	private boolean hasCart(String xpaht) {
		List<WebElement> elms = driver.findElements(By.xpath(xpaht));
		if (elms.size() != 0) {
			return true;
		}
		return false;
	}
	
	
    protected boolean openTimeOut(String url, int sec){
        try {
            driver.manage().timeouts().pageLoadTimeout(sec, TimeUnit.SECONDS);
            driver.navigate().to(url);
            return true;
        }catch (org.openqa.selenium.TimeoutException e){
            System.err.println(String.format("Timeout Exception occurred. item_url:%s",url));
            // yooxはタイムアウトするのでそのままで
            if (url.startsWith("https://www.yoox.com/")){
                sleep(3000);
                return true;
            }
            return false;
        }
    }
    
    private Boolean hasXpath(String xpath) {
    	// Null or shorter than five characters means no XPath is configured, so callers skip that
    	// step; "" and "//a" both return false.
    	if (xpath == null || xpath.length() < 5) {
    		return false;
    	}
    	return true;
    }
	

}
