/*
 * Callback that receives a density setting as an int.
 */
package com.evbelor.lib_ft800.listener;

public interface DensityListener {
    void onDensity(int density);
}
