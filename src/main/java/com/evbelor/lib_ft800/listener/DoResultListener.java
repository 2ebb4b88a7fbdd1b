/*
 * Callback that receives an integer result code from an operation.
 */
package com.evbelor.lib_ft800.listener;

public interface DoResultListener {
  void onResult(int result);
}
