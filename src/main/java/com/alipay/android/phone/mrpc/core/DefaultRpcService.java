package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * RPC service of the report module. The vendor's gateway is not part of this app, so every remote
 * call fails with an IllegalStateException; the callers catch it and report a failed upload.
 */
public class DefaultRpcService implements RpcService {

    private final Context context;

    public DefaultRpcService(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> service, final RpcConfig config) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return "rpc:" + config.getProductId();
                }
                throw new IllegalStateException("no rpc gateway for " + method.getDeclaringClass().getName());
            }
        });
    }
}
