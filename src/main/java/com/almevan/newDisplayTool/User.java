/*
 * Adds license flags, counters, a current item and a selling log to the inherited user. load()
 * reads the rows for the user's e-mail through Dao and copies the non-null modeling, display and
 * manager values into fields. hasStockManager() queries again and grants access when the first
 * row's manager is "1" or when Dao reports the account is within 90 days. The e-mail must be set
 * before either call, as main does.
 */
package com.almevan.newDisplayTool;

import java.util.ArrayList;

import net.melvetec.db.Dao;
import net.melvetec.db.QueryResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class User extends old.display.User {

	protected Item item = new Item();
	/**
	 * The getter returns this same list rather than a copy, so callers and addSellingLog share and
	 * mutate one list.
	 */
	private ArrayList<Item> sellingLog = new ArrayList<Item>();
	
	/**
	 * All counters start at 0, and load() fills only modeling, display and manager; the others
	 * change only through setters.
	 */
	private int imgTool = 0;
	private int modeling = 0;
	private int display = 0;
	private int manager = 0;
	private int fun = 0;
	private int want = 0;
	private int access = 0;
	private int sale =0;
	private int request = 0;
	private int stop = 0;
	private int orders = 0;

	public int getFun() {
		return fun;
	}
	public void setFun(int fun) {
		this.fun = fun;
	}
	public int getWant() {
		return want;
	}
	public void setWant(int want) {
		this.want = want;
	}
	public int getAccess() {
		return access;
	}
	public void setAccess(int access) {
		this.access = access;
	}
	public int getSale() {
		return sale;
	}
	public void setSale(int sale) {
		this.sale = sale;
	}
	public int getRequest() {
		return request;
	}
	public void setRequest(int request) {
		this.request = request;
	}
	public int getOrders() {
		return orders;
	}
	public void setOrders(int orders) {
		this.orders = orders;
	}
	public ArrayList<Item> getSellingLog() {
		return sellingLog;
	}


	public static void main(String[] args) {
		User user = new User();
		user.setEmail("someone@mail.example");
		user.load();
		user.toString();
	}

	public int getImgTool() {
		return imgTool;
	}


	public int getModeling() {
		return modeling;
	}


	public int getDisplay() {
		return display;
	}

	public void load() {

		QueryResult queryResult = Dao.selectUserByMail(this.getEmail());
		// If the query status is false, the fields keep their current values.
		if (queryResult.isStatus()) {
			JSONArray array = queryResult.getDataArray();
			// Every row is applied in turn, so with several rows the last non-null value wins.
			for (Object obj : array) {
				JSONObject jsonObject = (JSONObject) obj;
				// check null field
				if (jsonObject.get("modeling") != JSONObject.NULL)
					modeling = jsonObject.getInt("modeling");
				if (jsonObject.get("display") != JSONObject.NULL)
					display = jsonObject.getInt("display");
				if (jsonObject.get("manager") != JSONObject.NULL)
					this.setManager(jsonObject.getInt("manager"));
			}
		}
	}

	public boolean hasStockManager() {
		QueryResult queryResult = Dao.selectUserByMail(this.getEmail());
		JSONArray jsonArray = queryResult.getDataArray();
		System.out.println(jsonArray);
		// Returning early here avoids calling getJSONObject(0) on an empty array.
		if(jsonArray.length() == 0) {
			return false;
		}
		// The value is compared as text, so a numeric 1 and the string "1" both grant the license;
		// JSON null becomes "null" and falls through to the 90-day check.
		String reuslt = jsonArray.getJSONObject(0).get("manager").toString();
		System.out.println("stock manager license:"+reuslt);
		if (reuslt.equals("1")) {
			return true;
		}
		// 90日以内の場合も利用可
		if (Dao.within90days(this.getEmail())) {
			return true;
		}
		return false;
	}//end of hasStockManager
	public void setSellingLog(ArrayList<Item> sellingLog) {
		this.sellingLog = sellingLog;
	}
	public void addSellingLog(Item item) {
		sellingLog.add(item);
	}
	/**
	 * URLからユーザーIDを取り出す
	 * e.g."http://www.almevan.com/buyer/12345678.html"
	 */
	public static String comvertToUserId(String url) {
		String s = url;
		int end = url.indexOf(".html");
		// The id is the text between "/buyer/" (7 characters, skipped) and ".html", so
		// ".../buyer/12345678.html" gives "12345678"; without ".html" the end index is -1 and
		// substring throws.
		url = url. substring(url.indexOf("/buyer/") + 7,end);
		System.out.println("comvertToUserId():"+s+" -> "+url);
		return url;
	}
	public Item getItem() {
		return item;
	}
	public void setItem(Item item) {
		this.item = item;
	}
	public int getStop() {
		return stop;
	}
	public void setStop(int stop) {
		this.stop = stop;
	}
	public int getManager() {
		return manager;
	}
	public void setManager(int manager) {
		this.manager = manager;
	}


}
