/*
 * Command-line entry that builds a StockConfig and runs two browser sessions in order, relisting
 * first and deleting second. Each session starts Chrome, logs in with a key derived from the
 * stored cookie, stores the user id by mail, runs its mode on ItemListPage, updates display counts
 * and quits the driver.
 */
package com.almevan.switcher;

import com.almevan.newDisplayTool.Almevan;
import com.ixletra.StockConfig;

import net.melvetec.db.Dao;

import regex.com.Regex;

public class Switcher {
	private ItemListPage listPage = new ItemListPage();
	public static void main(String[] args) {
		StockConfig stockConfig = new StockConfig();
		// With fewer than eight arguments fixed defaults are used; otherwise indexes 0 and 2 to 7
		// fill the config, and only the exact text "true" enables the stock check.
		if (args.length < 8) {
			stockConfig.setMail("user@mail.example");
			stockConfig.setPass(Almevan.readCookie(stockConfig.getMail()));
			stockConfig.setWithIn("20");
			stockConfig.setFun("1");
			stockConfig.setException_ids("");
			stockConfig.setException_keywords("");
			stockConfig.setExtend("10");
			stockConfig.setStockCheck(false);
		} else {
			stockConfig.setMail(args[0]);
			stockConfig.setPass(Almevan.readCookie(stockConfig.getMail()));
			stockConfig.setWithIn(args[2]);
			stockConfig.setFun(args[3]);
			stockConfig.setException_ids(args[4]);
			stockConfig.setException_keywords(args[5]);
			stockConfig.setExtend(args[6]);

			if (args[7].equals("true")) {
				stockConfig.setStockCheck(true);
			} else {
				stockConfig.setStockCheck(false);
			}
		}
		System.out.println("[mail]" + stockConfig.getMail());

		Switcher switcher = new Switcher();
		
		switcher.saleRequestItems(stockConfig);
		switcher.deleteAllStopItems(stockConfig);
	}

	public void deleteAllStopItems(StockConfig stockConfig){
		itemSwitcher("delete",stockConfig);
	}
	public void saleRequestItems(StockConfig stockConfig){
		itemSwitcher("sale",stockConfig);
	}
	private void itemSwitcher(String mode,StockConfig stockConfig){
		// ログイン
		try {
			listPage.startChrome(false);
			String value = Regex.toLoginKey(stockConfig.getPass());
			
			String userId = null;
			// If the cookie login returns false, userId stays null and the later steps run with
			// it.
			if (listPage.setAlmevanCookie(value)) {
				// ログイン成功
				userId = listPage.readUserId();
			}
			Dao.updateUserIdByMail(userId, stockConfig.getMail());
			if(mode.equals("sale")){
				listPage.saleRequestItems(stockConfig);
			}else if(mode.equals("delete")){
				listPage.deleteAllStopItems();
			}
			
			listPage.updateUserDisplayCount(userId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success or failure, so each mode's browser is quit before the next
			// starts.
			listPage.getDriver().quit();
			System.out.println("Finish itemSwitcher "+mode+" "+stockConfig.getMail());
		}
	}
}
