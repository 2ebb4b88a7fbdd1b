/*
 * Callback that receives a Wi-Fi version reported as a string.
 */
package com.evbelor.lib_ft800.listener;

public interface WiFiVersionListener {
    void onVersion(String version);
}
