/*
 * Holds the stock tool's settings as strings and flags, with built-in defaults, and moves them to
 * and from a JSON file: JsonDao writes the object and readJsonFile overwrites the defaults key by
 * key. Numeric settings stay as text and are parsed only when an *Int getter is called. The
 * comma-separated lists are split by the *Array getters. The access code is handled apart from the
 * other settings: the field is marked @JsonIgnore, getPass reads a file named after mail in the
 * config folder, and setPass stores it through Almevan.saveCookie.
 */
package com.ixletra;

import com.almevan.newDisplayTool.Almevan;
import com.almevan.newDisplayTool.Config;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.io.IOException;

import old.display.Utility;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StockConfig {

	private String mail = "example@gmail.com";
	private String minDays = "20";
	private String maxDays = "21";
	private String withIn = "20";
	private String fun = "1";
	private String extend = "14";
	private String exception_keywords = "";
	private String exception_ids = "";
	private String inStockTo = "出品する";
	private boolean stop = true;
	private boolean headlessMode = false;
	private boolean stockCheck = true;

	@JsonIgnore
	private String pass = "";

	/**
	 * Builds the path CONFIG_FOLDER/<mail> and returns that file's contents rather than the pass
	 * field. Any exception, for example no file yet for this mail, is printed and turns into an
	 * empty string, so callers see no saved access code.
	 */
	public String getPass() {
		String cookieFilePath = Config.CONFIG_FOLDER.getAbsolutePath() + File.separator + mail;
		try {
			return Utility.readFile(new File(cookieFilePath));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public void setPass(String pass) {
		this.pass = pass;
		// 入力されたアクセスコードを次回のために保存する
		if (pass.length() > 0 && mail.length() > 0) {
			Almevan.saveCookie(mail, pass);
		}
	}

	/**
	 * Round-trip check: writes a default config over STOCK_CONFIG_FILE, reads it back and prints
	 * the mail that was loaded.
	 */
	public static void main(String args[]) {
		StockConfig config = new StockConfig();
		String jsonString = JsonDao.toJson(config);
		JsonDao.toJsonFile(jsonString, Config.STOCK_CONFIG_FILE.getAbsolutePath());
		StockConfig configTest = StockConfig.readJsonFile(Config.STOCK_CONFIG_FILE);
		System.out.println(configTest.mail);
	}

	/**
	 * Starts from a default object, so keys that are not read here (stop, stockCheck, pass) keep
	 * their defaults. An IOException is printed and the defaults are returned. A missing key or a
	 * value of the wrong type makes org.json throw a JSONException, which is not caught here and
	 * reaches the caller.
	 */
	public static StockConfig readJsonFile(File jsonFile) {
		StockConfig config = new StockConfig();
		try {
			String jsonTxt = FileUtils.readFileToString(jsonFile, "utf-8");
			if (jsonTxt == null) {
				throw new NullPointerException("Cannot find resource file " + jsonFile.getAbsolutePath());
			}
			JSONTokener tokenizer = new JSONTokener(jsonTxt);
			JSONObject obj = new JSONObject(tokenizer); // 解析

			config.mail = obj.getString("mail");
			config.headlessMode = obj.getBoolean("headlessMode");
			config.minDays = obj.getString("minDays");
			config.maxDays = obj.getString("maxDays");
			config.fun = obj.getString("fun");
			config.withIn = obj.getString("withIn");
			config.extend = obj.getString("extend");
			config.exception_keywords = obj.getString("exception_keywords");
			config.exception_ids = obj.getString("exception_ids");
			config.inStockTo = obj.getString("inStockTo");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}

	public String getWithIn() {
		return withIn;
	}

	/**
	 * 公開からの日数を整数値で戻します
	 * @return
	 */
	public int getPublishInt() {
		// Integer.parseInt throws NumberFormatException on text that is not a plain integer, such
		// as "" or "20 days". The same holds for getFavoriteInt and getExtendInt.
		return Integer.parseInt(withIn);
	}

	public void setWithIn(String withIn) {
		this.withIn = withIn;
	}

	/**
	 * お気に入り数を整数値で戻します
	 * @return
	 */
	public int getFavoriteInt() {
		return Integer.parseInt(fun);
	}

	/**
	 * 例外キーワードを配列用に戻します。
	 * @return
	 */
	public String[] getKeywordsArray() {
		// String.split drops trailing empty entries but keeps inner ones. "a,,b" gives [a, "", b],
		// "a,b," gives [a, b], and an empty setting gives a one-element array [""].
		return exception_keywords.split(",");
	}

	/**
	 * 延長数を整数値で戻します。
	 * @return
	 */
	public int getExtendInt() {
		return Integer.parseInt(extend);
	}

	public void setFun(String fun) {
		this.fun = fun;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getException_keywords() {
		return exception_keywords;
	}

	public void setException_keywords(String exception_keywords) {
		this.exception_keywords = exception_keywords;
	}

	public void setException_ids(String exception_ids) {
		this.exception_ids = exception_ids;
	}

	/**
	 * 例外IDを配列用に戻します。
	 * @return
	 */
	public String[] getException_idsArray() {
		return exception_ids.split(",");
	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMinDays() {
		return minDays;
	}

	public void setMinDays(String minDays) {
		this.minDays = minDays;
	}

	public String getMaxDays() {
		return maxDays;
	}

	public void setMaxDays(String maxDays) {
		this.maxDays = maxDays;
	}

	public String getFun() {
		return fun;
	}

	public String getExtend() {
		return extend;
	}

	public String getException_ids() {
		return exception_ids;
	}

	public void setStockCheck(boolean stockCheck) {
		this.stockCheck = stockCheck;
	}

	public String getInStockTo() {
		return inStockTo;
	}

	public void setInStockTo(String inStockTo) {
		this.inStockTo = inStockTo;
	}

	/**
	 * A fixed relative path, independent of Config.STOCK_FOLDER.
	 */
	public String getConfig() {
		return "./stock";
	}

	public boolean isHeadlessMode() {
		return headlessMode;
	}

	public void setHeadlessMode(boolean headlessMode) {
		this.headlessMode = headlessMode;
	}

}
