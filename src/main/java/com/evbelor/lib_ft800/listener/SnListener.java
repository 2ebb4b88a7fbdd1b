/*
 * Callback that receives an sn string through its getSn method.
 */
package com.evbelor.lib_ft800.listener;

public interface SnListener {
    void getSn(String sn);
}
