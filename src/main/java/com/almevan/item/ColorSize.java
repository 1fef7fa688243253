/*
 * Turns the sheet's multi-line color and size text into lists of trimmed, non-empty lines, and
 * loads the color header, footer and category-brand templates through Config.readTemplateFile. The
 * category-brand template is chosen from brand and category names, matching the files
 * TemplateHandler creates.
 */
package com.almevan.item;

import com.almevan.newDisplayTool.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 色・サイズ. 出品シートの色列・サイズ列を1行ずつのリストにする
 */
public class ColorSize {

	private List<String> colorList = new ArrayList<>();
	// 0番目はサイズ展開、1番目以降は各サイズ行
	private List<String> sizeList = new ArrayList<>();
	private String colorHeader = null;
	private String colorFooter = null;
	private String colorBrand = null;
	private String colorDesc = null;

	public static List<String> colorConverter(String colorLine) {
		return toLines(colorLine);
	}

	public static List<String> sizeConverter(String sizeLine) {
		return toLines(sizeLine);
	}

	/**
	 * Carriage returns are dropped before splitting on newlines, so Windows line ends work; blank
	 * lines are skipped and null gives an empty list, e.g. " S \r\n\r\nM" gives [S, M].
	 */
	private static List<String> toLines(String text) {
		List<String> lines = new ArrayList<>();
		if (text == null) {
			return lines;
		}
		for (String line : text.replace("\r", "").split("\n")) {
			if (line.trim().length() > 0) {
				lines.add(line.trim());
			}
		}
		return lines;
	}

	public void readColorHeader() {
		colorHeader = Config.readTemplateFile("ColorHeader.txt");
	}

	public void readColorFooter() {
		colorFooter = Config.readTemplateFile("ColorFooter.txt");
	}

	// TemplateHandlerが作るカテゴリのテンプレートを読む
	public void readColorBrand(String enName, String big, String middle, String small) {
		// For the ゴルフ middle category the small category is appended after a space, so the file
		// name also carries the third level; middle must not be null.
		if (middle.equals("ゴルフ")) {
			middle += " " + small;
		}
		// Example: enName ASOS, big 服 and middle トップス give the relative name ASOS/服/ASOSトップス.txt.
		colorBrand = Config.readTemplateFile(enName + File.separator + big + File.separator + enName + middle + ".txt");
	}

	public String getSizePattern() {
		// Null when no size rows are set; otherwise the first entry, the size range described on
		// the field.
		if (sizeList.size() == 0) {
			return null;
		}
		return sizeList.get(0);
	}

	public List<String> getColorList() {
		return colorList;
	}

	public void setColor(List<String> colorList) {
		// Keeps the caller's list itself, not a copy, so later changes to it show here.
		this.colorList = colorList;
	}

	public List<String> getSizeList() {
		return sizeList;
	}

	public void setSize(List<String> sizeList) {
		this.sizeList = sizeList;
	}

	public String getColorHeader() {
		return colorHeader;
	}

	public String getColorFooter() {
		return colorFooter;
	}

	public String getColorBrand() {
		return colorBrand;
	}

	public String getColorDesc() {
		return colorDesc;
	}

	public void setColorDesc(String colorDesc) {
		this.colorDesc = colorDesc;
	}
}
