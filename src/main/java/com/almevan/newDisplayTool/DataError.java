/*
 * Pairs a column position with a user-facing message; the no-argument constructor leaves -1 and
 * null.
 */
package com.almevan.newDisplayTool;

/*
 * 出品データのエラーを生成するDataErrorクラス
 */
public class DataError {
	// エラーするカラムの位置
	public int position = -1;

	// ユーザー向けの表示するエラーメッセージ
	public String message = null;

	public DataError(int position, String message) {
		this.position = position;
		this.message = message;
	}

	public DataError() {
	}
}
