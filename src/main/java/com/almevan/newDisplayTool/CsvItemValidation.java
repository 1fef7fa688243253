/*
 * Measures text width as its Windows-31J encoded byte count.
 */
package com.almevan.newDisplayTool;

import java.nio.charset.Charset;

public class CsvItemValidation {

	private static final Charset SJIS = Charset.forName("Windows-31J");

	/**
	 * 半角を1、全角を2と数えた文字数(Shift_JISのバイト数)を返す.
	 */
	public static int getShiftJsLength(String text) {
		// E.g. "ABあ" encodes to 4 bytes.
		return text.getBytes(SJIS).length;
	}
}
