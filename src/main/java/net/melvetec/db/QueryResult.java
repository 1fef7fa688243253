package net.melvetec.db;

import org.json.JSONArray;

/**
 * クエリの結果を格納するクラスです.
 * 
 */
public class QueryResult {

  private boolean status = false;
  private String message = null;
  private String mysql_errno = null;
  private String mysql_error = null;
  private JSONArray dataArray = null;
  /**
   * @return statusを戻す
   */
  public boolean isStatus() {
    return status;
  }
  /**
   * @param status statusを設定
   */
  public void setStatus(boolean status) {
    this.status = status;
  }
  /**
   * @return messageを戻す
   */
  public String getMessage() {
    return message;
  }
  /**
   * @param message messageを設定
   */
  public void setMessage(String message) {
    this.message = message;
  }
  /**
   * @return mysql_errnoを戻す
   */
  public String getMysql_errno() {
    return mysql_errno;
  }
  /**
   * @param mysql_errno mysql_errnoを設定
   */
  public void setMysql_errno(String mysql_errno) {
    this.mysql_errno = mysql_errno;
  }
  /**
   * @return mysql_errorを戻す
   */
  public String getMysql_error() {
    return mysql_error;
  }
  /**
   * @param mysql_error mysql_errorを設定
   */
  public void setMysql_error(String mysql_error) {
    this.mysql_error = mysql_error;
  }
  /**
   * @return dataArrayを戻す
   */
  public JSONArray getDataArray() {
    return dataArray;
  }
  /**
   * @param dataArray dataArrayを設定
   */
  public void setDataArray(JSONArray dataArray) {
    this.dataArray = dataArray;
  }

  

}
