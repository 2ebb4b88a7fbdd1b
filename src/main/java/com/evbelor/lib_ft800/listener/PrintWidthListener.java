/*
 * Callback that receives a print width as an integer value.
 */
package com.evbelor.lib_ft800.listener;

public interface PrintWidthListener {
  void onWidth(int width);
}
