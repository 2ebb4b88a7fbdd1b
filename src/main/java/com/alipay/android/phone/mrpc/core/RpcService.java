package com.alipay.android.phone.mrpc.core;

/**
 * RPC service of the report module: gives an implementation of a remote interface.
 */
public interface RpcService {

    <T> T getRpcProxy(Class<T> service, RpcConfig config);
}
