/*
 * Builds MySQL statements with String.format and runs each one through a new DBProxy, using select
 * for reads and update for writes. Text arguments pass through SQLEscape, which doubles single
 * quotes and backslashes, while numbers are inserted with %d or concatenated directly. ItemInfo
 * rows are keyed by the SHA-256 hex of the trimmed URL, so insertItemInfo and selectItemInfo agree
 * on lookups. Item and LastItem release times are written as now() plus 9 hours, and the Item
 * range queries add or subtract the same 9 hours. Helpers that return plain values read the first
 * row of the returned array.
 */
package net.melvetec.db;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;

public class Dao {


    /**
     * itemInfoテーブルに情報を追加します.
     *
     * @param url 商品url
     * @param label ラベル
     * @param text 本文
     * @return
     */
    public static QueryResult insertItemInfo(String url, String label, String text) {
        DBProxy proxy = new DBProxy();
        String sql = "insert into ItemInfo (`hash`,`label`,`datetime`,`text`,`url`)value('%s','%s',now(),'%s','%s')";
        // The hash is escaped like every other text argument even though it contains only hex
        // digits.
        sql = String.format(sql, SQLEscape(toHash256(url)), SQLEscape(label), SQLEscape(text), SQLEscape(url));
        System.out.println("insert ItemInfo:" + url);

        return proxy.update(sql);
    }

    /**
     * itemInfoテーブルへクエリを発行して、本文が存在していた場合は取得します.
     *
     * @param url 商品url
     * @param label ラベル
     * @param hour 何時間前までのを取得するか
     * @return
     */
    public static QueryResult selectItemInfo(String url, String label, int hour) {
        DBProxy proxy = new DBProxy();
        // Hashing the trimmed URL, exactly as the insert does, means URLs that differ only in
        // surrounding whitespace find the same row.
        String hash = toHash256(url);
        // Returns the earliest row newer than now minus hour hours; for example, hour=24 picks the
        // oldest matching entry from the last day.
        String sql = "select * from ItemInfo where `hash`='%s' and `label` = '%s' and `datetime` > now() - interval %d hour order by datetime ASC limit 1";
        sql = String.format(sql, SQLEscape(hash), SQLEscape(label), hour);

        return proxy.select(sql);
    }

    /**
     * SHA-256でハッシュ化します.
     *
     * @param text ハッシュ化対象文字列
     * @return SHA-256でハッシュ化したhex
     */
    public static String toHash256(String text) {
        // trim runs before hashing, and a null text throws NullPointerException.
        return DigestUtils.sha256Hex(text.trim());

    }

    // ---------------------------------------------
    // ユーザ関連
    // ---------------------------------------------

    /**
     * メールアドレスに一致するユーザを返します.
     * @param mail
     * @return
     */
    public static QueryResult selectUserByMail(String mail) {
        DBProxy proxy = new DBProxy();
        String sql = String.format("select * from User where mail ='%s'", SQLEscape(mail));
        return proxy.select(sql);
    }

    /**
     * メールアドレスが90日以内に登録されたかを返します.
     *
     * @return 戻り値がTrueなら90日以内に登録されたとみなす.
     */
    public static boolean within90days(String mail) {
        DBProxy proxy = new DBProxy();
        // Counts users with this mail whose makeDate falls after now minus 90 days.
        String sql = String.format("select count(*) as con from User where mail ='%s'  and `makeDate` > (now()-Interval 90 DAY)", SQLEscape(mail));
        QueryResult result = proxy.select(sql);
        // The count is expected as a JSON string; if the select failed, dataArray is null and this
        // line throws NullPointerException.
        int con = Integer.parseInt((String) result.getDataArray().getJSONObject(0).get("con"));
        // Any count above zero yields true.
        if (con == 0)
            return false;
        else return true;
    }

