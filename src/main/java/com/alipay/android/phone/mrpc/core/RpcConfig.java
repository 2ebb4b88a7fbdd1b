package com.alipay.android.phone.mrpc.core;

/**
 * RPC configuration of the report module (vendor module without source): the product id that the
 * calls are made for.
 */
public class RpcConfig {

    private String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
