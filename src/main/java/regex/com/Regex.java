/*
 * Extracts the login cookie value from pasted text.
 */
package regex.com;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {

	/**
	 * Captures everything after the equals sign up to a semicolon or whitespace, e.g. "a=1;
	 * _GEWZxdbe2H2bte4N=xyz; b=2" gives xyz.
	 */
	private static final Pattern LOGIN_KEY = Pattern.compile("_GEWZxdbe2H2bte4N=([^;\\s]+)");

	/**
	 * 保存されたアクセスコードからログイン用Cookie(_GEWZxdbe2H2bte4N)の値を取り出す.
	 * Cookie文字列を貼り付けた場合はその値を、値だけの場合はそのまま戻す。
	 */
	public static String toLoginKey(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = LOGIN_KEY.matcher(text);
		if (m.find()) {
			return m.group(1);
		}
		return text.trim();
	}
}
