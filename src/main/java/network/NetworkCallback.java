package network;

/**
 * rxnet.ApiRequest的结果回调（同ServiceCallback）
 */
public interface NetworkCallback extends ServiceCallback {
}
