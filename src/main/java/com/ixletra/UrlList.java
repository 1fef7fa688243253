/*
 * Builds Item lists from URLs and thins them to one item per domain. An instance keeps a list of
 * domains already seen, seeded with two hard-coded domains so that URLs on them are never
 * selected. isNewDomain both checks and records a domain, so calls on one instance report each
 * domain as new at most once. getDomain turns a URL into the bare host used as that key, and the
 * static helpers supply fixed test URLs and an empty out-of-stock list.
 */
package com.ixletra;

import com.almevan.newDisplayTool.Item;

import java.util.ArrayList;

public class UrlList {

	/**
	 * Grows with every new domain passed to isNewDomain and is never cleared, so it spans all
	 * selectItemEachDomain calls on this instance.
	 */
	private ArrayList<String> domains;
	
	public UrlList() {
		domains = getBlackListDomans();
	}

	public static ArrayList<String> getBlackListDomans() {
		// A fresh list on each call, so instances don't share their seen-domain lists.
		ArrayList<String> domains = new ArrayList<String>();
		domains.add("endclothing.com");
		domains.add("eastbay.com");
		return domains;
	}
	
	public static ArrayList<Item> toItems(ArrayList<String> urls){
		ArrayList<Item> items = new ArrayList<Item>();
		for(String url : urls) {
			Item item = new Item();
			// Every item gets the same fixed id and one URL as its buying value.
			// StockScan.readItems splits buying on commas, so a URL containing commas is read as
			// several.
			item.setItemId("1234");
			item.setBuying(url);
			items.add(item);
		}
		return items;
	}

	public boolean isNewDomain(String domain) {
        // Matching uses equals, so it is exact and case-sensitive; a null domain is stored and
        // matched like any other value.
        int index = domains.indexOf(domain);
        if (index == -1) {
            domains.add(domain);
            return true;
        }
        return false;
	}

	public static String getDomain(String url) {
		// the host is the third part of "scheme://host/..."
		if (url == null || url.split("/").length < 3) {
			return null;
		}
        String domain = url.split("/")[2].replace("www.", "");
        return domain;
		
	}
	
	public ArrayList<Item> selectItemEachDomain(ArrayList<Item> items){
		
		ArrayList<Item> selectedItems = new ArrayList<Item>();
		for(Item item : items) {
	        String domain = getDomain(item.getBuying());
			// Items on the seeded domains, or on a domain already kept, are dropped, so the result
			// keeps the first item per domain in input order. getBuying is passed whole, so with
			// comma-separated URLs only the first URL's host counts.
			if (!isNewDomain(domain)) {
				continue;
			}
			selectedItems.add(item);
		}
		
		return selectedItems;
	}

