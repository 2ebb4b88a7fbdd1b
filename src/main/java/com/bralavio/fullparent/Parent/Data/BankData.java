/*
 * Describes one bank or bank card entry: two ids, a name, a card number, a rate, a type, an icon
 * path, a local resource id and a selection flag. Three constructors cover full-card, name-only
 * and empty creation, and setters fill the rest. toString yields just the bank name.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class BankData implements Serializable {

    private String bankId;

    private String bankName;

    private String cardNumber;

    private double rate;

    private String id;

    private int type;

    private String bankIcon;

    private int resourcesid;

    private boolean select;

    /**
     * Both non-empty constructors set only the resource id and name, and this one also sets the
     * card number; the other fields stay null, 0 or false.
     */
    public BankData(int resourcesid, String bankName, String cardNumber) {
        this.resourcesid = resourcesid;
        this.bankName = bankName;
        this.cardNumber = cardNumber;
    }

    public BankData(int resourcesid, String bankName) {
        this.resourcesid = resourcesid;
        this.bankName = bankName;
    }

    public BankData() {
    }

    public String getBankIcon() {
        // Prepends a fixed host prefix to the stored path, so setBankIcon must receive a path
        // relative to that host; with no icon set, string concatenation appends the text null.
        return "https://img.provider.example" + bankIcon;
    }

    public String getBankId() {
        return bankId;
    }


    public String getBankName() {
        return bankName;
    }

    /**
     * Same as getBankName; both read the one bankName field.
     */
    public String getBankname() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getId() {
        return id;
    }

    public double getRate() {
        return rate;
    }

    public int getResourcesid() {
        return resourcesid;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }


    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Writes cardNumber exactly as setCardNumber does.
     */
    public void setEndNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setResourcesid(int resourcesid) {
        this.resourcesid = resourcesid;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Returns null when no name has been given.
        return bankName;
    }
}
