/*
 * Hand-run regex and browser experiments; main trims whitespace before newlines in a sample
 * description, and switchTabTest opens a second tab through the inherited driver.
 */
package test;

import java.util.ArrayList;

import net.melvetec.selenium.Browser;

import org.openqa.selenium.JavascriptExecutor;

public class Main extends Browser {

	public static void main(String[] args) {

		String text = " 商品詳細\u00a0\n" + " \n" + " \n" + " \n" + " \n" + " \n" + " \n" + " \n"
				+ " カラー： オレンジ\n" + " 素材： シルク 100%";
		text = text.replaceAll("\\s*\\n", "\n");
		System.out.println(text);
	}

	public void regixMatch() {
		String regex = ".*\\D.*";
		String text = "11111a";
		// matches needs the whole string to match, so this is true whenever any non-digit appears,
		// as in "11111a".
		if (text.matches(regex)) {
			System.out.println("Yes");
		}else {
			System.err.println("No");
		}
		System.out.println(text);
	}

	public void regixReplace() {
		String regex = "[\\D]"; //数字以外を取り除く。
		String text = "text";
		text = text.replaceAll(regex,"").trim();
		System.out.println(text);
	}

	public void switchTabTest() {
		startChrome(false);
		driver.get("http://google.com");
		driver.getWindowHandle();

		JavascriptExecutor js = (JavascriptExecutor) driver;
		js.executeScript("window.open();");
		ArrayList<String> tabs = new ArrayList<String>(driver.getWindowHandles());
		System.out.println(tabs.size());

		driver.switchTo().window(tabs.get(1));
		driver.get("http://yahoo.com");
		driver.switchTo().window(tabs.get(0));
	}
}
