/*
 * Callback invoked with an FTInfo describing a device that was found.
 */
package com.evbelor.lib_ft800.listener;

import com.evbelor.lib_ft800.data.FTInfo;

public interface FindListener {
    void onFound(FTInfo info);
}
