/*
 * Sets a deadline in a react-datepicker widget through Selenium from a slash-separated
 * year/month/day string. selectDeadline returns early if the input already shows the value.
 * Otherwise it opens the calendar, steps back one month, then steps forward until the header month
 * matches, and clicks the matching day cell. Only the month number is compared while stepping.
 */
package com.almevan.newDisplayTool;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class DeadlineHandler {
	private WebDriver driver = null;

	public DeadlineHandler(WebDriver driver) {
		this.driver = driver;
	}

	public void selectDeadline(String date) {
		if (date == null || date.equals("")) {
			System.err.println("date is null");
			return;
		}

		// フォーマットチェック
		if (date.length() != 10) {
			// Only the length is checked; a zero-padded year/month/day string is 10 characters.
			System.err.println(date + " does not support format.");
			return;
		}

		System.err.println("Deadline: " + date);

		// Today を選択済みかチェック
		if (isSelectedDate(date)) {
			return;
		}

		// 日付を解析
		String[] yearMonthDate = date.split("/");

		// todayの日付ウインドウを開く
		openCalender();

		// 前月に戻る
		openPreviouMonth();

		// 該当月までページを進める
		while (!isThisMonth(yearMonthDate[1])) {
			// Each click advances one month. The 200 ms pause lets the header re-render before
			// isThisMonth reads it again.
			openNextMonth();
			sleep(200);
		}

		// 日付をクリックする
		selectDate(yearMonthDate[1], yearMonthDate[2]);

		// 日付が入っているかチェックする
		if (isSelectedDate(date)) {
			return;
		}

		return;
	}

	private void selectDate(String month, String date) {
		// day 29 -> 029
		String formattedDate = (date.startsWith("0")) ? date.substring(1) : date;
		// "29" becomes "029" and "06" becomes "6", then "006", matching the class suffix
		// react-datepicker__day--029.
		formattedDate = String.format("%03d", Integer.parseInt(formattedDate));

		String xpath = "//*[contains(@class, 'react-datepicker__day--" + formattedDate + "')]";
		System.out.println("xpath: " + xpath);

		List<WebElement> elms = driver.findElements(By.xpath(xpath));
		for (WebElement elm : elms) {
			// 06月29日
			String classNames = elm.getAttribute("class");
			System.out.println("class names: " + classNames);

			// The day class can match cells from neighbouring months shown in the grid. The
			// aria-label month check keeps the target one, and break clicks only the first match.
			if (classNames.contains("disabled")) {
				continue;
			}

			String label = elm.getAttribute("aria-label");
			month = (month.startsWith("0")) ? month.substring(1) : month;
			if (label.contains(month + "月")) {
				JavascriptExecutor jse = (JavascriptExecutor) driver;
				jse.executeScript("arguments[0].click();", elm);
				break;
			}
		}

		System.out.println("select day:" + date);
	}

	private void openPreviouMonth() {
		List<WebElement> elms = driver
				.findElements(By.xpath("//*[@class='react-datepicker__navigation react-datepicker__navigation--previous']"));
		// Clicks every matching previous button. If none is found, nothing happens.
		for (WebElement webElement : elms) {
			webElement.click();
		}
	}

	private void openNextMonth() {
		WebElement nextMonth = driver
				.findElement(By.xpath("//*[@class='react-datepicker__navigation react-datepicker__navigation--next']"));
		nextMonth.click();
	}

	private boolean isThisMonth(String month) {
		month = (month.startsWith("0")) ? month.substring(1) : month;

		WebElement elm = driver.findElement(By.xpath("//*[@class='react-datepicker__current-month']"));
		// Takes the second space-separated token of the header with 月 removed, so a header ending
		// "6月" gives "6", which matches a month given as "06".
		String text = elm.getText().replace("月", "").split(" ")[1];
		if (text.equals(month)) {
			return true;
		} else {
			return false;
		}
	}

	private void openCalender() {
		// 日付入力欄をクリックしてカレンダーを開く
		String dateXpath = "//*[contains(@class, 'react-datepicker__input-container')]/input";
		WebElement dateBoxElement = driver.findElement(By.xpath(dateXpath));
		dateBoxElement.click();
		// Waits 1000 ms for the calendar popup to render before navigation.
		sleep(1000);
		return;
	}

	// すでに日付が入っているかチェックする。Todayが選択されていたら、すでに入っているとみなし、処理を抜ける
	private boolean isSelectedDate(String date) {
		date = (date.startsWith("0")) ? date.substring(1) : date;
		List<WebElement> elms = driver.findElements(By.xpath("//*[@class='react-datepicker-wrapper']//*[@value='" + date + "']"));
		for (WebElement elm : elms) {
			// Any element in the wrapper whose value equals the date counts as already selected.
			return true;
		}
		return false;
	}

	public void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
		}
	}
}
