/*
 * Callback that receives status information wrapped in an FTStatus object.
 */
package com.evbelor.lib_ft800.listener;

import com.evbelor.lib_ft800.data.FTStatus;

public interface StatusListener {
    void onStatus(FTStatus status);
}
