/*
 * List of VIP price options, each with a price, a type code and a type name. The type codes are
 * the int constants declared at the top.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class PriceData {

    /**
     * These are type codes 1 to 15. VipPrice.setType stores any int, so a code outside this set is
     * kept but matches none of them.
     */
    public static final int SIGLE_SEVEN_DAY_TYPE = 1;
    public static final int SIGLE_MOTH_TYPE = 2;
    public static final int SIGLE_HALF_TYPE = 3;
    public static final int SIGLE_YEAR_TYPE = 4;
    public static final int DOUBLE_MOTH_TYPE = 5;
    public static final int DOUBLE_HALF_TYPE = 6;
    public static final int DOUBLE_YEAR_TYPE = 7;
    public static final int ALL_MOTH_TYPE = 8;
    public static final int ALL_HALF_TYPE = 9;
    public static final int ALL_YEAR_TYPE = 10;
    public static final int ContinuePriceOne_TYPE = 11;
    public static final int ContinuePriceTwo_TYPE = 12;
    public static final int ContinuePriceThree_TYPE = 13;
    public static final int GoldenYear_TYPE = 14;
    public static final int NEW_USER_TYPE = 15;
    private List<VipPrice> vipPrices;
    public List<VipPrice> getVipPrices() {
        return vipPrices;
    }
    public void setVipPrices(List<VipPrice> vipPrices) {
        this.vipPrices = vipPrices;
    }
    /**
     * VipPrice is an inner class, not a static one: each instance holds a reference to a
     * PriceData. Creating one by hand therefore needs an outer instance, as in outer.new
     * VipPrice().
     */
    public class VipPrice {
        private int price;
        private int type;
        private String typeName;

        public int getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
