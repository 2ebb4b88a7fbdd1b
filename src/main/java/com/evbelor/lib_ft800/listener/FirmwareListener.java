/*
 * Callback that receives a firmware version reported as a string.
 */
package com.evbelor.lib_ft800.listener;

public interface FirmwareListener {
    void onVersion(String version);
}
