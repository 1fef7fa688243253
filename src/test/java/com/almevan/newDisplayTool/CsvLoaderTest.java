/*
 * Round-trips a two-row sheet through CsvLoader. load must read every column, including a quoted
 * comment holding a comma and a newline. save must drop rows with an empty item name, throw when
 * the folder is missing, and delete the file once no named row remains.
 */
package com.almevan.newDisplayTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvLoaderTest {

	static String row(String folder, String name) {
		// Builds one 25-field line in the header's column order; the quoted comment field checks
		// that an embedded comma and newline stay inside one field.
		return folder + "," + name + ",ASOS(エイソス),指定なし,レディースファッション トップス,\"説明,改行\n2行目\",,,"
				+ "https://www.asos.com/prd/1,海外:ヨーロッパ:イギリス:選択なし,ASOS,国内:和歌山県::,,ブラック系,イギリス,"
				+ "2019-20AW,日本未入荷,,4600,,ヤマト運輸 - ネコポス,,,,\n";
	}

	@Test
	void loadReadsEveryColumnAndSaveDropsRowsWithoutName(@TempDir File dir) throws Exception {
		File sheet = new File(dir, "sample.csv");
		String header = "フォルダ,商品名,ブランド,型番,カテゴリ,コメント,サイズ補足,期限,URL,買付地,ショップ,発送地,買付先記載,色,サイズ,シーズン,タグ,テーマ,価格,参考価格,配送方法,数量,型番,関税,メモ\n";
		Files.write(sheet.toPath(), (header + row("1001", "Tシャツ") + row("1002", "")).getBytes(StandardCharsets.UTF_8));

		// Both rows load, the nameless one included, since filtering happens only on save.
		List<CsvItem> items = CsvLoader.load(sheet);
		assertEquals(2, items.size());
		CsvItem item = items.get(0);
		assertEquals("1001", item.folder);
		assertEquals("Tシャツ", item.itemName);
		assertEquals("説明,改行\n2行目", item.comment);
		assertEquals("海外:ヨーロッパ:イギリス:選択なし", item.area);
		assertEquals("4600", item.priceA);
		assertEquals("ヤマト運輸 - ネコポス", item.shippingMethod);

		CsvLoader.save(sheet, items);
		List<CsvItem> saved = CsvLoader.load(sheet);
		// The second row, whose name is empty, was left out by save.
		assertEquals(1, saved.size());
		assertEquals("1001", saved.get(0).folder);

		// The parent folder does not exist, so the write fails and surfaces as RuntimeException.
		assertThrows(RuntimeException.class, () -> CsvLoader.save(new File(dir, "no-folder/sample.csv"), saved));

		saved.get(0).itemName = "";
		CsvLoader.save(sheet, saved);
		// With the only remaining row nameless, save removes the sheet.
		assertFalse(sheet.exists());
	}
}
