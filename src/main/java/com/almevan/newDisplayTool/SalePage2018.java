package com.almevan.newDisplayTool;

import java.io.File;
import java.util.List;

/**
 * 2018年からの出品フォーム(https://www.almevan.com/my/sell/new/).
 */
public abstract class SalePage2018 extends SalePage {

	private static final long serialVersionUID = 1L;

	public abstract void selectColors(List<String> colorArray);

	public abstract void selectSizes(List<String> sizeList);

	@Override
	public String sell(Item item, List<File> images) {
		return null;
	}
}
