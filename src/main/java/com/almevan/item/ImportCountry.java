/*
 * Maps a Japanese place name, which may be a city or a country, to a region and country pair
 * stored on the object. selectImportCountry writes area and country through the setters and
 * returns at once. The local field has its own getter and setter, and selectImportCountry never
 * touches it, so it keeps whatever setLocal last stored. All three fields start as null until set.
 */
package com.almevan.item;

public class ImportCountry {

	public static void main(String[] args) {

	}

	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getLocal() {
		return local;
	}
	public void setLocal(String local) {
		this.local = local;
	}
	/**
	 * These start null, so the getters return null before any setter or selectImportCountry call.
	 */
	private String area = null;
	private String country = null;
	private String local = null;

	/**
	 * set area and country for buying place
	 */
	public void selectImportCountry(String buyingPlace){
		// Matching is exact String equality on the whole input, so a name with extra spaces or
		// another spelling falls through to the default. A null buyingPlace makes the switch throw
		// NullPointerException. Each case sets area, then country, then returns, so a later call
		// simply overwrites the earlier pair.
		switch (buyingPlace) {
		//オセアニア
		case "ゴールドコースト":		setArea("オセアニア");	setCountry("オーストラリア");return;
		case "オーストラリア":		setArea("オセアニア");	setCountry("オーストラリア");return;
		case "シドニー":				setArea("オセアニア");	setCountry("オーストラリア");return;
		case "ケアンズ":				setArea("オセアニア");	setCountry("オーストラリア");return;
		case "ニュージーランド":		setArea("オセアニア");	setCountry("ニュージーランド");return;
		//北米
		case "カナダ":				setArea("北米");	setCountry("カナダ");return;
		case "バンクーバー":			setArea("北米");	setCountry("カナダ");return;
		case "ロサンゼルス":			setArea("北米");	setCountry("アメリカ合衆国");return;
		case "アメリカ合衆国":		setArea("北米");	setCountry("アメリカ合衆国");return;
		case "グアム":				setArea("北米");	setCountry("アメリカ合衆国");return;
		case "サイパン":				setArea("北米");	setCountry("アメリカ合衆国");return;
		case "ニューヨーク":			setArea("北米");	setCountry("アメリカ合衆国");return;
		case "シカゴ"	:				setArea("北米");	setCountry("アメリカ合衆国");return;
		case "ハワイ":				setArea("北米");	setCountry("アメリカ合衆国");return;
		case "マイアミ":				setArea("北米");	setCountry("アメリカ合衆国");return;
		case "ワシントンD.C.":		setArea("北米");	setCountry("アメリカ合衆国");return;
		case "デトロイト":			setArea("北米");	setCountry("アメリカ合衆国");return;
		case "ラスベガス":			setArea("北米");	setCountry("アメリカ合衆国");return;
		case "ボストン":				setArea("北米");	setCountry("アメリカ合衆国");return;
		case "シアトル":				setArea("北米");	setCountry("アメリカ合衆国");return;
		case "サンフランシスコ":		setArea("北米");	setCountry("アメリカ合衆国");return;
		//中南米
		case "メキシコ":				setArea("中南米");	setCountry("メキシコ");return;
		case "ブラジル":				setArea("中南米");	setCountry("ブラジル");return;
		//中近東
		case "トルコ":				setArea("中近東");	setCountry("トルコ");return;
		case "モロッコ":				setArea("中近東");	setCountry("モロッコ");return;
		//アジア
		case "上海":					setArea("アジア");	setCountry("中国");return;
		case "中国":					setArea("アジア");	setCountry("中国");return;
		case "北京":					setArea("アジア");	setCountry("中国");return;
		case "台湾":					setArea("アジア");	setCountry("台湾");return;
		case "韓国":					setArea("アジア");	setCountry("韓国");return;
		case "香港":					setArea("アジア");	setCountry("香港");return;
		case "インド":				setArea("アジア");	setCountry("インド");return;
		case "シンガポール":			setArea("アジア");	setCountry("シンガポール");return;
		// A city resolves to its country; for example, バリ yields area アジア and country インドネシア.
		case "バリ":					setArea("アジア");	setCountry("インドネシア");return;
		case "インドネシア":			setArea("アジア");	setCountry("インドネシア");return;
		case "ソウル":				setArea("アジア");	setCountry("韓国");return;
		case "バンコク":				setArea("アジア");	setCountry("タイ");return;
		case "タイ":					setArea("アジア");	setCountry("タイ");return;
		case "プーケット":			setArea("アジア");	setCountry("タイ");return;
		case "マレーシア":			setArea("アジア");	setCountry("マレーシア");return;
		case "マカオ":				setArea("アジア");	setCountry("マカオ"); return;
		//ヨーロッパ
		case "ノルウェー":			setArea("ヨーロッパ");	setCountry("ノルウェー");return;
		case "ギリシア":				setArea("ヨーロッパ");	setCountry("ギリシア");return;
		case "アイルランド":			setArea("ヨーロッパ");	setCountry("アイルランド");return;
		case "アイスランド":			setArea("ヨーロッパ");	setCountry("アイスランド");return;
		case "ハンガリー":			setArea("ヨーロッパ");	setCountry("ハンガリー");return;
		case "ドイツ":				setArea("ヨーロッパ");	setCountry("ドイツ");return;
		case "スペイン":				setArea("ヨーロッパ");	setCountry("スペイン");return;
		case "バルセロナ":			setArea("ヨーロッパ");	setCountry("スペイン");return;
		case "マドリード":			setArea("ヨーロッパ");	setCountry("スペイン");return;
		case "スウェーデン":			setArea("ヨーロッパ");	setCountry("スウェーデン");return;
		case "チェコ":				setArea("ヨーロッパ");	setCountry("チェコ");return;
		case "ロンドン": 			setArea("ヨーロッパ");	setCountry("イギリス");return;
		case "イギリス":				setArea("ヨーロッパ");	setCountry("イギリス");return;
		case "ミラノ":				setArea("ヨーロッパ");	setCountry("イタリア");return;
		case "イタリア":				setArea("ヨーロッパ");	setCountry("イタリア");return;
		case "ヴェネチア":			setArea("ヨーロッパ");	setCountry("イタリア");return;
		case "ローマ":				setArea("ヨーロッパ");	setCountry("イタリア");return;
		case "フィレンツェ":			setArea("ヨーロッパ");	setCountry("イタリア");return;
		case "スイス":				setArea("ヨーロッパ");	setCountry("スイス");return;
		case "デンマーク":			setArea("ヨーロッパ");	setCountry("デンマーク");return;
		case "オーストリア":			setArea("ヨーロッパ");	setCountry("オーストリア");return;
		case "オランダ":				setArea("ヨーロッパ");	setCountry("オランダ");return;


		// Any unlisted name gets area 北米 and country アメリカ合衆国 instead of an error. From the result
		// alone, callers cannot tell an unknown input from a real US place.
		default: 					setArea("北米");	setCountry("アメリカ合衆国");return;
		}
	}
}
