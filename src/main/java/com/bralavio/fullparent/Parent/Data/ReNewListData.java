/*
 * Holds one renewal price option: a name, price, discount, amount, dates, a price type, a unit and
 * count fields, plus two int flags. Only getIsDefault does more than return a field, reading its
 * int as a boolean. The setters store values as given, so nothing here keeps price, discount and
 * amount consistent with one another.
 */
package com.bralavio.fullparent.Parent.Data;

public class ReNewListData {
    /**
     * Prints nine of the fourteen fields and leaves out createTime, amount, nums, unit and
     * describe. discount is a double but is wrapped in quotes like a string, so 0.8 prints as
     * discount='0.8'.
     */
    @Override
    public String toString() {
        return "ReNewListData{" +
                "name='" + name + '\'' +
                ", price=" + price +
                ", isDefault=" + isDefault +
                ", number=" + number +
                ", isMultiple=" + isMultiple +
                ", beginDate=" + beginDate +
                ", endDate=" + endDate +
                ", priceType='" + priceType + '\'' +
                ", discount='" + discount + '\'' +
                '}';
    }

    private String name;
    private double price;
    /**
     * Stored as an int but read through getIsDefault as a boolean, while setIsDefault takes the
     * int.
     */
    private int isDefault;
    private int number;
    private int isMultiple;
    private String beginDate;//课程开始时间
    private String endDate;//课程结束时间
    private String priceType;//收费类型
    private double discount;//折扣
    private String createTime;//创建时间
    private double amount;//实付金额
    private int nums;//单位数量（时长：小时，文化：个月）
    private String unit;
    private String describe;

    public double getAmount() {
        return amount;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescribe() {
        return describe;
    }

    public double getDiscount() {
        return discount;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * True only when the stored int is exactly 1, so 0, 2 or -1 all read as false. This is the
     * opposite of PrintWebDataBase.getRecommendOption, which is true on 0.
     */
    public boolean getIsDefault() {
        return isDefault == 1;
    }

    /**
     * Unlike getIsDefault, returns the raw int, so callers decide which values count as set.
     */
    public int getIsMultiple() {
        return isMultiple;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getNums() {
        return nums;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getUnit() {
        return unit;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsMultiple(int isMultiple) {
        this.isMultiple = isMultiple;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
