/*
 * Tries out a Chrome driver and cookie handling on the driver field inherited from Browser; main
 * only constructs an instance and calls none of these methods.
 */
package test;

import java.util.Date;
import java.util.Set;
import java.util.logging.Level;

import net.melvetec.lang.MyException;
import net.melvetec.selenium.Browser;

import org.openqa.selenium.Cookie;
import org.openqa.selenium.chrome.ChromeDriver;

public class seleniumTest extends Browser {

	public static void main(String[] args) {
		new seleniumTest();
	}

	public void startChrome() {
		try {
			// The system property is only printed here; ChromeDriver itself resolves the driver
			// binary.
			String driverPath = System.getProperty("webdriver.chrome.driver");
			System.out.println("driverPath:" + driverPath);
			driver = new ChromeDriver();// もっとも主要なオブジェクト
		} catch (Exception e) {
			// A start failure is logged, printed and rethrown as MyException with install
			// guidance.
			String message = "GoogleChromeの起動に失敗しました。\n"
							+ "GoogleChromeをお持ちでない場合は「GoogleChrome　ダウンロード」と検索し、インストールを行ってください。\n"
							+ "GoogleChromeをインストール済みでこのメッセーが出て進めない場合はGoogleChromeを再インストールすることで解決します。";
			getLog().getLogger().log(Level.WARNING, message, e);
			e.printStackTrace();
			throw new MyException(message);
		}
	}

	public void setAlmevanCookie(String value) {
		// WebDriver adds cookies only for the page that is currently loaded, so the site is opened
		// first.
		driver.get("https://almevan.com");
		sleep(3000);
		
		// Cookie nameがキーとなる。
		final String COOKIE_NAME = "_GEWZxdbe2H2bte4N";
		Cookie cookie = new Cookie(COOKIE_NAME, value);
		driver.manage().addCookie(cookie);
		
		sleep(1000);
		// The refresh reloads the page so that it is requested with the new cookie.
		driver.navigate().refresh();
	}
	
	public Set<Cookie> getAllCookies(){
		return driver.manage().getCookies();
	}
	
	public void addCookie(String name,String value,String domain,String path, Date date) {
		driver.manage().addCookie(new Cookie(name, value, domain, path, date));
	}
}
