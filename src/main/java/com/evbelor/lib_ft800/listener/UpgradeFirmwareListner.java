/*
 * Callbacks for upgrade progress, given as an int, and for failure.
 */
package com.evbelor.lib_ft800.listener;

public interface UpgradeFirmwareListner {
   void failure();
    void onProgress(int progress);
}
