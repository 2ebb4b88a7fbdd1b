/*
 * Callback that receives a consumable value as an int.
 */
package com.evbelor.lib_ft800.listener;

public interface ConsumableListener {
  void onConsumable(int consumable);
}
