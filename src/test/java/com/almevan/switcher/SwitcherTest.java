/*
 * Runs the stock switcher against the test site and the database. Each test starts from a reset
 * site, a manager-0 user created 100 days ago, and an empty stock folder. It also starts with four
 * listings for one seller ID: three point at an in-stock page and one at a sold-out page. The
 * tests cover a full run through main, both settings for items without stock info, a bad access
 * code and a short argument list.
 */
package com.almevan.switcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.almevan.newDisplayTool.Almevan;
import com.almevan.newDisplayTool.Config;
import com.ixletra.StockConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import net.melvetec.db.DBProxy;
import net.melvetec.db.Dao;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.Sites;

class SwitcherTest {

	static final String MAIL = "switcher@mail.example";
	DBProxy proxy = new DBProxy();

	@BeforeAll
	static void home() {
		Sites.makeHome();
	}

	@BeforeEach
	void data() {
		Sites.reset();
		// Deletes before inserting, so repeated runs leave one user row for this mail.
		proxy.update("delete from User where mail = '" + MAIL + "'");
		proxy.update("insert into User (mail, manager, makeDate) values ('" + MAIL + "', 0, now() - interval 100 day)");
		proxy.update("delete from Item where userId = '1234567'");
		proxy.update("delete from ItemInfo where url like 'https://shop.example/%'");
		Dao.insertItem("80000001", "1234567", "https://shop.example/p/in-stock");
		Dao.insertItem("80000002", "1234567", "https://shop.example/p/sold-out");
		Dao.insertItem("80000003", "1234567", "https://shop.example/p/in-stock");
		Dao.insertItem("80000004", "1234567", "https://shop.example/p/in-stock");
		// Emptied so that the only CSV afterwards is the one written by the run under test, which
		// is read through listFiles()[0].
		for (File csv : Config.STOCK_FOLDER.listFiles()) {
			csv.delete();
		}
	}

	@Test
	void resalesRequestItemsInStockStopsTheRestThenDeletesStopped() throws Exception {
		// Saves a cookie string for this mail, which is read back later as the access code.
		Almevan.saveCookie(MAIL, "announceGlobal=1; _GEWZxdbe2H2bte4N=cookie-seller-1");
		// Passes eight arguments; the seventh, 14, is the number of days the new deadline is
		// pushed out, as the assertion on limit shows.
		Switcher.main(new String[] { MAIL, "", "20", "1", "", "", "14", "true" });

		JSONObject items = Sites.items();
		// Only two listings remain on the site, both active with status 1, and one of them is a
		// listing not among the four inserted.
		assertEquals(2, items.length(), items.toString());
		assertEquals(1, items.getJSONObject("80000001").getInt("status"));
		assertEquals(LocalDate.now().plusDays(14).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
				items.getJSONObject("80000001").getString("limit"));
		assertEquals(1, items.getJSONObject("80000005").getInt("status"));

		JSONObject user = Dao.selectUserByMail(MAIL).getDataArray().getJSONObject(0);
		assertEquals("1234567", user.getString("userId"));
		// The user row now holds the seller ID, the value 2 for sale and 0 for request.
		assertEquals("2", user.getString("sale"));
		assertEquals("0", user.getString("request"));

		String csv = Files.readString(Config.STOCK_FOLDER.listFiles()[0].toPath());
		// The stock column holds the in-stock sizes on two lines, quoted so that the newline stays
		// inside one field.
		assertTrue(csv.contains("\"80000001\",\"https://shop.example/p/in-stock\",\"S\nL\""), csv);
		assertTrue(csv.contains("\"80000002\",\"https://shop.example/p/sold-out\",\"在庫切れ\""), csv);
	}

	@Test
	void itemWithNoStockInfoIsResaledWithSaleAndStoppedWithStop() {
		// Points one item at a shop with no stock support, so it gets no stock info.
		proxy.update("update Item set buyingUrl = 'https://unknown-shop.example/p/1' where itemId = '80000002'");
		Almevan.saveCookie(MAIL, "announceGlobal=1; _GEWZxdbe2H2bte4N=cookie-seller-1");
		StockConfig config = new StockConfig();
		config.setMail(MAIL);
		config.setPass(Almevan.readCookie(MAIL));

		config.setInStockTo("出品する");
		// With the in-stock setting set to list, the item without info ends active, with status 1.
		new Switcher().saleRequestItems(config);
		assertEquals(1, Sites.items().getJSONObject("80000002").getInt("status"));

		// The site is reset between runs so that the second outcome is not masked by the first.
		Sites.reset();
		config.setInStockTo("停止する");
		new Switcher().saleRequestItems(config);
		// With the setting set to stop, the same item ends stopped, with status 3.
		assertEquals(3, Sites.items().getJSONObject("80000002").getInt("status"));
	}

	@Test
	void wrongAccessCodeChangesNothing() {
		String before = Sites.items().toString();
		// A cookie without a member access code; the site must stay unchanged and the user row
		// must get no seller ID.
		Almevan.saveCookie(MAIL, "not-a-member");
		StockConfig config = new StockConfig();
		config.setMail(MAIL);
		config.setPass(Almevan.readCookie(MAIL));
		new Switcher().saleRequestItems(config);

		assertEquals(before, Sites.items().toString());
		assertTrue(Dao.selectUserByMail(MAIL).getDataArray().getJSONObject(0).isNull("userId"));
	}

	@Test
	void fewerThanEightArgumentsRunOnTheBuiltInValues() {
		String before = Sites.items().toString();
		Almevan.saveCookie(MAIL, "announceGlobal=1; _GEWZxdbe2H2bte4N=cookie-seller-1");
		// the built-in mail has no saved access code, so nothing is logged in to
		Switcher.main(new String[] { MAIL, "", "20" });
		// The same site state as before means nothing was logged in to.
		assertEquals(before, Sites.items().toString());
	}
}
