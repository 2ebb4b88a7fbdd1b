/*
 * Callback that receives a consumable model name as a string.
 */
package com.evbelor.lib_ft800.listener;

public interface ConsumableModelListener {
  void onConsumableModel(String model);
}
