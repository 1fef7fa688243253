/*
 * Holds an item's purchase point and its settings for two delivery methods, A and B, in one
 * mutable bean. Each method has a name, a shipping-day count, string min and max values, a
 * tracking flag and an integer lead-time range. Almost every member is a plain accessor. Only
 * setBuyShopName and setShippingNames change their input, and setShippingNames rebuilds the name
 * list from one delimited string.
 */
package com.almevan.item;

import java.util.ArrayList;
import java.util.Arrays;

public class Shipping {
    private String buying;
    private String buyShopName;
    private String shipFrom;
    private String buyingArea = null; //購入拠点エリア
    private String methodA = null;   //配送方法1
    private String methodB = null;   //配送方法2
    /**
     * A default of 3 applies until setMethodAhasso or setMethodBhasso is called.
     */
    private int methodAhasso = 3; //配送方法1日数
    private int methodBhasso = 3; //配送方法2日数
    private String methodAMin = null; //配送方法1最小日数
    private String methodAMax = null; //配送方法1最大日数
    private String methodBMin = null; //配送方法2最小日数
    private String methodBMax = null; //配送方法2最大日数

    private String shipNameA = null;
    private String shipNameB = null;


    private boolean methodATracking = false;
    private boolean methodBTracking = false;
    /**
     * Both methods start with a lead-time range of 14 to 21, which stays until a setter overrides
     * it. Nothing checks that min does not exceed max.
     */
    private int leadTimeBMin = 14;
    private int leadTimeBMax = 21;
    private int leadTimeAMin = 14;
    private int leadTimeAMax = 21;

    /**
     * Starts empty, and setShippingNames replaces it as a whole rather than appending to it.
     */
    private ArrayList<String> shippingNames = new ArrayList<String>();

    public int getLeadTimeAMin() {
        return leadTimeAMin;
    }

    public void setLeadTimeAMin(int leadTimeAMin) {
        this.leadTimeAMin = leadTimeAMin;
    }

    public int getLeadTimeAMax() {
        return leadTimeAMax;
    }

    public void setLeadTimeAMax(int leadTimeAMax) {
        this.leadTimeAMax = leadTimeAMax;
    }

    public int getLeadTimeBMin() {
        return leadTimeBMin;
    }

    public void setLeadTimeBMin(int leadTimeBMin) {
        this.leadTimeBMin = leadTimeBMin;
    }

    public int getLeadTimeBMax() {
        return leadTimeBMax;
    }

    public void setLeadTimeBMax(int leadTimeBMax) {
        this.leadTimeBMax = leadTimeBMax;
    }

    private boolean includeShip = false; //送料込みチェック

    public boolean isMethodATracking() {
        return methodATracking;
    }

    public void setMethodATracking(boolean methodATracking) {
        this.methodATracking = methodATracking;
    }

    public boolean isMethodBTracking() {
        return methodBTracking;
    }

    public void setMethodBTracking(boolean methodBTracking) {
        this.methodBTracking = methodBTracking;
    }

    public String getMethodA() {
        return methodA;
    }

    public void setMethodA(String methodA) {
        this.methodA = methodA;
    }

    public String getMethodB() {
        return methodB;
    }

    public void setMethodB(String methodB) {
        this.methodB = methodB;
    }

    public String getMethodAMin() {
        return methodAMin;
    }

    public void setMethodAMin(String methodAMin) {
        this.methodAMin = methodAMin;
    }

    public String getMethodAMax() {
        return methodAMax;
    }

    public void setMethodAMax(String methodAMax) {
        this.methodAMax = methodAMax;
    }

    public String getMethodBMin() {
        return methodBMin;
    }

    public void setMethodBMin(String methodBMin) {
        this.methodBMin = methodBMin;
    }

    public String getMethodBMax() {
        return methodBMax;
    }

    public void setMethodBMax(String methodBMax) {
        this.methodBMax = methodBMax;
    }

    public String getBuying() {
        return buying;
    }

    public void setBuying(String buying) {
        this.buying = buying;
    }

    public String getShipFrom() {
        return shipFrom;
    }

    public void setShipFrom(String shipFrom) {
        this.shipFrom = shipFrom;
    }

    public String getBuyingArea() {
        return buyingArea;
    }

    public void setBuyingArea(String buyingArea) {
        this.buyingArea = buyingArea;
    }

    public boolean isIncludeShip() {
        return includeShip;
    }

    public void setIncludeShip(boolean includeShip) {
        this.includeShip = includeShip;
    }

    public String getBuyShopName() {
        return buyShopName;
    }

    /**
     * Trims surrounding whitespace before storing, so a null argument throws NullPointerException
     * instead of being stored.
     */
    public void setBuyShopName(String buyShopName) {
        this.buyShopName = buyShopName.trim();
    }

    public int getMethodAhasso() {
        return methodAhasso;
    }

    public void setMethodAhasso(int methodAhasso) {
        this.methodAhasso = methodAhasso;
    }

    public int getMethodBhasso() {
        return methodBhasso;
    }

    public void setMethodBhasso(int methodBhasso) {
        this.methodBhasso = methodBhasso;
    }

    public String getShipNameA() {
        return shipNameA;
    }

    public void setShipNameA(String shipNameA) {
        this.shipNameA = shipNameA;
    }

    public String getShipNameB() {
        return shipNameB;
    }

    public void setShipNameB(String shipNameB) {
        this.shipNameB = shipNameB;
    }

    /**
     * Returns the held list itself, so any change a caller makes to it shows up in this object.
     */
    public ArrayList<String> getShippingNames() {
        return shippingNames;
    }

    /**
     * Splits one text block into names. CRLF becomes LF, commas become line breaks, en dashes
     * become hyphens and ideographic spaces are deleted, then only the two outer ends are trimmed.
     * For example "Air, Sea\r\nCourier" yields [Air, " Sea", Courier], keeping the space after the
     * comma. An empty string yields a one-element list holding "", and a null argument throws
     * NullPointerException.
     */
    public void setShippingNames(String shippingNames) {
        String shipping = shippingNames.replace("\r\n", "\n")
                .replace(",","\n")
                .replace("\u2013","-")
                .replace("\u3000","")
                .trim();
        // A new ArrayList wraps the fixed-size Arrays.asList view, so callers can add or remove
        // entries.
        this.shippingNames = new ArrayList<String>(
                Arrays.asList(shipping.split("\n")));
    }
}
