/*
 * Holds one product listing: each related part such as brand, category, price or title starts as a
 * fresh object, so its getter returns non-null unless a setter replaces it, while the plain
 * strings start null. Static helpers reduce price text to an int, turn item IDs and item-page URLs
 * into each other, and split multi-line text fields into lists. toItems builds bare items holding
 * only an ID and buying text from query rows, and toString2 flattens the main fields into one
 * @-separated line.
 */
package com.almevan.newDisplayTool;

import com.almevan.item.Brand;
import com.almevan.item.Category;
import com.almevan.item.ColorSize;
import com.almevan.item.Comment;
import com.almevan.item.Country;
import com.almevan.item.Season;
import com.almevan.item.Shipping;
import com.almevan.item.Shipping2;
import com.almevan.item.Tag;
import com.almevan.item.Theme;
import com.almevan.item.Title;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.melvetec.db.QueryResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class Item {

	protected ColorSize colorSize = new ColorSize();
	protected Brand brand = new Brand();
	protected Category category = new Category();
	protected Comment comment = new Comment();
	/**
	 * This is the package's own Date class, not java.util.Date; toString2 reads that object's
	 * deadline, not this class's deadline field.
	 */
	protected Date date = new Date();
	protected Shipping shipping = new Shipping();
	protected Tag tag = new Tag();
	protected Theme theme = new Theme();
	private String deadline = null;

	// 生産国(意味ない)
	protected Country importFrom = new Country();
	// 出荷元
	protected Country shipFrom = new Country();
	private String model = null;
	protected Season season = new Season();
	// 数量
	private List<String> amount = new ArrayList<>();
	protected Price price = new Price();
	private String link = null;
	private String itemId = null;
	private String buying = null;
	/**
	 * Stays null until setWriteBuying is called, so readers must allow for a null Boolean.
	 */
	private Boolean writeBuying = null;
	private int status = 0;
	protected Title title = new Title();
	private String tariff = null;
	private String memo = null;

	private List<String> stylesNo = new ArrayList<>();

	/**
	 * Unlike the other parts, this list starts null.
	 */
	protected List<Shipping2> shippingList = null;

	public Country getImportFrom() {
		return importFrom;
	}

	public void setImportFrom(Country importFrom) {
		this.importFrom = importFrom;
	}

	public Country getShipFrom() {
		return shipFrom;
	}

	public void setShipFrom(Country shipFrom) {
		this.shipFrom = shipFrom;
	}

	/*
	 * 値段を文字列に変換
	 */
	public static String toStringPric(String priceString) {
		// Yields "0" whenever toIntPric rejects the text, e.g. null or more than nine digits.
		return String.valueOf(toIntPric(priceString));
	}

	/*
	 * 値段を数字だけにする。
	 */
	public static int toIntPric(String priceString) {
		int price = 0;

		// がNULLの場合は0を返す。
		if (priceString == null) {
			return 0;
		}

		// トリムかける。
		priceString = priceString.trim();

		// 全角の数字を半角変換
		priceString = priceString.replace("０", "0");
		priceString = priceString.replace("１", "1");
		priceString = priceString.replace("２", "2");
		priceString = priceString.replace("３", "3");
		priceString = priceString.replace("４", "4");
		priceString = priceString.replace("５", "5");
		priceString = priceString.replace("６", "6");
		priceString = priceString.replace("７", "7");
		priceString = priceString.replace("８", "8");
		priceString = priceString.replace("９", "9");

		// 数字とドット以外は削除
		priceString = priceString.replaceAll("[^\\d.]", "");

		// 小数点バリデーション
		if (priceString.split("\\.").length == 0) {
			return 0;
		}

		// 小数点以下は切り捨てる。
		priceString = priceString.split("\\.")[0];

		// 1〜9桁の場合のみ数値に変換する
		if (!(priceString.length() > 0 && priceString.length() < 10)) {
			return 0;
		}

		price = Integer.parseInt(priceString);
		return price;
	}

	// brandに()があると、入力できなくなるため「（」に差し替え。
	public static String comvertForBrandName(String name) {
		name = name.replaceAll("\\(", "（");
		name = name.replaceAll("\\)", "）");
		return name;
	}

	// BuyingURLからItemIDにを変換。
	public static String comvetToItemId(String url) {
		// Takes the text after "/item/" and drops the final character, so "/item/12345/" gives
		// "12345"; the input must end with exactly one extra character such as a slash.
		return url.substring(url.indexOf("/item/") + 6, url.length() - 1);
	}

	// BuyingURLからItemIDにを変換。
	public static String toId(String link) {
		System.out.println(link);
		// Text of 25 characters or fewer is rejected with IllegalArgumentException; longer text
		// keeps what follows "/item/" up to the next slash, e.g. ".../item/12345/x" gives "12345".
		if (link.length() > 25) {
			link = link.substring(link.indexOf("/item/") + 6);
			int end = link.indexOf("/");
			if (end > 0) {
				link = link.substring(0, end);
			} else {
				// Reached when no slash remains or the text starts with one; every slash is
				// removed and the rest kept whole.
				link = link.substring(0, link.length()).replaceAll("/", "");
			}
		} else {
			System.out.println(link);
			throw new IllegalArgumentException("No item id:" + link);
		}

		return link;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public List<String> getAmount() {
		return amount;
	}

	/**
	 * Full-width digits become ASCII first; for null or blank text the default is appended to the
	 * current list rather than replacing it.
	 */
	public void setAmount(String amount) {
		amount = toSmallNumber(amount);
		if (amount != null) {
			amount = amount.trim();
		}
		// 空の場合は既定値2を入れる

		if (amount == null || amount.equals("")) {
			this.amount.add("2");
		} else {
			// 一つの場合は na + 数字の場合があるため、数字を抜き出す。

			List<String> array = Arrays.asList(amount.replace("、", ",").split("\n"));
			if (hasAmount(array.get(0))) {
				String num = String.valueOf(toIntPric(array.get(0)));
				array.set(0, num);
				this.amount = array;
			} else {
				this.amount.add("2");
				this.amount.addAll(array);
			}
		}

	}

	private boolean hasAmount(String text) {
		// True when the text has no comma, i.e. it is taken as a single quantity.
		if (text.indexOf(",") == -1) {
			return true;
		}

		return false;
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	public static String toSmallNumber(String str) {
		String result = null;
		if (str != null) {
			StringBuilder sb = new StringBuilder(str);

			for (int i = 0; i < sb.length(); i++) {
				int c = sb.charAt(i);
				if (c >= '０' && c <= '９') {
					// The subtraction moves each full-width digit to its ASCII digit, so "１２"
					// becomes "12"; other characters are left as they are, and null input returns
					// null.
					sb.setCharAt(i, (char) (c - 65248));
				}
			}
			result = sb.toString();
			return result;
		} else {
			return result;
		}

	}

	public Theme getTheme() {
		return theme;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Season getSeason() {
		return season;
	}

	public void setSeason(Season season) {
		this.season = season;
	}

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	// ItemIDからURLを生成する。
	public static String comvertToUrl(String itemId) {
		return "http://www.almevan.com/item/" + itemId + "/";
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		// Trims the value, so model must not be null.
		this.model = model.trim();
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public Shipping getShipping() {
		return shipping;
	}

	public void setShipping(Shipping ship) {
		this.shipping = ship;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public ColorSize getColor() {
		return colorSize;
	}

	public void setColor(ColorSize color) {
		this.colorSize = color;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getBuying() {
		return buying;
	}

	public void setBuying(String buying) {
		// Full-width commas are made ASCII before trimming; buying must not be null.
		this.buying = buying.replace("，", ",").trim();
	}

	public Brand getBrand() {
		return brand;
	}

	public void setBrand(Brand brand) {
		this.brand = brand;
	}

	public Title getTitle() {
		return title;
	}

	public void setTitle(Title title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "Item [color=" + colorSize + ", brand=" + brand + ", category=" + category + ", comment=" + comment
				+ ", date=" + date + ", shipping=" + shipping + ", tag=" + tag + ", theme=" + theme + ", deadline="
				+ deadline + ", country=" + importFrom + ", model=" + model + ", season=" + season + ", ammount="
				+ amount + ", price=" + price + ", link=" + link + ", itemId=" + itemId + ", buying=" + buying
				+ ", title=" + title + "]";
	}

	/**
	 * Appends the main fields in a fixed order, each followed by "@", including a trailing one;
	 * null strings appear as "null", and importFrom and shipFrom must not be null.
	 */
	public String toString2() {
		StringBuffer buff = new StringBuffer();
		buff.append(itemId).append("@");
		buff.append(title.getName()).append("@");
		buff.append(brand.getName()).append("@");
		buff.append(model).append("@");
		buff.append(category.getBig()).append("@");
		buff.append(category.getMiddle()).append("@");
		buff.append(category.getSmall()).append("@");
		buff.append(brand.getEnName()).append("@");
		buff.append(comment.getBrandText()).append("@");
		buff.append(comment.getFooter()).append("@");
		buff.append(comment.getHeader()).append("@");
		buff.append(comment.getText()).append("@");
		buff.append(colorSize.getColorHeader()).append("@");
		buff.append(colorSize.getColorFooter()).append("@");
		buff.append(colorSize.getColorDesc()).append("@");
		buff.append(date.getDeadline()).append("@");
		buff.append(buying).append("@");
		buff.append(importFrom.toString()).append("@");
		buff.append(shipFrom.toString()).append("@");
		buff.append(colorSize.getSizePattern()).append("@");
		buff.append(colorSize.getColorList().toString()).append("@");
		buff.append(colorSize.getSizeList().toString()).append("@");
		buff.append(season.getTerm()).append("@");
		buff.append(tag.getTags()).append("@");
		buff.append(theme.getName()).append("@");
		buff.append(price.getPriceA()).append("@");
		buff.append(price.getReferencePriceA()).append("@");
		buff.append(shipping.getShippingNames()).append("@");
		return buff.toString();
	}

	/**
	 * Returns the raw int status despite the "is" prefix; it starts at 0.
	 */
	public int isStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Shipping2> getShippingList() {
		return shippingList;
	}

	public void setShippingList(List<Shipping2> shippingList) {
		this.shippingList = shippingList;
	}

	public String getTariff() {
		return tariff;
	}

	public void setTariff(String tariff) {
		this.tariff = tariff;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public List<String> getStylesNo() {
		return stylesNo;
	}

	public void setStylesNo(String stylesNo) {
		// Null or empty text sets the list to null rather than to an empty list; otherwise each
		// line becomes one entry in a new mutable list.
		if (stylesNo == null || stylesNo.length() == 0) {
			this.stylesNo = null;
		} else {
			this.stylesNo = new ArrayList<>(Arrays.asList(stylesNo.split("\n")));
		}
	}

	public static ArrayList<Item> toItems(QueryResult queryResult) {
		ArrayList<Item> items = new ArrayList<>();
		JSONArray array = queryResult.getDataArray();
		for (Object obj : array) {
			Item item = new Item();
			JSONObject jsonObject = (JSONObject) obj;
			// Each row must contain both keys, since JSONObject.get throws for a missing key; a
			// JSON null leaves that field unset instead.
			if (jsonObject.get("itemId") != JSONObject.NULL) {
				item.setItemId(jsonObject.getString("itemId"));
			}
			if (jsonObject.get("buyingUrl") != JSONObject.NULL) {
				item.setBuying(jsonObject.getString("buyingUrl"));
			}
			items.add(item);
		}
		return items;
	}

	public Boolean getWriteBuying() {
		return writeBuying;
	}

	public void setWriteBuying(String writeBuying) {
		// Only "OFF" in any letter case gives false; every other value, even an empty one, gives
		// true, and null is not accepted.
		if (writeBuying.toUpperCase().equals("OFF"))	this.writeBuying = false;
		else this.writeBuying = true;
	}
}
