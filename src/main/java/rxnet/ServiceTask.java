package rxnet;

import network.ServiceCallback;

/**
 * 同HttpRequest（注册页使用的名字）
 */
public class ServiceTask extends HttpRequest {

    public ServiceTask(String url, int method, ServiceCallback callback) {
        super(url, method, callback);
    }
}
