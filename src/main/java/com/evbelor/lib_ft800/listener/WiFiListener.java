/*
 * Callbacks for Wi-Fi details: IP address, mode number and SSID.
 */
package com.evbelor.lib_ft800.listener;

public interface WiFiListener {
    void onIpAddress(String ipAddress);
    void onMode(int mode);
    void onSSID(String ssid);
}
