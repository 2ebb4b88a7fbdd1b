/*
 * Callback that receives a custom code string through getCustomCode.
 */
package com.evbelor.lib_ft800.listener;

public interface CustomCodeListener {
    void getCustomCode(String customCode);
}
