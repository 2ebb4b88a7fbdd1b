/*
 * Callback that receives a name reported as a plain string.
 */
package com.evbelor.lib_ft800.listener;

public interface NameListener {
    void onName(String name);
}
