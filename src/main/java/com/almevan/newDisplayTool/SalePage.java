/*
 * Base for listing pages: defines the sell contract and the result codes that NewDisplay returns.
 */
package com.almevan.newDisplayTool;

import java.io.File;
import java.util.List;

/**
 * 出品ページ.
 */
public abstract class SalePage extends Almevan {

	private static final long serialVersionUID = 1L;

	/**
	 * Result codes from NewDisplay.newDisplay; only SALE_SUCCESS means an item was listed.
	 */
	public static final int SALE_SUCCESS = 1;
	public static final int DUPLICATION_ERROR = 2;
	public static final int LIMIT_ERROR = 3;
	public static final int INVALID = 4;
	public static final int SALE_ERROR = 5;

	/**
	 * 半角を1、全角を2と数えた文字数
	 */
	public static int getSize(String text) {
		// Delegates to the Windows-31J byte count, e.g. the full-width あ counts as 2.
		return CsvItemValidation.getShiftJsLength(text);
	}

	/**
	 * 出品フォームに商品を入力して出品する.
	 * @return 出品された商品ID。出品できなかった場合はnull
	 */
	public abstract String sell(Item item, List<File> images);
}
