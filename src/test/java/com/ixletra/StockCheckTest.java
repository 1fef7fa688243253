/*
 * Tests the stock check: a scan that writes one CSV row per buying URL, and refusal without a
 * licence from both the window and the command line. It also tests that a wrong access code is
 * refused before anything is logged, and that the domain filter skips a blocked shop. readCsv
 * parses the single CSV the scan writes, and waitForDialog polls open windows for a titled error
 * dialog.
 */
package com.ixletra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.almevan.newDisplayTool.Almevan;
import com.almevan.newDisplayTool.Config;
import com.almevan.newDisplayTool.Item;
import com.orangesignal.csv.CsvConfig;
import com.orangesignal.csv.manager.CsvEntityManager;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.melvetec.db.DBProxy;
import net.melvetec.db.Dao;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.Sites;

class StockCheckTest {

	/**
	 * No User row is created for this mail, so it holds no licence.
	 */
	static final String MAIL = "no-licence@mail.example";
	DBProxy proxy = new DBProxy();

	@BeforeAll
	static void home() {
		Sites.makeHome();
	}

	@BeforeEach
	void clean() {
		// Empties the stock folder so that readCsv finds exactly the file from this test.
		for (File csv : Config.STOCK_FOLDER.listFiles()) {
			csv.delete();
		}
		proxy.update("delete from ItemInfo where url like 'https://shop.example/%'");
		proxy.update("delete from Item where userId = '7100001'");
	}

	Map<String, String> readCsv() throws Exception {
		Map<String, String> stocks = new HashMap<>();
		File[] files = Config.STOCK_FOLDER.listFiles();
		assertEquals(1, files.length);
		// Comma separated, with the double quote as both quote and escape, and empty lines
		// skipped; quoting must be on to read stock text that spans lines.
		CsvConfig cfg = new CsvConfig(',', '"', '"');
		cfg.setQuoteDisabled(false);
		cfg.setIgnoreEmptyLines(true);
		try (Reader reader = new InputStreamReader(new FileInputStream(files[0]), "UTF-8")) {
			for (ItemStockCsv row : new CsvEntityManager().config(cfg).load(ItemStockCsv.class).from(reader)) {
				// Keyed by the URL exactly as written, so a URL that followed a comma keeps its
				// leading space.
				stocks.put(row.url, row.itemId + ":" + row.getStock());
			}
		}
		return stocks;
	}

	@Test
	void scanWritesOneRowPerBuyingUrl() throws Exception {
		// Two URLs in one field, separated by a comma and a space, yield two rows, and the second
		// key starts with a space.
		Dao.insertItem("81000001", "7100001", "https://shop.example/p/in-stock, https://shop.example/p/sold-out");
		Dao.insertItem("81000002", "7100001", "https://unknown-shop.example/p/1");
		Dao.insertItem("81000003", "7100001", "not-a-url");
		Dao.insertItem("81000004", "7100001", "https://shop.example/p/read-before");
		// Moves every listing two days back so that the range of 1 to 3 days read below picks them
		// up.
		proxy.update("update Item set `release` = `release` - interval 2 day where userId = '7100001'");
		// Saved info for this URL within 24 hours is used instead of a new read, which gives M.
		Dao.insertItemInfo("https://shop.example/p/read-before", "vari", "M");

		StockScan scan = new StockScan();
		scan.startChrome(true);
		scan.readItems(Item.toItems(Dao.selectItemRange("7100001", 1, 3)), 24);

		Map<String, String> stocks = readCsv();
		// Five rows: four items, one of which holds two URLs.
		assertEquals(5, stocks.size());
		assertEquals("81000001:S\nL", stocks.get("https://shop.example/p/in-stock"));
		assertEquals("81000001:在庫切れ", stocks.get(" https://shop.example/p/sold-out"));
		assertEquals("81000002:このサイトは対応していません", stocks.get("https://unknown-shop.example/p/1"));
		// The invalid URL message is followed by the URL itself.
		assertEquals("81000003:無効なURLです not-a-url", stocks.get("not-a-url"));
		assertEquals("81000004:M", stocks.get("https://shop.example/p/read-before"));
		// A new read is also saved to the ItemInfo table under the label vari.
		assertEquals("S\nL", Dao.selectItemInfo("https://shop.example/p/in-stock", "vari", 1).getDataArray()
				.getJSONObject(0).getString("text"));
	}

