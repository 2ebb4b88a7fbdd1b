/*
 * A single method, so a lambda can implement it; check data for null before use.
 */
package network;

import com.bralavio.fullparent.Parent.Data.ServiceReturnLoginData;

/**
 * rxnet.HttpRequest的结果回调，在主线程调用；请求失败或返回无法解析时data为null。
 */
public interface ServiceCallback {

    void onResult(ServiceReturnLoginData data);
}