	public static ArrayList<String> getTestPages(){
		ArrayList<String> urls = new ArrayList<String>();

		// Hard-coded product pages, all on one host, with repeats and both http and https. Since
		// getDomain drops the scheme, selectItemEachDomain would keep only the first of them.
		urls.add("https://www.yoox.com/jp/12806980QO/item#dept=salewomen&sts=sr_salewomen80&cod10=12806980QO&sizeId=-1");
		urls.add("https://www.yoox.com/jp/13670879ML/item#dept=salewomen&sts=sr_salewomen80&cod10=13670879ML&sizeId=-1");
		urls.add("https://www.yoox.com/jp/11793689RR/item#dept=salewomen&sts=sr_salewomen80&cod10=11793689RR&sizeId=-1");
		urls.add("https://www.yoox.com/jp/45644850DR/item#dept=salewomen&sts=sr_salewomen80&cod10=45644850DR&sizeId=1");
		urls.add("https://www.yoox.com/jp/16127081WD/item#dept=salewomen&sts=sr_salewomen80&cod10=16127081WD&sizeId=-1");
		urls.add("https://www.yoox.com/jp/17130757ED/item#dept=salewomen&sts=sr_salewomen80&cod10=17130757ED&sizeId=-1");
		urls.add("https://www.yoox.com/jp/50263970XR/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50263970XR&sizeId=1");
		
		urls.add("https://www.yoox.com/jp/10128335UU/item#dept=clothingwomenna&sts=sr_clothingwomenna80");
		urls.add("https://www.yoox.com/jp/13997833NW/item#dept=clothingwomenna&sts=sr_clothingwomenna80");
		urls.add("https://www.yoox.com/jp/10128366XR/item#dept=clothingwomenna&sts=sr_clothingwomenna80");
		urls.add("https://www.yoox.com/jp/30016866EU/item#dept=clothingwomenna&sts=sr_clothingwomenna80");
		urls.add("https://www.yoox.com/jp/10125233XU/item#dept=clothingwomenna&sts=sr_clothingwomenna80");
		urls.add("https://www.yoox.com/jp/14254544VG/item#dept=clothingwomenna&sts=sr_clothingwomenna80");
		urls.add("https://www.yoox.com/jp/15301638FX/item#dept=clothingwomenna&sts=sr_clothingwomenna80");
		urls.add("https://www.yoox.com/jp/30023786AA/item#dept=clothingwomenna&sts=sr_clothingwomenna80");
		urls.add("https://www.yoox.com/jp/15296394PW/item#dept=clothingwomenna&sts=sr_clothingwomenna80");
		urls.add("https://www.yoox.com/jp/15299201AB/item#dept=clothingwomenna&sts=sr_clothingwomenna80");

		urls.add("https://www.yoox.com/jp/12806980QO/item#dept=salewomen&sts=sr_salewomen80&cod10=12806980QO&sizeId=-1");
		urls.add("https://www.yoox.com/jp/13670879ML/item#dept=salewomen&sts=sr_salewomen80&cod10=13670879ML&sizeId=-1");
		urls.add("https://www.yoox.com/jp/11793689RR/item#dept=salewomen&sts=sr_salewomen80&cod10=11793689RR&sizeId=-1");
		urls.add("https://www.yoox.com/jp/45644850DR/item#dept=salewomen&sts=sr_salewomen80&cod10=45644850DR&sizeId=1");
		urls.add("https://www.yoox.com/jp/16127081WD/item#dept=salewomen&sts=sr_salewomen80&cod10=16127081WD&sizeId=-1");
		urls.add("https://www.yoox.com/jp/17130757ED/item#dept=salewomen&sts=sr_salewomen80&cod10=17130757ED&sizeId=-1");
		urls.add("https://www.yoox.com/jp/50263970XR/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50263970XR&sizeId=1");
		
		urls.add("https://www.yoox.com/jp/50263970XR/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50263970XR&sizeId=1");
		urls.add("https://www.yoox.com/jp/13506274DV/item#dept=clothingmen&sts=sr_clothingmen80&cod10=13506274DV&sizeId=-1");
		
		urls.add("http://www.yoox.com/jp/44962268BU/item#dept=men&sts=sr_men80&cod10=44962268BU&sizeId=");
		urls.add("http://www.yoox.com/jp/44962266IX/item#dept=men&sts=sr_men80&cod10=44962266IX&sizeId=9");
		urls.add("http://www.yoox.com/jp/44962268BU/item#dept=men&sts=sr_men80&cod10=44962268BU&sizeId=");
		urls.add("http://www.yoox.com/jp/44962266IX/item#dept=men&sts=sr_men80&cod10=44962266IX&sizeId=9");
		
        urls.add("https://www.yoox.com/jp/50300415KX/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50300415KX&sizeId=1");
        urls.add("https://www.yoox.com/jp/50300843DR/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50300843DR&sizeId=1");
        urls.add("https://www.yoox.com/jp/50295572UT/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50295572UT&sizeId=1");
        urls.add("https://www.yoox.com/jp/50300426JD/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50300426JD&sizeId=1");
        urls.add("https://www.yoox.com/jp/50263970XR/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50263970XR&sizeId=1");
        urls.add("https://www.yoox.com/jp/46777784VM/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=46777784VM&sizeId=1");
        urls.add("https://www.yoox.com/jp/50263094LB/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50263094LB&sizeId=1");
        urls.add("https://www.yoox.com/jp/50259190XL/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50259190XL&sizeId=1");
        urls.add("https://www.yoox.com/jp/50255620QH/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50255620QH&sizeId=1");
        urls.add("https://www.yoox.com/jp/50254832VN/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50254832VN&sizeId=1");
        urls.add("https://www.yoox.com/jp/50277391KT/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50277391KT&sizeId=1");
        urls.add("https://www.yoox.com/jp/50271813GL/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50271813GL&sizeId=1");
        urls.add("https://www.yoox.com/jp/50274014JL/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50274014JL&sizeId=1");
		return urls;
	}
	
	public static ArrayList<String> getOutOfStocks(){
        // A new empty list on each call.
        ArrayList<String> urls = new ArrayList<>();
        return urls;
    }
}
