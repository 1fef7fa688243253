/*
 * Lists one sheet row. It builds the category templates, converts the row into an Item, stops on
 * duplicates or when the user is at the listing limit (both checked through Dao), then hands the
 * item and its folder images to a SalePage and records the new item ID. Each outcome is returned
 * as a SalePage result code. startBrowser starts Chrome on the same SalePage that later sells.
 */
package com.almevan.newDisplayTool;

import com.almevan.item.Category;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.melvetec.db.Dao;
import net.melvetec.db.QueryResult;
import net.melvetec.lang.MyException;

/**
 * 出品処理. 出品シートの1行を商品にして出品フォームから出品する
 */
public class NewDisplay {

	// 出品数の上限
	private static final int DISPLAY_LIMIT = 5000;
	// 出品期限の最長日数(Date.deadLineOption)
	private static final int DISPLAY_DAYS = 84;

	/**
	 * Defaults to SizeColor; protected, so subclasses can put another page here.
	 */
	protected SalePage salePage = new SizeColor();

	public SalePage getSalePage() {
		return salePage;
	}

	public void startBrowser(boolean headless) {
		salePage.startChrome(headless);
	}

	/**
	 * 出品プロセスメイン.
	 * @param dateRange 同じ購入URLの出品を重複とみなす日数
	 * @return SalePageの出品結果
	 */
	public int newDisplay(CsvItem csvItem, User user, Integer dateRange) {
		Item item;
		try {
			// If template creation or conversion throws MyException, the row gets the error
			// position and message, is saved, and INVALID is returned.
			Category category = new Category();
			category.setName(csvItem.category);
			new TemplateHandler(csvItem.brand, category.getBig(), category.getMiddle(), category.getSmall()).createTemplate();
			item = new ItemConverter().convertToItem(csvItem);
		} catch (MyException e) {
			csvItem.addError(e.pos, e.getMessage());
			csvItem.update();
			return SalePage.INVALID;
		}

		// A dateRange of 0 or less skips the duplicate check; dateRange must not be null, because
		// it is unboxed here.
		if (dateRange > 0 && Dao.countItemInDateRange(user.getUserId(), dateRange, item.getBuying()) > 0) {
			return SalePage.DUPLICATION_ERROR;
		}
		if (isTooMatchDisplay(user.getUserId())) {
			return SalePage.LIMIT_ERROR;
		}

		// Images come from the display folder named by the item ID.
		String newItemId = salePage.sell(item, loadImages(item.getItemId()));
		if (newItemId == null) {
			return SalePage.SALE_ERROR;
		}
		// Only a successful sale is recorded, together with the buying URL, the same value the
		// duplicate check counts.
		Dao.insertItem(newItemId, user.getUserId(), item.getBuying());
		System.out.println("Sale item:" + newItemId);
		return SalePage.SALE_SUCCESS;
	}

	/**
	 * 商品フォルダの画像のうち、ImageCheckを通るものを返す
	 */
	private List<File> loadImages(String folder) {
		List<File> images = new ArrayList<>();
		File[] files = new File(Config.DISPLAY_FOLDER, folder).listFiles();
		if (files == null) {
			return images;
		}
		// Sorting by path fixes the upload order, e.g. a01.jpg before a02.jpg.
		Arrays.sort(files);
		for (File file : files) {
			if (ImageCheck.checkImage(file)) {
				images.add(file);
			}
		}
		return images;
	}

	/**
	 * 出品数が上限に達しているか.
	 */
	public boolean isTooMatchDisplay(String userId) {
		QueryResult result = Dao.countRecentItems(userId, DISPLAY_DAYS);
		// The count comes back as a string in the first row's con column; e.g. 5000 items in the
		// last 84 days gives true, 4999 gives false.
		int count = Integer.parseInt(result.getDataArray().getJSONObject(0).getString("con"));
		System.out.println("display count:" + count);
		return count >= DISPLAY_LIMIT;
	}
}