    /**
     * userIdのユーザが出品したアイテムのうち、end日前からstart日前までに出品されたものを取得する.
     */
    public static QueryResult selectItemRange(String userId, int start, int end) {
        DBProxy proxy = new DBProxy();
        // start and end are day offsets, and release must lie between now minus end days and now
        // minus start days, both shifted by 9 hours. For example, start=0 and end=7 covers the
        // last week, and no row matches unless end is greater than start.
        String sql = String.format("select * from Item where userId ='%s' " +
                "and `release`< (now()-Interval %d DAY +Interval 9 HOUR) and `release` > (now()-Interval %d DAY +Interval 9 HOUR)", SQLEscape(userId), start, end);
        return proxy.select(sql);
    }

    /**
     * 直近30日以内に登録されたアイテムをランダムにlimit件取得する.
     */
    public static QueryResult selectItemLimit(int limit) {
        DBProxy proxy = new DBProxy();
        // Unlike the range queries, the 30-day window compares release with now() without the
        // 9-hour shift.
        String sql = String.format("select * from Item where `release` > now() - interval 30 day order by rand() limit %d", limit);
        return proxy.select(sql);
    }

    /**
     * ドメインに一致するサイトデータを取得する.
     */
    public static QueryResult retrieveSiteData(String domain) {
        DBProxy proxy = new DBProxy();
        String sql = String.format("select * from SiteData where domain = '%s'", SQLEscape(domain));

        return proxy.select(sql);
    }

    public static QueryResult selectOutOfStockItem(int limit) {
        DBProxy proxy = new DBProxy();
        // Selects ItemInfo rows whose text is exactly 'out of stock', aliasing url as buyingUrl
        // and returning a constant 1 as itemId.
        String sql = String.format("select 1 as itemId ,url as buyingUrl from ItemInfo where `text` = 'out of stock' order by rand() limit %d", limit);
        return proxy.select(sql);
    }

    public static QueryResult selectBuyingUrl(String itemId) {
        DBProxy proxy = new DBProxy();
        String sql = String.format("select buyingUrl from Item where itemId ='%s'", SQLEscape(itemId));
        return proxy.select(sql);
    }

    /**
     * Downloadからランダムに200件取り出す.
     */

    public static QueryResult selectTargetItems(String email) {
        DBProxy proxy = new DBProxy();
        // Returns at most 200 rows in random order, so repeated calls can return different
        // subsets.
        String sql = String.format("select * from Download where mail ='%s' ORDER BY RAND() limit 200", SQLEscape(email));
        return proxy.select(sql);
    }

    /**
     * selectTargetItemsで取得したアイテムをDownloadから削除する.
     */
    public static QueryResult deleteTargetItem(String email, String itemId) {
        DBProxy proxy = new DBProxy();
        // The itemId argument is matched against downloadId, and the statement goes through
        // select, so the result carries only status and messages.
        String sql = String.format("delete from Download where mail ='%s' and downloadId ='%s'", SQLEscape(email), SQLEscape(itemId));
        return proxy.select(sql);
    }

    /**
     * メールアドレスとNameに一致するユーザのコメントを返します.
     */
    public static String loadComment(String email, String name) {
        DBProxy proxy = new DBProxy();
        String sql = String.format("select * from Comment where email ='%s' and name ='%s'", SQLEscape(email), SQLEscape(name));

        // getDataArray is null when the select failed; the check below handles that case.
        JSONArray data = proxy.select(sql).getDataArray();

        if (data == null || data.length() == 0) {
            // An empty string stands for both no matching comment and a failed query.
            return "";
        }

        // getString throws if the first row has no non-null comment column.
        String comment = data.getJSONObject(0).getString("comment");
        return comment;

    }

    /**
     * メールアドレスに該当レコードのuserIdを一致させる.
     *
     * @param userId 更新したいユーザID
     * @param mail   更新ユーザのメールアドレス
     * @return
     */
    public static QueryResult updateUserIdByMail(String userId, String mail) {
        DBProxy proxy = new DBProxy();
        // A null userId formats as the bare word null, which sets the column to SQL NULL;
        // otherwise the value is quoted. The update applies to every row with this mail.
        String sql = String.format("update User SET userId = %s  WHERE mail = '%s';", userId == null ? null : "'" + SQLEscape(userId) + "'", SQLEscape(mail));
        return proxy.update(sql);
    }