	JDialog waitForDialog(String title) throws Exception {
		// Polls up to 300 times at 100 ms, about 30 seconds, and returns null on timeout so that
		// the caller's assertNotNull fails.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	void withoutLicenceNothingIsScanned() throws Exception {
		proxy.update("delete from User where mail = '" + MAIL + "'");
		StockManager[] window = new StockManager[1];
		// Swing components are built and changed on the event thread through invokeAndWait.
		SwingUtilities.invokeAndWait(() -> window[0] = new StockManager());
		// the window: mail typed, access code typed
		SwingUtilities.invokeAndWait(() -> {
			StockManagerWindowTest.find(window[0].getContentPane(), javax.swing.JTextField.class, null).setText(MAIL);
			StockManagerWindowTest.find(window[0].getContentPane(), javax.swing.JPasswordField.class, null).setText("typed-code");
		});
		JButton check = StockManagerWindowTest.find(window[0].getContentPane(), JButton.class, "在庫を確認する");
		// invokeLater keeps the test thread free to poll for the dialog while the click runs on
		// the event thread.
		SwingUtilities.invokeLater(() -> check.doClick());
		JDialog error = waitForDialog("ライセンスエラー");
		assertNotNull(error);
		SwingUtilities.invokeAndWait(() -> error.dispose());
		// The typed code is saved for the mail even though the licence check fails.
		assertEquals("typed-code", Almevan.readCookie(MAIL));

		// the command line: mail, access code, min days, max days
		Thread commandLine = new Thread(() -> StockManager.main(new String[] { MAIL, "code-from-cli", "1", "3" }));
		commandLine.start();
		JDialog error2 = waitForDialog("ライセンスエラー");
		assertNotNull(error2);
		SwingUtilities.invokeAndWait(() -> error2.dispose());
		// Waits at most 10 seconds for main to end after the dialog closes.
		commandLine.join(10000);

		// No CSV means that no scan ran in either path.
		assertEquals(0, Config.STOCK_FOLDER.listFiles().length);
		assertEquals("code-from-cli", Almevan.readCookie(MAIL));
		SwingUtilities.invokeAndWait(() -> window[0].dispose());
		// No frame may stay showing once the window is disposed.
		for (Window w : Window.getWindows()) {
			assertFalse(w instanceof JFrame && w.isShowing(), "a frame is left open after the licence error");
		}
	}

	@Test
	void wrongAccessCodeIsReportedAndNothingIsScanned() throws Exception {
		String mail = "licensed@mail.example";
		proxy.update("delete from User where mail = '" + mail + "'");
		// manager 1 gives this user a licence, so the failure comes from the bad access code.
		proxy.update("insert into User (mail, manager, makeDate) values ('" + mail + "', 1, now())");
		// Cleared so that the count below shows no start was logged for the failed login.
		proxy.update("delete from StartLog where tool = 'StockManager'");
		Thread commandLine = new Thread(() -> StockManager.main(new String[] { mail, "not-a-member", "1", "3" }));
		commandLine.start();
		JDialog error = waitForDialog("ログインエラー");
		assertNotNull(error);
		SwingUtilities.invokeAndWait(() -> error.dispose());
		commandLine.join(10000);
		assertEquals(0, proxy.select("select * from StartLog where tool = 'StockManager'").getDataArray().length());
		proxy.update("delete from User where mail = '" + mail + "'");
	}

	@Test
	void blackListedShopsAreNotSelected() {
		ArrayList<String> urls = new ArrayList<>();
		urls.add("https://www.endclothing.com/jp/p/1");
		urls.add("https://shop.example/p/in-stock");
		// Picks one item per domain and drops the first URL's shop, so only the shop.example item
		// remains.
		ArrayList<Item> items = new UrlList().selectItemEachDomain(UrlList.toItems(urls));
		assertEquals(1, items.size());
		assertEquals("https://shop.example/p/in-stock", items.get(0).getBuying());
	}
}
