/*
 * Sends SQL text to an HTTP gateway as JSON and turns the gateway's JSON reply into a QueryResult.
 * select and update each build an object holding a method name and the query, then call sendQuery.
 * sendQuery adds an hourly key, POSTs the object as one form field, and parses the body of a 200
 * reply. The reply's "data" object supplies status, msg, optional MySQL error fields and, for
 * select, a row array. A non-200 code, I/O error or parse error surfaces as a RuntimeException.
 */
package net.melvetec.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBProxy {
  /**
   * Default endpoint; the no-arg constructor lets the dbproxy.url system property replace it, and
   * the other constructor replaces it outright.
   */
  private String QUERY_URL = "http://db-gateway.example/tools/query2.php";

  public final static String CHAR_CODE = "UTF-8";

  public final static String STATUS_OK = "OK";

  public DBProxy() {
    // When the property is unset, the field initializer's value is kept.
    QUERY_URL = System.getProperty("dbproxy.url", QUERY_URL);
    try {
      // The host name is only printed, and a lookup failure is swallowed, so construction does not
      // fail here.
      String hostName = InetAddress.getLocalHost().getHostName();
      System.out.println(hostName);
    } catch (UnknownHostException e) {
    }
  }

  public DBProxy(String url) {
    // This constructor skips both the system property and the host lookup.
    this.QUERY_URL = url;
  }

  /**
   * selectメソッドを発行します.
   *
   * @param sql クエリ
   * @return
   */
  public QueryResult select(String sql) {
    JSONObject data = new JSONObject();
    data.put("method", "select");
    data.put("query", sql);

    // sendQuery throws rather than returning null, and a reply lacking "data", "status" or "msg"
    // makes the JSON getters throw, so select returns only fully parsed results.
    JSONObject res = sendQuery(data);
    JSONObject resData = res.getJSONObject("data");

    String status = resData.getString("status");
    String msg = resData.getString("msg");

    QueryResult result = new QueryResult();
    // Success requires the gateway's status string to equal "OK" exactly, including case.
    result.setStatus(status.equals(STATUS_OK));
    result.setMessage(msg);

    // isNull is true both for an absent key and for a JSON null, so these fields stay null unless
    // the gateway sends a value.
    if (!resData.isNull("mysql_errno")) {
      String mysql_errno = resData.getString("mysql_errno");
      result.setMysql_errno(mysql_errno);
    }

    if (!resData.isNull("mysql_error")) {
      String mysql_error = resData.getString("mysql_error");
      result.setMysql_error(mysql_error);
    }

    // The row array is read only on success, so a failed select leaves getDataArray returning
    // null.
    if (result.isStatus()) {
      JSONArray array = resData.getJSONArray("data");
      result.setDataArray(array);
    }

    return result;

  }

  /**
   * updateメソッドを発行します.
   *
   * @param sql クエリ
   * @return
   */
  public QueryResult update(String sql) {
    JSONObject data = new JSONObject();
    data.put("method", "update");
    data.put("query", sql);

    JSONObject res = sendQuery(data);
    JSONObject resData = res.getJSONObject("data");

    // Same parsing as select, but no row array is read, so dataArray always stays null for
    // updates.
    String status = resData.getString("status");
    String msg = resData.getString("msg");

    QueryResult result = new QueryResult();
    result.setStatus(status.equals(STATUS_OK));
    result.setMessage(msg);

    if (!resData.isNull("mysql_errno")) {
      String mysql_errno = resData.getString("mysql_errno");
      result.setMysql_errno(mysql_errno);
    }

    if (!resData.isNull("mysql_error")) {
      String mysql_error = resData.getString("mysql_error");
      result.setMysql_error(mysql_error);
    }

    return result;

  }

  private JSONObject sendQuery(JSONObject data) {
    HttpURLConnection con = null;
    try {
      // The key is the current JVM-local time as ten digits (year, month, day, hour), so it
      // changes once an hour.
      String key = genKey();
      data.put("key", key);

      URL queryUrl = new URL(QUERY_URL);
      con = (HttpURLConnection) queryUrl.openConnection();
      con.setConnectTimeout(10000);
      con.setReadTimeout(10000);
      // Enabling output makes HttpURLConnection send a POST.
      con.setDoOutput(true);
      // Redirects are not followed, so a 3xx reply counts as non-200 and raises.
      con.setInstanceFollowRedirects(false);

      // POSTの場合はこっち
      OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream(), CHAR_CODE);
      BufferedWriter bw = new BufferedWriter(osw);
      // The whole JSON object travels URL-encoded as the single form field "data".
      String body = "data=" + URLEncoder.encode(data.toString(), CHAR_CODE);
      System.out.println("------------------");
      System.out.println(body);
      System.out.println("------------------");

      bw.write(body);
      // Closing the writer completes the request body before getResponseCode sends the request and
      // waits for the reply.
      bw.close();
      osw.close();

      int code = con.getResponseCode();
      System.out.println("code:" + code);

      if (code == HttpURLConnection.HTTP_OK) {
        StringBuffer buf = new StringBuffer();

        InputStreamReader isr = new InputStreamReader(con.getInputStream(), CHAR_CODE);
        BufferedReader br = new BufferedReader(isr);
        String line;
        // readLine drops line breaks, which is harmless because JSON allows whitespace only
        // between tokens.
        while ((line = br.readLine()) != null) {
          buf.append(line);
        }
        br.close();
        isr.close();

        System.out.println("------------------");
        System.out.println(buf.toString());
        System.out.println("------------------");

        return new JSONObject(buf.toString());
      } else {
        // This exception is caught below and wrapped again, so callers see the status code in the
        // cause's message.
        throw new RuntimeException("Failed to connect to the server. code:" + code);
      }

    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException("Failed to connect to the server.", e);
    } finally {
      if (con != null) {
        // Runs on both the success and the failure path, releasing the connection either way.
        con.disconnect();
      }
    }
  }

  private String genKey() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
    return sdf.format(new Date());
  }

}