    /**
     * userIdに一致するユーザの販売カウントと依頼カウントを更新する.
     *
     * @param userId  更新したいユーザID
     * @param sale    販売カウント
     * @param request 依頼カウント
     * @return
     */
    public static QueryResult updateUserDisplayCount(String userId, int sale, int request) {
        DBProxy proxy = new DBProxy();
        String sql = String.format("update User SET sale = %d, request = %d WHERE userId = '%s';", sale, request, SQLEscape(userId));
        return proxy.update(sql);
    }

    /**
     *
     * 売上ログに登録します.
     *
     * @param userId ユーザID
     * @param orderId オーダーID
     * @param itemId アイテムID
     * @param date セール日付
     * @return queryResult
     */
    public static QueryResult insertSalesLog(String userId, String orderId, String itemId, String date) {
        DBProxy proxy = new DBProxy();

        // Slashes become dashes, so a date written as year/month/day reaches MySQL dash-separated;
        // a null date throws NullPointerException.
        date = date.replace("/","-");

        String sql = String.format("insert into Sales (userId,orderId,itemId,saleDate) values ('%s','%s','%s', '%s')", SQLEscape(userId), SQLEscape(orderId), SQLEscape(itemId), SQLEscape(date));

        return proxy.update(sql);
    }

    /**
     * sales テーブルからorderIdを照合する.
     * @param orderId
     * @return
     */
    public static boolean hasOrderId(String orderId){
        DBProxy proxy = new DBProxy();
        String sql = String.format("select count(*) as con from Sales where orderId = '%s'", SQLEscape(orderId));
        QueryResult result = proxy.select(sql);

        // getInt accepts the count as either a JSON number or a numeric string.
        int con = result.getDataArray().getJSONObject(0).getInt("con");

        if(con == 0){
            return false;
        }else {
            return true;
        }

    }




    // ---------------------------------------------
    // アイテム関連
    // ---------------------------------------------

    /**
     * Itemテーブルにアイテム登録する.
     *
     * @param newItemId アイテムID
     * @param userId    userID
     * @param buyingUrl ユーザが商品購入のために使用する商品のurl
     * @return QueryResult
     */
    public static QueryResult insertItem(String newItemId, String userId, String buyingUrl) {
        DBProxy proxy = new DBProxy();
        // A null userId becomes SQL NULL; release is set to now() plus 9 hours, which the Item
        // range queries offset.
        String sql = String.format("insert into Item (itemId, userId, Item.release, buyingUrl) value ('%s', %s, now() + interval 9 hour, '%s')", SQLEscape(newItemId), userId == null ? null : "'" + SQLEscape(userId) + "'", SQLEscape(buyingUrl));

        return proxy.update(sql);
    }


    // ---------------------------------------------
    // ログ関連
    // ---------------------------------------------
    public static QueryResult insertStartLog(String userId, String tool, String version) {
        DBProxy proxy = new DBProxy();
        // startAt is taken from the database clock, not the caller's.
        String sql = String.format("insert into`StartLog` (`startAt`,`userId`,`tool`,`version`) value (now(),'%s','%s','%s')", SQLEscape(userId), SQLEscape(tool), SQLEscape(version));
        return proxy.update(sql);
    }

    /**
     * lastItemの挿入ログ.
     */
    public static QueryResult insertLastItem(String userId, String text) {
        DBProxy proxy = new DBProxy();
        // The text argument is stored in the buyingUrl column; start is set to now() and release
        // to now() plus 9 hours.
        String sql = String.format("insert into LastItem (start, userId, LastItem.release, buyingUrl) value (now(), '%s', now() + interval 9 hour, '%s')", SQLEscape(userId), SQLEscape(text));

        return proxy.update(sql);
    }

