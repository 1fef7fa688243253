/*
 * Drives ItemConverter over a filled sheet row and checks each field of the resulting Item, then
 * checks that an overlong comment is refused. csvItem builds the row that NewDisplayTest also
 * reuses. convert writes the brand's template first, because conversion goes through templates.
 */
package com.almevan.newDisplayTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import net.melvetec.lang.MyException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemConverterTest {

	@BeforeAll
	static void makeFolders() {
		// Runs once before all tests so the Desktop folder and Config folders exist before any
		// template is written.
		new File(System.getProperty("user.home"), "Desktop").mkdirs();
		Config.fileMaker();
	}

	static CsvItem csvItem(String comment) {
		CsvItem csv = new CsvItem();
		// Padded with spaces; the expected item ID 1001 shows that the folder value is trimmed.
		csv.folder = " 1001 ";
		// The double quotes are expected to be removed from the title, leaving the plain name.
		csv.itemName = "花柄 \"ワンピース\"";
		csv.brand = "ASOS(エイソス)";
		csv.model = "指定なし";
		csv.category = "レディースファッション ワンピース・オールインワン ワンピース";
		csv.comment = comment;
		csv.sizeComment = "着丈 90cm";
		csv.dedline = "";
		csv.url = "https://www.asos.com/prd/1001";
		csv.area = "海外:ヨーロッパ:イギリス:選択なし";
		csv.shopName = "ASOS";
		csv.dispatchArea = "国内:和歌山県::";
		csv.writeBuying = "";
		csv.colorLine = "ブラック系,Black\nホワイト系,White";
		// The first line is the size pattern and each following line is one size with its label;
		// there are three lines in all, matching the expected size list length of 3.
		csv.sizeLine = "イギリス\nUK 8,S\nUK 10,M";
		csv.season = "2019-20AW";
		csv.tag = "日本未入荷、セール";
		csv.thema = "";
		// Full-width digits, a comma and a yen sign, which must come out as the integer 4600.
		csv.priceA = "４,６００円";
		csv.referencePrice = "";
		csv.shippingMethod = "ヤマト運輸 - ネコポス";
		csv.ammount = "";
		csv.stylesNo = "";
		csv.tariff = "";
		csv.memo = "";
		return csv;
	}

	Item convert(CsvItem csv) {
		new TemplateHandler(csv.brand, "レディースファッション", "ワンピース・オールインワン", "ワンピース").createTemplate();
		return new ItemConverter().convertToItem(csv);
	}

	@Test
	void convertsSheetRowThroughTemplates() {
		Item item = convert(csvItem("ASOSのワンピースです。"));

		assertEquals("1001", item.getItemId());
		assertEquals("花柄 ワンピース", item.getTitle().getName());
		assertEquals("ASOS", item.getBrand().getEnName());
		assertEquals("ワンピース・オールインワン", item.getCategory().getMiddle());
		// The expected text is the comment wrapped in a fixed greeting line and a fixed closing
		// line.
		assertEquals("数ある商品の中からこちらの商品をご覧いただきありがとうございます。\nASOSのワンピースです。\n"
				+ "モニター環境によりイメージと色合いが異なる場合がございます。", item.getComment().getText());
		assertTrue(item.getColor().getColorDesc().contains("ご注文前にお問い合わせください。\n着丈 90cm\n当商品は"));
		assertEquals(Arrays.asList("ブラック系,Black", "ホワイト系,White"), item.getColor().getColorList());
		assertEquals("イギリス", item.getColor().getSizePattern());
		assertEquals(3, item.getColor().getSizeList().size());
		// The area string splits on colons: the leading part marks an overseas purchase and the
		// third part is the country, while the dispatch string's second part is the prefecture.
		assertTrue(item.getImportFrom().isOverSee());
		assertEquals("イギリス", item.getImportFrom().getCountry());
		assertEquals("和歌山県", item.getShipFrom().getArea());
		// An empty tariff field is expected to become the customer-pays wording.
		assertEquals("お客様負担", item.getTariff());
		assertEquals(4600, item.getPrice().getPriceA());
		// Japanese comma separators in the tag field become ASCII commas.
		assertEquals("日本未入荷,セール", item.getTag().getTags());
	}

	@Test
	void refusesCommentOver3000HalfWidth() {
		char[] longText = new char[1500];
		Arrays.fill(longText, 'あ');
		MyException e = assertThrows(MyException.class, () -> convert(csvItem(new String(longText))));
		// Position 5 is the comment's zero-based column in the sheet row, after folder, name,
		// brand, model and category.
		assertEquals(5, e.pos);
		assertTrue(e.getMessage().startsWith("商品コメントは半角3000文字"));
	}
}
