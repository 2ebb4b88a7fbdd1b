/*
 * Callback that receives a battery reading, passed as a string.
 */
package com.evbelor.lib_ft800.listener;

public interface BatteryListener {

    void onBattery(String battery);
}
