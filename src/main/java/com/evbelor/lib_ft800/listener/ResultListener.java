/*
 * Callback that receives result data as a single string.
 */
package com.evbelor.lib_ft800.listener;

public interface ResultListener {
    void onData(String data);
}
