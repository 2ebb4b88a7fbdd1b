package com.bralavio.fullparent.Parent.Data;

/**
 * Price and service dates of the renewal offer; dates come as "yyyy-MM-dd".
 */
public class CommunicationData {
    private double price;
    private String beginDate;
    private String endDate;

    public double getPrice() {
        return price;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    @Override
    public String toString() {
        return "CommunicationData{" +
                "price=" + price +
                ", beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }
}
