package com.alipay.android.phone.mrpc.core;

/**
 * RPC configuration of the report module (vendor module without source): the product id that the
 * calls are made for.
 */
public class aa_2 {

    private String productId;

    public void a(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
