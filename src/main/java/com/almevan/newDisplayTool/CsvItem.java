/*
 * Holds one CSV row, mapped by column position into string fields through the orangesignal
 * annotations, plus that row's validation state. Checking code records problems with addError and
 * addWarm. update() then turns the two lists into status, lavel and error, reading them only as
 * they stand at that moment, so call it after all problems are added. toStringArray and
 * getErrorMessage supply the table row and the detailed text shown to the user.
 */
package com.almevan.newDisplayTool;

import com.orangesignal.csv.annotation.CsvColumn;
import com.orangesignal.csv.annotation.CsvEntity;

import java.util.ArrayList;
import java.util.List;

@CsvEntity
public class CsvItem {
	@CsvColumn(position = 0)
	public String folder = null;

	// 商品名
	@CsvColumn(position = 1)
	public String itemName = null;

	// ブランド
	@CsvColumn(position = 2)
	public String brand = null;

	@CsvColumn(position = 3)
	public String model = null;

	// 商品カテゴリー
	@CsvColumn(position = 4)
	public String category = null;

	// コメント
	@CsvColumn(position = 5)
	public String comment = null;

	// サイズコメント
	@CsvColumn(position = 6)
	public String sizeComment = null;

	// 期限
	@CsvColumn(position = 7)
	public String dedline = null;

	// 仕入れ先
	@CsvColumn(position = 8)
	public String url = null;

	// 仕入れ先地域
	@CsvColumn(position = 9)
	public String area = null;

	// ショップ名
	@CsvColumn(position = 10)
	public String shopName = null;

	// 出荷地域
	@CsvColumn(position = 11)
	public String dispatchArea = null;

	// エントリーしてない
	@CsvColumn(position = 12)
	public String writeBuying = null;

	// カラー列
	@CsvColumn(position = 13)
	public String colorLine = null;

	// サイズ列１
	@CsvColumn(position = 14)
	public String sizeLine = null;

	// シーズン
	@CsvColumn(position = 15)
	public String season = null;

	// タグ
	@CsvColumn(position = 16)
	public String tag = null;

	// テーマ
	@CsvColumn(position = 17)
	public String thema = null;

	// 価格
	@CsvColumn(position = 18)
	public String priceA = null;

	// 参考価格
	@CsvColumn(position = 19)
	public String referencePrice = null;

	// 配送方法
	@CsvColumn(position = 20)
	public String shippingMethod = null;

	// 数量
	@CsvColumn(position = 21)
	public String ammount = null;

	@CsvColumn(position = 22)
	public String stylesNo = null;

	@CsvColumn(position = 23)
	public String tariff = null;

	@CsvColumn(position = 24)
	public String memo = null;

	/**
	 * Has no CsvColumn annotation, so CSV reading leaves it at "" and other code must fill it.
	 */
	public String priceUsd = "";

	/**
	 * Stays 0 unless update() finds errors; nothing here resets it afterwards.
	 */
	public int status = 0;

	public String lavel = "";

	public String error = "";

	// 表示用レコードを取得する
	public Object[] toStringArray() {
		// Element 0 is the item itself, then lavel and error, then the 25 CSV columns in position
		// order, 28 elements in all. Display columns must keep this order.
		return new Object[] { this, lavel, error, folder, itemName, brand, model, category, comment, sizeComment,
				dedline, url, area, shopName, dispatchArea, writeBuying, colorLine, sizeLine, season, tag, thema,
				priceA, referencePrice, shippingMethod, ammount, stylesNo, tariff, memo };

	}

	// エラー出力クラス公開受け皿
	public List<DataError> dataWarmList = new ArrayList<>();
	public List<DataError> dataErrorList = new ArrayList<>();

	// エラーを登録する
	public void addError(int position, String message) {
		dataErrorList.add(new DataError(position, message));
	}

	// 警告を登録する
	public void addWarm(int position, String message) {
		dataWarmList.add(new DataError(position, message));
	}

	// エラーメッセージを取得する（表示用）
	public String getErrorMessage() {
		String msg = "";

		// The error header appears only when errors exist, so a clean item yields an empty string.
		if (dataErrorList.size() > 0) {
			msg += "====================================================================================\n";
			msg += String.format("【エラー】出品データに無効なデータが含まれています。この商品は下書き、出品ができません。エラー内容を確認して修正してください。\n");
		}
		int no = 1;
		for (DataError dataError : dataErrorList) {
			msg += "---------------------------------------------------------------------------------------------------------------------------------------------------\n";
			msg += String.format("[%d]. %s", no++, dataError.message) + "\n";
		}

		if (dataWarmList.size() > 0) {
			msg += "====================================================================================\n";
			msg += String.format("【警告】\n", dataWarmList.size());
		}

		// Warning numbering restarts, so 2 errors and 1 warning print [1], [2], then [1].
		no = 1;
		for (DataError dataError : dataWarmList) {
			msg += "---------------------------------------------------------------------------------------------------------------------------------------------------\n";
			msg += String.format("[%d]. %s", no++, dataError.message) + "\n";
		}

		return msg;
	}

	// 有効フラグを保持
	public void update() {
		
		// Warnings alone never make an item invalid.
		if(dataErrorList.size() > 0) {
			status = SalePage.INVALID;
			lavel = "無効";
		}

		if (dataErrorList.size() > 0 || dataWarmList.size() > 0) {
			// For example, 2 errors and 1 warning give "エラー(2), 警告(1)". With no entries, error
			// keeps its previous value.
			error = String.format("エラー(%d), 警告(%d)", dataErrorList.size(), dataWarmList.size());
		}
	}
}
