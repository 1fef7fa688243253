/*
 * Runs SaleManager.main end to end against a seeded database and the HTTP sites helper, then
 * checks which download targets remain, which items were listed and what the listing page shows.
 * Each test seeds Download rows through targets and unreadable, runs main with two numeric
 * arguments, and reads results back through left for remaining targets and listed for branded site
 * items. Setup before each test resets the sites helper, clears rows for the one mail and user id,
 * and rewrites the config file and cookie, so every test starts from the same state.
 */
package team.asos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.almevan.newDisplayTool.Almevan;
import com.almevan.newDisplayTool.Config;
import com.almevan.newDisplayTool.ItemPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.melvetec.db.DBProxy;
import net.melvetec.db.Dao;

import old.display.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.Sites;

class SaleManagerTest {

	static final String MAIL = "asos@mail.example";
	DBProxy proxy = new DBProxy();

	@BeforeAll
	static void home() {
		Sites.makeHome();
	}

	@BeforeEach
	void data() {
		Sites.reset();
		// Clearing rows for this mail and user id first keeps counts such as left().size()
		// independent of earlier tests.
		proxy.update("delete from Download where mail = '" + MAIL + "'");
		proxy.update("delete from Item where userId = '1234567'");
		proxy.update("delete from Comment where email = '" + MAIL + "'");
		proxy.update("insert into Comment values ('" + MAIL + "', 'ASOS', '\nASOSからお届けします。')");
		Utility.outPutLogFile(Config.CONFIG_FILE.getPath(), MAIL + "\n");
		Almevan.saveCookie(MAIL, "cookie-seller-1");
	}

	void targets(String... ids) {
		for (String id : ids) {
			proxy.update("insert into Download values ('" + MAIL + "', '" + id
					+ "', 'レディースファッション', 'トップス', 'Tシャツ・カットソー')");
		}
	}

	/**
	 * Ids start at 2001, so a count of 17 adds 2001 to 2017, kept apart from the readable ids 1001
	 * to 1003.
	 */
	void unreadable(int count) {
		for (int i = 0; i < count; i++) {
			targets(String.valueOf(2001 + i));
		}
	}

	List<String> left() {
		List<String> ids = new ArrayList<>();
		JSONArray rows = Dao.selectTargetItems(MAIL).getDataArray();
		for (int i = 0; i < rows.length(); i++) {
			ids.add(rows.getJSONObject(i).getString("downloadId"));
		}
		return ids;
	}

	/**
	 * Only entries with a brand field count as listed, so site items without one stay out of the
	 * counts.
	 */
	List<JSONObject> listed() {
		List<JSONObject> items = new ArrayList<>();
		JSONObject all = Sites.items();
		for (String id : all.keySet()) {
			if (all.getJSONObject(id).has("brand")) {
				items.add(all.getJSONObject(id));
			}
		}
		return items;
	}

	@Test
	void listsEachReadableTargetOnceAndSkipsDuplicatesAndUnreadable() {
		targets("1001", "1002", "1003");
		unreadable(17);
		// An existing item already pointing at the URL for 1003 makes that target a duplicate, so
		// two of the three readable targets are listed while selectItemRange sees three rows.
		Dao.insertItem("89999999", "1234567", "https://www.asos.com/prd/1003");
		// A folder for 1001 holding a non-image file lets the test check that the run deletes the
		// folder.
		new File(Config.DISPLAY_FOLDER, "1001").mkdir();
		Utility.outPutLogFile(new File(Config.DISPLAY_FOLDER, "1001/memo.txt").getPath(), "画像ではないファイル");

		SaleManager.main(new String[] { "30", "5" });

		assertEquals(0, left().size());
		List<JSONObject> listed = listed();
		assertEquals(2, listed.size());
		assertEquals(3, Dao.selectItemRange("1234567", -1, 1).getDataArray().length());
		assertFalse(new File(Config.DISPLAY_FOLDER, "1001").exists());

		// The order of listed items is not fixed, so the t-shirt is picked out by its name.
		JSONObject tshirt = listed.get(0).getString("name").contains("t-shirt") ? listed.get(0) : listed.get(1);
		assertEquals(2, tshirt.getInt("images"));
		assertEquals("https://www.asos.com/prd/1001", Dao.loadBuyingUrl(tshirt.getString("id")).getDataArray()
				.getJSONObject(0).getString("buyingUrl"));

		ItemPage page = new ItemPage();
		page.startChrome(true);
		try {
			page.openItem(tshirt.getString("id"));
			assertEquals("ASOS DESIGN oversized t-shirt", page.getItemTitle());
			assertEquals("ASOS(エイソス)", page.getBrand());
			assertEquals("トップス", page.getCategory().getMiddle());
			assertEquals("ブラック系,Black", page.readColor());
			assertEquals("指定なし\nUK 8,指定なし\nUK 10,指定なし", page.readSize());
			assertEquals(4600, page.getPrice());
			assertTrue(page.getComment().contains("Oversized fit. Cotton 100%\nASOSからお届けします。"), page.getComment());
			assertEquals(tshirt.getString("id"), page.getItemId());
			assertEquals("1234567", page.getUserId());
		} finally {
			// Quitting in finally closes the browser even when an assertion fails.
			page.getDriver().quit();
		}
	}

	@Test
	void stopsAtDisplayLimitAndNeedsTwentyTargets() {
		targets("1001");
		unreadable(18);
		SaleManager.main(new String[] { "0", "1" });
		// With 19 targets, every target stays and nothing is listed; adding a twentieth lets the
		// next run list one item.
		assertEquals(19, left().size());
		assertEquals(0, listed().size());

		targets("1002");
		SaleManager.main(new String[] { "0", "1" });
		assertEquals(1, listed().size());
		assertTrue(left().contains("1001") || left().contains("1002"));
	}

	@Test
	void chromeThatCannotStartEndsTheRunWithNothingListed() {
		targets("1001");
		unreadable(19);
		// The old value is put back in finally so the bad path does not carry into later tests.
		String binary = System.getProperty("chrome.binary");
		System.setProperty("chrome.binary", "/no/such/chromium");
		try {
			SaleManager.main(new String[] { "0", "1" });
		} finally {
			System.setProperty("chrome.binary", binary);
		}
		assertEquals(20, left().size());
		assertEquals(0, listed().size());
	}
}