    /**
     * 直近のアイテム登録数を返す.
     *
     * @param userId ユーザID
     * @param days   何日前からか
     * @return
     */
    public static QueryResult countRecentItems(String userId, int days) {
        DBProxy proxy = new DBProxy();

        // 日数を時間に直し、9時間の時差分を差し引く
        Integer fixLag = 24 * days;
        // For example, days=7 gives 168-9=159 hours; because release was stored as insert time
        // plus 9 hours, the check matches items inserted within the last 168 hours.
        fixLag = fixLag - 9;
        String sql = String.format(
                "select count(*) as con from Item " +
                        " where userId = '%s' and  `release`> ( now() - Interval " + fixLag + " HOUR) "
                , SQLEscape(userId));
        return proxy.select(sql);
    }


    /**
     * 期間内にuserIdが指定したurlで始まる購入urlで出品したアイテム件数をカウントします.
     *
     * @param userId    ユーザID
     * @param dateRange 何日前からか
     * @param buyingUrl 購入urlの前方一致に使う文字列
     * @return itemCount
     */
    public static int countItemInDateRange(String userId, int dateRange, String buyingUrl) {
        DBProxy proxy = new DBProxy();

        // %% emits a literal % for the prefix match; escaping does not touch % or _, so inside
        // buyingUrl they still act as LIKE wildcards.
        String sql = String.format(
                "select * from Item where userId='%s' and buyingUrl like '%s%%' and `release`> (now()-Interval %d DAY +Interval 9 HOUR)",
                SQLEscape(userId), SQLEscape(buyingUrl), dateRange);
        System.out.println(sql);
        QueryResult result = proxy.select(sql);

        // Every matching row is fetched only to be counted; a failed query returns 0, the same as
        // no matches.
        if (result.isStatus() && result.getDataArray() != null) {
            return result.getDataArray().length();
        } else {
            return 0;
        }
    }

    /**
     * SQLエスケープします.
     *
     * @param input 対象文字列
     * @return
     */
    public static String SQLEscape(String input) {
        // Null becomes an empty string, so a '%s' placeholder yields ''.
        if (input == null) {
            return "";
        }

        // Quotes are doubled, then backslashes; for example, O'Neil becomes O''Neil. Neither
        // replacement contains the other pattern, so the order does not change the result.
        input = substitute(input, "'", "''");
        input = substitute(input, "\\", "\\\\");

        return input;
    }

    /**
     * 文字列を指定された文字列に置換します.
     *
     * @param input
     * @param pattern
     * @param replacement
     * @return
     */
    public static String substitute(String input, String pattern, String replacement) {
        // Replaces the first match, then recurses on the rest, so inserted replacements are never
        // rescanned. Recursion depth grows with the match count, and pattern must be non-empty for
        // the recursion to make progress.
        int index = input.indexOf(pattern);

        if (index == -1) {
            return input;
        }

        StringBuffer s = new StringBuffer();
        s.append(input.substring(0, index) + replacement);
        // When the match ends the string, there is no remainder to process.
        if (index + pattern.length() < input.length()) {
            String rest = input.substring(index + pattern.length(), input.length());
            s.append(substitute(rest, pattern, replacement));
        }

        return s.toString();
    }

    /**
     * 英語の色名から日本語に変換する
     *
     * @param englishColorName
     * @return
     */
    public static String selectJpColorByUsColor(String englishColorName) {
        DBProxy proxy = new DBProxy();
        String sql = String.format("select * from Color where en ='%s'", SQLEscape(englishColorName));
        System.out.println("selectJpColorByUsColor:" + sql);

        // If the select failed, this array is null and length() throws inside the try, so the
        // fallback label is returned.
        JSONArray jsonArray = proxy.select(sql).getDataArray();
        try {
            // When the Color table has no row for this English name, the fixed fallback label is
            // returned.
            if (jsonArray.length() == 0)
                return "マルチカラー";

            return jsonArray.getJSONObject(0).getString("jp");
        } catch (Exception e) {
            System.err.println("englishColorName:" + englishColorName);
            e.getMessage();
            return "マルチカラー";
        }
    }

    public static QueryResult loadBuyingUrl(String id) {
        DBProxy proxy = new DBProxy();
        // Returns the full Item row for the id, not only buyingUrl.
        String sql = String.format("select * from Item where itemId ='%s'", SQLEscape(id));
        System.out.println("loadBuyingUrl:" + sql);
        return proxy.select(sql);
    }


}
