/*
 * Converts one parsed CSV row into an Item. It cleans each text field, fills the item's comment
 * and color templates by replacing their placeholders, and rejects results whose measured length
 * is over the limit. It then picks the tariff value from the dispatch area. convertToItem must
 * call item.brand.makeEnName() before makeComment and readColorBrand, because both read the
 * brand's English name.
 */
package com.almevan.newDisplayTool;

import com.almevan.item.ColorSize;

import net.melvetec.lang.MyException;

public class ItemConverter {

	/**
	 * Returns true when the overseas marker appears anywhere in the text. A null argument throws
	 * NullPointerException.
	 */
	public boolean checkOverSee(String ship) {
		boolean result = false;
		int overSeeIndex = ship.indexOf("海外");
		if (overSeeIndex > -1) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Checks the three shipping labels in a fixed order, so the first one found wins: 0, 1 or 2
	 * for a match, and 3 when none appears.
	 */
	private int selectHasso(String ship) {
		int result = 3;
		int overSeeHosso = ship.indexOf("海外発送(送料込)");
		int costIn_costIn = ship.indexOf("国内発送(送料込)");
		int costIn_costExtra = ship.indexOf("国内発送(送料着払)");
		if (overSeeHosso > -1) {
			result = 0;
		} else if (costIn_costIn > -1) {
			result = 1;
		} else if (costIn_costExtra > -1) {
			result = 2;
		}

		return result;
	}

	// 5文字未満の期限は未指定として扱う
	public String makeDedline(String dedline) {
		if (dedline.length() < 5) {
			return null;
		}
		return dedline;
	}

	/**
	 * Text of two characters or fewer is returned unchanged, so a lone quote or "?" survives.
	 * Longer text loses every double quote and question mark.
	 */
	protected String removeMark(String text) {

		if (text.length() > 2) {
			text = text.replace("\"", "");
			text = text.replace("?", "");
		}

		return text;
	}

	public Item convertToItem(CsvItem csvItem) {
		Item item = new Item();
		String id = csvItem.folder;
		// Question marks are stripped from the folder value before it becomes the item ID, and
		// surrounding spaces are trimmed.
		id = id.replace("?", "").trim();
		System.out.println("Item ID [" + id + "]");
		item.setItemId(id);
		// 商品名から改行と引用符を削除
		String title = csvItem.itemName;
		title = title.replace("\n", "");
		title = title.replace("\"", "");
		title = title.trim();
		item.getTitle().setName(title.trim());
		// Collapses ") " into ")" in the brand, so "Name (X) " becomes "Name (X)".
		item.getBrand().setName(csvItem.brand.replace(") ", ")").trim());
		item.setModel(csvItem.model.replace("\n", "").trim());
		item.setMemo(csvItem.memo);
		item.setStylesNo(csvItem.stylesNo.trim());
		item.category.setName(csvItem.category.trim());
		item.brand.makeEnName();
		item.comment.makeComment(item.brand.getEnName().trim());
		// The CSV comment is put into the template before marks are removed, so quotes and
		// question marks in the template text are stripped too.
		item.getComment().setText(removeMark(item.comment.getText().replace("「商品コメント」", csvItem.comment)));
		System.out.print("Comment size:");
		// The 3000 limit covers the template plus the CSV comment; exceeding it throws MyException
		// with code 5 and stops the conversion.
		int lengComment = CsvItemValidation.getShiftJsLength(item.getComment().getText());
		if (lengComment > 3000) {
			throw new MyException(5,
					"商品コメントは半角3000文字（全角1500文字）以内で入力して下さい。(テンプレートの文字数も含む)\n"
							+ "テンプレートの使い方: https://help.example/template");
		}
		item.colorSize.readColorHeader();
		item.colorSize.readColorFooter();
		item.colorSize.readColorBrand(item.brand.getEnName().trim(), item.category.getBig().trim(),
				item.category.getMiddle().trim(), item.category.getSmall().trim());

		// Sections are joined in the order header, brand, footer. appendComment adds "\n" only
		// after non-empty text, so "" + "H" gives "H" and then "H\nB".
		String colorDesc = "";
		colorDesc = appendComment(colorDesc, item.colorSize.getColorHeader());
		colorDesc = appendComment(colorDesc, item.colorSize.getColorBrand());
		colorDesc = appendComment(colorDesc, item.colorSize.getColorFooter());
		// The size comment fills the supplement placeholder; the combined text is limited to 2000
		// (MyException code 6).
		String memo = removeMark(csvItem.sizeComment);
		colorDesc = colorDesc.replace("「補足説明」", memo);
		System.out.print("Color comment size:");
		int lengColorDesc = CsvItemValidation.getShiftJsLength(colorDesc);
		if (lengColorDesc > 2000) {
			throw new MyException(6, "色の補足説明は半角2000文字（全角1000文字）以内で入力して下さい。(テンプレートの文字数も含む)\n"
					+ "テンプレートの使い方: https://help.example/template");
		}
		item.colorSize.setColorDesc(colorDesc);
		String dedlineDate = makeDedline(csvItem.dedline);
		item.getDate().setDeadline(dedlineDate);
		item.setBuying(csvItem.url);
		item.getImportFrom().setAreaBy(csvItem.area);
		item.shipping.setBuyShopName(csvItem.shopName);
		item.getShipFrom().setAreaBy(csvItem.dispatchArea);
		// A domestic dispatch area always gets the customer-pays tariff. Otherwise only the two
		// accepted CSV values are kept, and any other value falls back to customer-pays.
		int con = csvItem.dispatchArea.indexOf("国内");
		if (con > -1) {
			System.out.println("Ship from Japan.No duty optiion.");
			item.setTariff("お客様負担");
		} else {
			if (csvItem.tariff.equals("関税元払い") || csvItem.tariff.equals("購入者申請時、全額負担")) {

				item.setTariff(csvItem.tariff);
			} else {
				item.setTariff("お客様負担");
			}
		}
		item.setWriteBuying(csvItem.writeBuying);
		item.colorSize.setColor(ColorSize.colorConverter(csvItem.colorLine));
		item.colorSize.setSize(ColorSize.sizeConverter(csvItem.sizeLine));
		item.getSeason().setTerm(csvItem.season);
		// Full-width and ideographic commas become ASCII commas, so tags split consistently.
		item.tag.setTags(csvItem.tag.replace("、", ",").replace("，", ","));
		// テーマの全角スペースを削除
		item.getTheme().setName(csvItem.thema.replace("　", ""));
		Price price = new Price();
		int convertedPriceA = Item.toIntPric(csvItem.priceA);
		int convertedRefPrice = Item.toIntPric(csvItem.referencePrice);
		price.setPriceA(convertedPriceA);
		price.setReferencePrice(convertedRefPrice);
		item.setPrice(price);
		item.shipping.setShippingNames(csvItem.shippingMethod);
		item.setAmount(csvItem.ammount);
		return item;
	}

	private String appendComment(String result, String comment) {
		String res = "";
		if (result != null && !result.equals("")) {
			res = result + "\n";
		}
		res = res + comment;
		return res;
	}

}
