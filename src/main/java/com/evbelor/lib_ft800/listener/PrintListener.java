/*
 * Callbacks for print and firmware upgrade outcomes, keeping send failures apart from other
 * failures; print success carries an int result.
 */
package com.evbelor.lib_ft800.listener;

import com.evbelor.lib_ft800.exception.PrintException;

public interface PrintListener {
  void onPrintFail(PrintException exception);
  void onPrintSendFail(Exception exception);
  void onPrintSuccess(int result);
  void onUpgradeFail(Exception exception);
  void onUpgradeSendFail(Exception exception);
  void onUpgradeSuccess();
}
