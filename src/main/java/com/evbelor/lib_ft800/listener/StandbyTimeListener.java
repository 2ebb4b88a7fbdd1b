/*
 * Callback that receives a standby time as an integer value.
 */
package com.evbelor.lib_ft800.listener;

public interface StandbyTimeListener {
    void onTime(int time);
}
