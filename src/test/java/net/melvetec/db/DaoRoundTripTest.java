/*
 * Checks Dao methods and DBProxy against a real database, writing rows and reading them back.
 * clean removes rows from every table used for the test mail, URL and user IDs before each test,
 * so the tests can run in any order.
 */
package net.melvetec.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.almevan.newDisplayTool.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DaoRoundTripTest {

	static final String MAIL = "dao-test@mail.example";
	static final String URL = "https://shop.example/p/dao-test";

	DBProxy proxy = new DBProxy();

	@BeforeEach
	void clean() {
		proxy.update("delete from ItemInfo where url = '" + URL + "'");
		proxy.update("delete from Item where userId in ('7000001', '0700001')");
		proxy.update("delete from User where mail in ('" + MAIL + "', 'user1@mail.example', 'user2@mail.example')");
		proxy.update("delete from Download where mail = '" + MAIL + "'");
		proxy.update("delete from Comment where email = '" + MAIL + "'");
		proxy.update("delete from Sales where userId = '7000001'");
		proxy.update("delete from StartLog where userId = '7000001'");
		proxy.update("delete from LastItem where userId = '7000001'");
		proxy.update("delete from Color where en = 'DaoTestBlue'");
	}

	/**
	 * Asserts that the query succeeded, showing its message on failure, then returns the first
	 * row.
	 */
	JSONObject first(QueryResult result) {
		assertTrue(result.isStatus(), result.getMessage());
		return result.getDataArray().getJSONObject(0);
	}

	/**
	 * Inserts a user with manager 0, created 100 days ago.
	 */
	void insertOldUser(String mail) {
		proxy.update("insert into User (mail, manager, makeDate) values ('" + mail + "', 0, now() - interval 100 day)");
	}

	@Test
	void itemInfoIsReadBackOnlyWithinTheHours() {
		// The value holds a newline and a single quote, checking that both survive storage.
		assertTrue(Dao.insertItemInfo(URL, "vari", "S\nM'").isStatus());
		assertEquals("S\nM'", first(Dao.selectItemInfo(URL, "vari", 24)).getString("text"));
		// Moved 30 hours back, the row falls outside a 24-hour window and is no longer returned.
		proxy.update("update ItemInfo set `datetime` = now() - interval 30 hour where url = '" + URL + "'");
		assertEquals(0, Dao.selectItemInfo(URL, "vari", 24).getDataArray().length());
	}

	@Test
	void itemRowsRoundTrip() {
		assertTrue(Dao.insertItem("87000001", "7000001", URL).isStatus());
		assertEquals(URL, first(Dao.loadBuyingUrl("87000001")).getString("buyingUrl"));
		assertEquals(URL, first(Dao.selectBuyingUrl("87000001")).getString("buyingUrl"));
		// Counts items whose URL starts with the given text: the shop prefix counts 1 and another
		// host counts 0.
		assertEquals(1, Dao.countItemInDateRange("7000001", 30, "https://shop.example/"));
		assertEquals(0, Dao.countItemInDateRange("7000001", 30, "https://other.example/"));

		// Two days old lies inside 1 to 3 days and outside 3 to 5.
		proxy.update("update Item set `release` = `release` - interval 2 day where itemId = '87000001'");
		assertEquals(1, Dao.selectItemRange("7000001", 1, 3).getDataArray().length());
		assertEquals(0, Dao.selectItemRange("7000001", 3, 5).getDataArray().length());

		// An ID with a leading zero must keep it, since it is stored and compared as text.
		assertTrue(Dao.insertItem("87000002", "0700001", URL).isStatus());
		assertEquals(1, Dao.countItemInDateRange("0700001", 30, URL));
		insertOldUser(MAIL);
		assertTrue(Dao.updateUserIdByMail("0700001", MAIL).isStatus());
		assertEquals("0700001", first(Dao.selectUserByMail(MAIL)).getString("userId"));
	}

	@Test
	void targetItemsCommentsColorsSalesAndStartLog() {
		proxy.update("insert into Download values ('" + MAIL + "', '111', 'a', 'b', 'c'), ('" + MAIL + "', '222', 'a', 'b', 'c')");
		// Two download rows exist for the mail; after downloadId 111 is deleted, only 222 is left.
		assertEquals(2, Dao.selectTargetItems(MAIL).getDataArray().length());
		Dao.deleteTargetItem(MAIL, "111");
		JSONArray left = Dao.selectTargetItems(MAIL).getDataArray();
		assertEquals(1, left.length());
		assertEquals("222", left.getJSONObject(0).getString("downloadId"));

		// No stored comment gives an empty string.
		assertEquals("", Dao.loadComment(MAIL, "ASOS"));
		proxy.update("insert into Comment values ('" + MAIL + "', 'ASOS', 'ASOSの説明')");
		assertEquals("ASOSの説明", Dao.loadComment(MAIL, "ASOS"));

		// An unknown US color falls back to the multicolor wording until a mapping row exists.
		assertEquals("マルチカラー", Dao.selectJpColorByUsColor("DaoTestBlue"));
		proxy.update("insert into Color values ('DaoTestBlue', 'ブルー系')");
		assertEquals("ブルー系", Dao.selectJpColorByUsColor("DaoTestBlue"));

		assertFalse(Dao.hasOrderId("ORDER-DAO-1"));
		assertTrue(Dao.insertSalesLog("7000001", "ORDER-DAO-1", "87000001", "2026/12/01").isStatus());
		assertTrue(Dao.hasOrderId("ORDER-DAO-1"));
		// Nine more rows with the same order ID still give true, so duplicates are allowed.
		proxy.update("insert into Sales select '7000001', 'ORDER-DAO-1', '87000001', '2026-12-01' from seq_1_to_9");
		assertTrue(Dao.hasOrderId("ORDER-DAO-1"));

		assertTrue(Dao.insertStartLog("7000001", "StockManager", "013").isStatus());
		assertEquals("StockManager", first(proxy.select("select tool from StartLog where userId = '7000001'")).getString("tool"));
		assertTrue(Dao.insertLastItem("7000001", URL).isStatus());
		assertEquals(URL, first(proxy.select("select buyingUrl from LastItem where userId = '7000001'")).getString("buyingUrl"));
	}

	@Test
	void badQueryComesBackWithMariaDbError() {
		QueryResult result = proxy.select("select * from NoSuchTable");
		assertFalse(result.isStatus());
		// 1146 is the MariaDB code for a missing table, and the message names that table.
		assertEquals("1146", result.getMysql_errno());
		assertTrue(result.getMysql_error().contains("NoSuchTable"));
	}

	@Test
	void licenceRefusesUnknownAndExpiredUsers() {
		User user = new User();
		user.setEmail(MAIL);
		// A mail with no User row has no licence, and a manager-0 user made 100 days ago has none
		// either.
		assertFalse(user.hasStockManager());
		insertOldUser(MAIL);
		assertFalse(user.hasStockManager());
	}
}
