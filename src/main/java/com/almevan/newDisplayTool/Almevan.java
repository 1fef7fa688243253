/*
 * Drives the inherited browser driver through the site's pages. It logs in by planting a session
 * cookie token, opens the login, account, sales and item-list pages, and reads counts and the
 * member ID from them. The user check goes to the database instead. Cookie tokens are kept as one
 * file per email under Config.CONFIG_FOLDER, so saveCookie and readCookie pair with
 * setAlmevanCookie. Each page reader assumes its page is already open, e.g. readItemCount after
 * openAllItemPage.
 */
package com.almevan.newDisplayTool;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.melvetec.db.Dao;
import net.melvetec.db.QueryResult;
import net.melvetec.selenium.Browser;

import old.display.Utility;

import org.json.JSONArray;
import org.openqa.selenium.By;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.TimeoutException;

public class Almevan extends Browser{

	private static final long serialVersionUID = 1L;
	
	//ユーザの確認 trueのとき、DBに存在する場合になる。
	public boolean hasUser(String mail) {
		// Only a successful query with at least one row counts as a known user; a failed query
		// returns false, just as an empty result does.
		QueryResult queryResult = Dao.selectUserByMail(mail);
				
		if (queryResult.isStatus()) {
			JSONArray jsonArray = queryResult.getDataArray();
			if (jsonArray.length() > 0) {
				return true;
			}
		}
		return false;
	}
	
	///buymaにcookieが正しいかチェック。
	//セットするcookie、_GEWZxdbe2H2bte4N（バイマアクセスの為のCookie）
	public boolean setAlmevanCookie(String token){
		// The home page is loaded first because a browser cookie can only be added for the domain
		// of the page currently open; a null token returns false only after that load.
		driver.get("https://www.almevan.com/");
		
		if(token == null){
			return false;
		}
	
		until(By.xpath("//body"));
	
		sleep(2000);
		token = token.trim();
	
		System.out.println("token:****");
			
		Cookie cookie = new Cookie("_GEWZxdbe2H2bte4N",token);
		driver.manage().addCookie(cookie);
		
		sleep(1000);
		// Login is judged by navigation: if the account page keeps its exact address after the
		// cookie is set, the token was accepted, and any redirect gives false.
		driver.get("https://www.almevan.com/my/");
		
		if(driver.getCurrentUrl().equals("https://www.almevan.com/my/")){
			return true;
		}
	
		return false;
		
	}
	
	//cookie保存.
	public static void saveCookie(String email,String cookie){
		// The file is named by the email itself, so each address maps to one token file in the
		// config folder.
		File file = new File(Config.CONFIG_FOLDER.getAbsolutePath()+File.separator+email);
		Utility.writeFile(file, cookie, false);
	}
	
	//cookie読み込み
	public static String readCookie(String email){
		// An empty email would resolve to the config folder itself, so it returns an empty token
		// at once.
		if(email.length()==0)	return "";
		
		File file = new File(Config.CONFIG_FOLDER.getAbsolutePath()+File.separator+email);
		if(file.exists()){
			// Size is whole kilobytes by integer division, so 21503 bytes gives 20 and still
			// passes, while 21504 bytes gives 21 and the file is deleted with an empty token
			// returned.
			long fileSize = file.length()/1024;
			System.out.println("cookie file size: "+fileSize +"KB");
			if(fileSize>20){
				file.delete();//cookie自体がおかしいので削除
				System.out.println("Delete access code file.");
				return "";
			}
			return Utility.readFile(file);
		}else return "";
	}

	// ログイン画面を開くときカートのところにあるポップアップを消す
	public void closePopup() {
		// The text CLOSE anywhere in the page source is taken as the popup showing; the
		// announceGlobal cookie is then set and the login page reloaded with it.
		if (driver.getPageSource().indexOf("CLOSE") != -1) {
			Cookie ck = new Cookie("announceGlobal", "1");
			driver.manage().addCookie(ck);
			driver.get("https://www.almevan.com/login/");
		}
	}

	public void openLoginPage() {
		try {
			// Sets a 200-second page-load limit; on timeout the method calls itself again, so it
			// returns only after a load finishes, and closePopup runs once at each level of
			// nesting.
			driver.manage().timeouts().pageLoadTimeout(200, TimeUnit.SECONDS);
			driver.get("https://www.almevan.com/login/");
		} catch (TimeoutException ex) {
			openLoginPage();
		}
		closePopup();
	}

	public String readUserId() {
		// Reads the span inside the element whose text contains the member ID label; findElement
		// throws if no such element exists.
		String userId = driver.findElement(By.xpath("//*[contains(text(),'会員ID')]/span")).getText();
		return userId;
	}

	// ,を削除するメソッド
	public int numConverter(By location) {
		// Thousands separators are stripped before parsing, e.g. 1,234 becomes 1234; any other
		// non-digit text makes parseInt throw.
		return Integer.parseInt(getText(location).replace(",", ""));
	}

	public int displayInfoFilter(String label) {
		int num = 0;
		try {
			String text = getText(By.xpath("//div[@id='MyCont_Head']/ul"));
			// Takes the text between the label and the first 件 after it, then strips commas,
			// full-width colons and spaces, e.g. label 出品中 in 出品中：1,234件 yields 1234. A missing
			// label gives 0, and any index or parse failure is also turned into 0.
			int start = text.indexOf(label);

			if (start > -1) {

				text = text.substring(start);
				text = text.substring(label.length(), text.indexOf("件"));
				// 数字以外を削除するメソッド
				text = text.replace(",", "").replace("：", "").replace(" ", "");
				num = Integer.parseInt(text);
			}
		} catch (Exception e) {
			return 0;
		}
		return num;
	}

	// 購入表示
	protected boolean openOrderPage() {
		// Loads the buyer-sales page and returns true unconditionally.
		driver.get("https://www.almevan.com/my/buyersales/");
		return true;
	}

	//販売表示
	protected boolean openSalePage() {
		// Loads the buyer-sales page and returns true unconditionally.
		driver.get("https://www.almevan.com/my/buyersales/");
		return true;
	}
	

	//販売中画面
	public void openAllItemPage(String userId, Boolean request) {
		// The optional query is appended before formatting, and %s then takes the user ID, e.g. ID
		// 123 with request true gives the -B123 path ending in ?re=1; a null request throws on
		// unboxing.
		String url = "https://www.almevan.com/r/-B%s/";
		if(request){
			url += "?re=1";
		}
		url = String.format(url, userId);

		driver.get(url);
	}

	public int readItemCount() {
		// Reads the total in the totalitem_num element with commas removed, e.g. 2,500 returns
		// 2500.
		String text = driver.findElement(By.xpath("//*[@id='totalitem_num']")).getText().replace(",", "");
		return Integer.parseInt(text);
	}

}
