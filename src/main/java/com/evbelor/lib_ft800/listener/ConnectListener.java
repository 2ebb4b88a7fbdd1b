/*
 * Callbacks for connection outcome: success, failure, or a lost device.
 */
package com.evbelor.lib_ft800.listener;

public interface ConnectListener {
    void onDeviceLost(Exception exception);
    void onFail(Exception exception);
    void onSuccess();
}
