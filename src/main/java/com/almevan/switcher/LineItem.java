/*
 * Holds the text of one list row, with cart, favorite and stock parsed to ints, plus its
 * WebElement for the later checkbox click. applyFilter decides whether the row should be relisted
 * and leaves the answer in sale for isSale. ItemListPage also calls the keyword and id checks
 * directly, and retrieveBuyingUrl reads the row's stored buying URL through Dao.
 */
package com.almevan.switcher;

import com.ixletra.StockConfig;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import net.melvetec.db.Dao;

import org.json.JSONArray;
import org.openqa.selenium.WebElement;

public class LineItem {
	/**
	 * Starts true and is overwritten by each applyFilter call.
	 */
	private boolean sale = true;
	private String name = null;
	/**
	 * Listing date text in yyyy/MM/dd form, as parsed by daysAgo.
	 */
	private String withIn = null;
	private String limit = null;
	private String id = null;
	private String note = "";
	private int cart = 0;
	private int favorite = 0;
	private int almevanStock = 0;
	private WebElement element = null;

	public static void main(String[] args) {
		LineItem item = new LineItem();
		item.setWithIn("2017/07/02");
		System.out.println();
	}

	public String getName() {
		return name;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWithIn() {
		return withIn;
	}
	public void setWithIn(String publish) {
		this.withIn = publish;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	public int getCart() {
		return cart;
	}
	/**
	 * Integer.parseInt throws NumberFormatException on empty or non-numeric cell text.
	 */
	public void setCart(String cart) {
		this.cart = Integer.parseInt(cart);
	}
	public int getFavorite() {
		return favorite;
	}
	public void setFavorite(String favorite) {
		this.favorite = Integer.parseInt(favorite);
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getAlmevanStock() {
		return almevanStock;
	}
	public void setAlmevanStock(String stock) {
		this.almevanStock = Integer.parseInt(stock);
	}
	
	
	public String getId() {
		return id;
	}
	
	/**
	 * Appends midnight to the listing date; between(now, date) is negative for a past date, so it
	 * is negated, counting whole days, e.g. 3 days 5 hours ago gives 3. toIntExact throws if the
	 * value exceeds int range.
	 */
	private int daysAgo() {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
		LocalDateTime publishedDate = LocalDateTime.parse(withIn + " 00:00:00", formatter);
		long daysAgo = ChronoUnit.DAYS.between(LocalDateTime.now(), publishedDate) * (-1);
		int daysAgoInt = Math.toIntExact(daysAgo);
		return daysAgoInt;
	}

	/**
	 * The first matching rule decides: cart and stock both above zero, an exception keyword or an
	 * exception id keep the row; zero stock, more days since listing than publishInt, or fewer
	 * favorites than favoriteInt drop it; otherwise it is kept. With publishInt 20, a row listed
	 * 25 days ago is over by 5 and dropped.
	 */
	public void applyFilter(StockConfig conf){
		System.out.println(toString());
		if(getCart()>0&&getAlmevanStock()>0){
			// カートに商品がある
			System.out.println(id + ": In cart");
			sale = true;
			return;
		}
		
		if(hasExceptionKeyword(conf.getKeywordsArray())){
			System.out.println(id+"Has keyword:"+name+" "+note);
			sale = true;
			return;
		}
		
		if(hasExceptionIds(conf.getException_idsArray())){
			System.out.println(id+"is exception id:"+id);
			sale = true;
			return;
		}

		if(getAlmevanStock()==0){
			System.out.println(id+"is No stock.");
			sale = false;
			return;
		}
		int daysAgo = daysAgo();
		System.out.println(daysAgo+" days ago.");
		if(conf.getPublishInt() < daysAgo){
			// 出品から指定日数経過
			int over = daysAgo - conf.getPublishInt();
			System.out.println("over "+over+" days");
			sale = false;
			return;
		}
		if(conf.getFavoriteInt() > getFavorite()){
			// お気に入り数が指定数未満
			System.out.println("Item has only "+getFavorite()+" favorite.");
			sale = false;
			return;
		}

		System.out.println("[Resale]"+getName());
		sale = true;
	}

	/**
	 * Matches substrings of name followed by note; empty keywords are skipped so a blank config
	 * entry matches nothing.
	 */
	public boolean hasExceptionKeyword(String[] keywords) {
		for(String keyword: keywords){
			if(keyword.length()>0){
				String text = name + note;
				if(text.indexOf(keyword)!=-1){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Substring match, so exception id "12" matches item id "A123"; empty entries are skipped.
	 */
	public boolean hasExceptionIds(String[] exception_ids) {
		for(String id: exception_ids){
			if(id.length()>0){
				if(this.id.indexOf(id)!=-1){
					return true;
				}
			}
		}
		return false;
	}

	
	
	@Override
	public String toString() {
		return "LineItem [id=" + id + " name=" + name + ", publish=" + withIn + ", limit=" + limit
				+ ", cart=" + cart + ", favorite=" + favorite + ", note=" + note + "]";
	}

	private boolean hasStock(String id) {
		return true;
	}

	public boolean isSale() {
		return sale;
	}

	public void setSale(boolean sale) {
		this.sale = sale;
	}

	public WebElement getElement() {
		return element;
	}

	public void setElement(WebElement element) {
		this.element = element;
	}

	/**
	 * Uses the buyingUrl field of the first Dao row only, and "" when none exist.
	 */
	public String retrieveBuyingUrl() {
		JSONArray jsonArray = Dao.selectBuyingUrl(id).getDataArray();
		if(jsonArray.length()==0){
			return "";
		}
		return jsonArray.getJSONObject(0).getString("buyingUrl");
	}
}
