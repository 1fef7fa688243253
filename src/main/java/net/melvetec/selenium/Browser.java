/*
 * Shared base for Chrome automation. startChrome builds a ChromeDriver from system properties and
 * an optional headless flag; the other methods wrap the driver for waiting, reading, clicking,
 * selecting and running JavaScript. Every helper uses the protected driver field, so startChrome
 * or setDriver must come first. A failure to start Chrome is logged through a lazily created Log
 * and raised as MyException.
 */
package net.melvetec.selenium;

import com.almevan.newDisplayTool.Log;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.melvetec.lang.MyException;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Chromeを操作するクラスの基底クラス.
 * Chromeの実行ファイルは chrome.binary、起動引数は chrome.args (;区切り)、
 * ChromeDriverは webdriver.chrome.driver のシステムプロパティから指定できる。
 */
public class Browser {

	protected WebDriver driver = null;
	private Log log = null;

	public WebDriver getDriver() {
		return driver;
	}

	public void setDriver(WebDriver driver) {
		this.driver = driver;
	}

	public Log getLog() {
		// Creates the Log on first use and reuses it afterwards.
		if (log == null) {
			log = new Log();
		}
		return log;
	}

	public void startChrome(boolean headless) {
		ChromeOptions options = new ChromeOptions();
		String binary = System.getProperty("chrome.binary");
		if (binary != null) {
			options.setBinary(binary);
		}
		String args = System.getProperty("chrome.args");
		if (args != null) {
			// Semicolon-separated, e.g. --lang=ja;--window-size=1280,800 gives two arguments.
			options.addArguments(args.split(";"));
		}
		if (headless) {
			// Added after the custom arguments, using Chrome's newer headless mode.
			options.addArguments("--headless=new");
		}
		try {
			driver = new ChromeDriver(options);
		} catch (Exception e) {
			// Any startup exception is logged with its cause, then replaced by a MyException that
			// carries only the message.
			String message = "GoogleChromeの起動に失敗しました。";
			getLog().getLogger().log(Level.WARNING, message, e);
			throw new MyException(message);
		}
	}

	public void sleep(int millis) {
		try {
			// An interrupt just ends the sleep early; the exception is ignored.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	public void interval() {
		sleep(500);
	}

	public WebElement until(By by) {
		// Waits up to 30 seconds for the element to exist in the DOM, not for it to be visible,
		// and throws the wait's timeout exception otherwise.
		return new WebDriverWait(driver, Duration.ofSeconds(30)).until(ExpectedConditions.presenceOfElementLocated(by));
	}

	public String getText(By by) {
		return driver.findElement(by).getText();
	}

	public String getTextByXpath(String xpath) {
		return getText(By.xpath(xpath));
	}

	public String getLinkByXpath(String xpath) {
		return driver.findElement(By.xpath(xpath)).getAttribute("href");
	}

	public void click(By by) {
		driver.findElement(by).click();
	}

	public void select(By by, String text) {
		// The option's visible text must match exactly.
		new Select(driver.findElement(by)).selectByVisibleText(text);
	}

	public void moveToElement(WebElement element) {
		// Centres the element first, so the mouse moves to an on-screen point.
		getJavascriptExecutor().executeScript("arguments[0].scrollIntoView({block:'center'});", element);
		new Actions(driver).moveToElement(element).perform();
	}

	public void clickElementByJavascript(WebElement element) {
		// A JavaScript click fires even when another element covers the target.
		getJavascriptExecutor().executeScript("arguments[0].click();", element);
	}

	public void scroll(int y) {
		getJavascriptExecutor().executeScript("window.scrollBy(0, arguments[0]);", y);
	}

	public List<WebElement> findElementsByConteinText(String text) {
		// Matches elements whose first direct text node contains the string, e.g. "Sold" finds a
		// span reading Sold out.
		return driver.findElements(By.xpath("//*[contains(text(),'" + text + "')]"));
	}

	public JavascriptExecutor getJavascriptExecutor() {
		// The cast relies on the driver supporting JavaScript, as ChromeDriver does.
		return (JavascriptExecutor) driver;
	}

	public void openNewTab() {
		getJavascriptExecutor().executeScript("window.open();");
	}

	public ArrayList<String> getTabs() {
		// Copies the window-handle set into a list, in the set's iteration order.
		return new ArrayList<String>(driver.getWindowHandles());
	}

	/**
	 * 開いているドロップダウンから、ラベルに文字列を含む選択肢をクリックする.
	 * @return 選択肢が無い場合はfalse
	 */
	public boolean selectByContainDropDownLabel(String text) {
		// Looks for option divs whose aria-label contains the text and clicks the first match
		// through JavaScript.
		List<WebElement> elms = driver.findElements(By.xpath("//div[@role='option' and contains(@aria-label,'" + text + "')]"));
		if (elms.size() == 0) {
			return false;
		}
		clickElementByJavascript(elms.get(0));
		return true;
	}
}
