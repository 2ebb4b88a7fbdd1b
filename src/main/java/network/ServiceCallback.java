package network;

import com.bralavio.fullparent.Parent.Data.ServiceReturnLoginData;

/**
 * rxnet.HttpRequest的结果回调，在主线程调用；请求失败或返回无法解析时data为null。
 * 实现onResult或onResponse之一即可
 */
public interface ServiceCallback {

    default void onResult(ServiceReturnLoginData data) {
        onResponse(data);
    }

    default void onResponse(ServiceReturnLoginData data) {
    }
}
