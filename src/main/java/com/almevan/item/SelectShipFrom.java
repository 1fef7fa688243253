/*
 * Fills in the ship-from place on a listing form in a browser. A colon-separated place string is
 * turned into a Country. Its overseas flag picks either the overseas radio button with region,
 * country and optional local lists, or the domestic button with one prefecture list.
 */
package com.almevan.item;

import java.util.List;

import net.melvetec.selenium.Browser;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

/**
 * 出品画面の発送地を選択する
 */
public class SelectShipFrom extends Browser{

	/**
	 * コンストラクタ
	 */
	public SelectShipFrom(){}
	
	// コンストラクタ
	public SelectShipFrom(WebDriver driver) {
		this.driver = driver;
	}
	
	public static void main(String[] args) {
		SelectShipFrom selectArea = new SelectShipFrom();
		selectArea.select("海外:ヨーロッパ:イギリス:選択なし");
		selectArea.select("海外:ビーチ/リゾート:タヒチ:選択なし");
		selectArea.select("海外:ビーチ/リゾート:タヒチ:");
	}

	/**
	 * 発送地
	 */
	public void select(String area){
		// The Country overload then reads area, country and local from the object filled by
		// setAreaBy.
		System.out.println(area);
		Country country = new Country();
		country.setAreaBy(area);
		select(country);
	}

	/**
	 * 発送地
	 */
	public void select(Country country){
		//海外か国内か選択
		if(country.isOverSee()){
			/* 1.コマンドセット */
			//「海外」ラジオボタンを選択
			click(By.xpath("//input[@id='rdoMyHassoArea2']"));
			sleep(1000);
			/* 2.地域のリストを選択 */
			select(By.xpath("//select[@name='itemedit[shipping_region_over_sea_primary][]']"), country.getArea());
			sleep(2000);
			/* 3.国のリストを選択 */
			select(By.xpath("//select[@name='itemedit[shipping_region_over_sea][]']"), country.getCountry());
			select(By.xpath("//select[@name='itemedit[shipping_region_over_sea][]']"), country.getCountry());
			sleep(1000);
			// The local list shares the country list's name. Only when exactly two such selects
			// exist is the second one used as the local list; otherwise no local choice is made.
			List<WebElement> list = driver.findElements(By.xpath("//select[@name='itemedit[shipping_region_over_sea][]']"));
			if(list.size() == 2) {
				sleep(500);
				// A null local or either "none" label selects the option by a fixed value; any
				// other local is matched by its visible text.
				if (country.getLocal() == null || country.getLocal().equals("指定なし") || country.getLocal().equals("選択なし")){
					new Select(list.get(1)).selectByValue("0000000000");
				}else if (country.getLocal() != null) {
					new Select(list.get(1)).selectByVisibleText(country.getLocal());
				}
			}
			sleep(500);
		} else {
			/* 1.コマンドセット */
			//「国内」ラジオボタンを選択
			click(By.xpath("//input[@id='rdoMyHassoArea1']"));
			sleep(1000);
			/* 2.都道府県のリストを選択 */
			select(By.xpath("//select[@name='itemedit[shipping_region_japan][]']"), country.getArea());
		}
	}
}
