/*
 * Runs the listing flow against a database and a browser. It covers the recent-listing cap, two
 * separate main programs, the listing of a free-size item, and an item whose size type the form
 * lacks.
 */
package com.almevan.newDisplayTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.melvetec.db.DBProxy;
import net.melvetec.db.Dao;
import net.melvetec.lang.MyException;

import org.json.JSONObject;

import org.junit.jupiter.api.Test;

import regex.com.Regex;
import testsupport.Sites;

class NewDisplayTest {

	@Test
	void fiveThousandRecentListingsAreTheLimit() {
		DBProxy proxy = new DBProxy();
		proxy.update("delete from Item where userId = '7200001'");
		// Fills 4999 listings dated ten days back using the database's seq_1_to_4999 row
		// generator; once the 5000th is added next, the check must flip from false to true.
		proxy.update("insert into Item select concat('L', seq), '7200001', now() - interval 10 day, '' from seq_1_to_4999");
		NewDisplay display = new NewDisplay();
		assertFalse(display.isTooMatchDisplay("7200001"));
		proxy.update("insert into Item values ('L5000', '7200001', now(), '')");
		assertTrue(display.isTooMatchDisplay("7200001"));
		// Removes the rows again so that other runs start from a clean count.
		proxy.update("delete from Item where userId = '7200001'");
	}

	@Test
	void limitAndTitleSizeMainsRun() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures everything the two mains print; the original stream is restored in finally even
		// if one of them throws.
		System.setOut(new PrintStream(printed, true));
		try {
			test.DisplayLimitTest.main(new String[0]);
			test.TestSalePage.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The expected lines are a false result and s=60, and the title error message must not
		// appear.
		assertTrue(printed.toString().contains("false\n"), printed.toString());
		assertTrue(printed.toString().contains("s=60\n"), printed.toString());
		assertFalse(printed.toString().contains("タイトルは半角60文字以内"));
	}

	@Test
	void freeSizeWithoutSizeRowsIsListedAsM() {
		Sites.makeHome();
		Sites.reset();
		new DBProxy().update("delete from Item where userId = '7200002'");
		CsvItem csv = ItemConverterTest.csvItem("ASOSのワンピースです。");
		csv.folder = "1009";
		// A size line with only a size type and no size rows.
		csv.sizeLine = "FREE SIZE";
		User user = new User();
		user.setUserId("7200002");
		NewDisplay display = new NewDisplay();
		// Each browser test quits its driver in finally, so a failed assertion does not leave a
		// browser running.
		display.startBrowser(true);
		try {
			// Logs in by setting the cookie built from a login key.
			assertTrue(display.getSalePage().setAlmevanCookie(Regex.toLoginKey("cookie-seller-1")));
			assertEquals(SalePage.SALE_SUCCESS, display.newDisplay(csv, user, 0));
		} finally {
			display.getSalePage().getDriver().quit();
		}
		// Reads the ID of the listing just made for this user back from the database, then looks
		// it up on the test site.
		String id = Dao.selectItemRange("7200002", -1, 1).getDataArray().getJSONObject(0).getString("itemId");
		JSONObject sizes = Sites.items().getJSONObject(id).getJSONObject("sizes");
		assertEquals("バリエーションなし", sizes.getString("variation"));
		assertEquals("FREE SIZE", sizes.getString("sizetype"));
		// One row with a blank label and size M.
		assertEquals("[[\"\",\"M\"]]", sizes.getJSONArray("rows").toString());
	}

	@Test
	void sizeTypeMissingFromTheMenuIsASizeInputError() {
		Sites.makeHome();
		CsvItem csv = ItemConverterTest.csvItem("ASOSのパンツです。");
		csv.folder = "1010";
		// A size type that the site's menu does not offer, followed by one size row.
		csv.sizeLine = "インチ\n30,S";
		User user = new User();
		user.setUserId("7200002");
		NewDisplay display = new NewDisplay();
		display.startBrowser(true);
		try {
			assertTrue(display.getSalePage().setAlmevanCookie(Regex.toLoginKey("cookie-seller-1")));
			MyException error = assertThrows(MyException.class, () -> display.newDisplay(csv, user, 0));
			assertTrue(error.getMessage().startsWith("サイズの入力中にエラーが発生しました。"), error.getMessage());
		} finally {
			display.getSalePage().getDriver().quit();
		}
	}
}
