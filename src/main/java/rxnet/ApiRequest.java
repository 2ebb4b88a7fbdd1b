package rxnet;

import network.NetworkCallback;

/**
 * 同HttpRequest（作业详情页分享使用的名字）
 */
public class ApiRequest extends HttpRequest {

    public ApiRequest(String url, int method, NetworkCallback callback) {
        super(url, method, callback);
    }
}
