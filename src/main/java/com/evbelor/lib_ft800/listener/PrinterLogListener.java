/*
 * Callback that receives raw bytes for logging through log.
 */
package com.evbelor.lib_ft800.listener;

public interface PrinterLogListener {
    void log(byte[] data);
}
