/*
 * Fills the listing form. It opens the sell URL, waits for the submit button, uploads the images,
 * then enters each item field by its itemedit form name, with subclasses choosing colors and
 * sizes. After submitting, the sale counts as a success only when the resulting URL contains
 * /item/, and the item ID is taken from that URL.
 */
package com.almevan.newDisplayTool;

import com.almevan.item.SelectArea;
import com.almevan.item.SelectShipFrom;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

/**
 * 2018年からの出品フォーム(https://www.almevan.com/my/sell/new/).
 */
public abstract class SalePage2018 extends SalePage {

	private static final long serialVersionUID = 1L;

	private static final String SELL_URL = "https://www.almevan.com/my/sell/new/";
	private static final String SUBMIT_XPATH = "//input[@value='出品する']";

	public abstract void selectColors(List<String> colorArray);

	public abstract void selectSizes(List<String> sizeList);

	@Override
	public String sell(Item item, List<File> images) {
		driver.get(SELL_URL);
		// Waits up to 30 seconds for the submit button, so the form is present before any input.
		until(By.xpath(SUBMIT_XPATH));

		// 画像
		if (images.size() > 0) {
			List<String> paths = new ArrayList<>();
			for (File image : images) {
				paths.add(image.getAbsolutePath());
			}
			// Newline-joined absolute paths let one file input take several files in a single
			// sendKeys call, in the given order.
			driver.findElement(By.xpath("//input[@type='file']")).sendKeys(String.join("\n", paths));
		}
		input("syo_name", item.getTitle().getName());
		input("brand_name", item.getBrand().getName());
		input("model", item.getModel());
		input("category_big", item.getCategory().getBig());
		input("category_middle", item.getCategory().getMiddle());
		input("category_small", item.getCategory().getSmall());
		input("comment", item.getComment().getText());

		// 色・サイズ
		selectColors(item.getColor().getColorList());
		selectSizes(item.getColor().getSizeList());
		input("color_size_comment", item.getColor().getColorDesc());

		// 購入期限: 出品シートに無い場合は既定の期限
		String deadline = item.getDate().getDeadline();
		if (deadline == null) {
			deadline = item.getDate().deadLineOption(item);
		}
		new DeadlineHandler(driver).selectDeadline(deadline);

		new SelectArea(driver).select(item.getImportFrom());
		new SelectShipFrom(driver).select(item.getShipFrom());

		// The price is always entered, even when zero; the reference price only when it is
		// positive.
		input("price", String.valueOf(item.getPrice().getPriceA()));
		if (item.getPrice().getReferencePriceA() > 0) {
			input("reference_price", String.valueOf(item.getPrice().getReferencePriceA()));
		}
		input("season", item.getSeason().getTerm());
		input("tags", item.getTag().getTags());
		input("theme", item.getTheme().getName());
		// Shipping names go into one field, joined by commas.
		input("shipping", String.join(",", item.getShipping().getShippingNames()));
		// The buying URL is entered only when the item's flag asks for it.
		if (item.getWriteBuying()) {
			input("buying_url", item.getBuying());
		}

		click(By.xpath(SUBMIT_XPATH));
		until(By.xpath("//body"));
		String url = driver.getCurrentUrl();
		// Any URL without /item/ is logged and counts as a failed sale.
		if (url.indexOf("/item/") == -1) {
			System.err.println("Failed to sell:" + url);
			return null;
		}
		return Item.toId(url);
	}

	/**
	 * Null values leave the field untouched; otherwise the field is cleared before typing, e.g.
	 * name price targets itemedit[price].
	 */
	private void input(String name, String value) {
		if (value == null) {
			return;
		}
		WebElement element = driver.findElement(By.name("itemedit[" + name + "]"));
		element.clear();
		element.sendKeys(value);
	}
}
