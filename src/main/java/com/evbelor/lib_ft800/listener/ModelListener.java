/*
 * Callback that receives a model name reported as a string.
 */
package com.evbelor.lib_ft800.listener;

public interface ModelListener {
    void onModel(String model);
}
