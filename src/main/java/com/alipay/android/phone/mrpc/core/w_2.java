package com.alipay.android.phone.mrpc.core;

/**
 * RPC service of the report module: gives an implementation of a remote interface.
 */
public interface w_2 {

    <T> T a(Class<T> service, aa_2 config);
}
