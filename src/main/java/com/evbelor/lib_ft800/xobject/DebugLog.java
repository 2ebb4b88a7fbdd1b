/*
 * Static wrappers over LogUtils that log only while FTHelper.isDebug is true, so setting that flag
 * to false silences every call here.
 */
package com.evbelor.lib_ft800.xobject;

import com.blankj.utilcode.util.LogUtils;
import com.evbelor.lib_ft800.FTHelper;

public final class DebugLog {

  public static final void log(Object str) {
    if (FTHelper.isDebug) {
      LogUtils.d(str);
    }
  }

  public static final void logError(Object str) {
    if (FTHelper.isDebug) {
      // Logs at error level and then again at debug level, so the message is written twice.
      LogUtils.e(str);
      LogUtils.d(str);

    }
  }

  /**
   * Passes index unchanged as the first argument of LogUtils.file.
   */
  public static final void logIndexed(int index, Object content) {
    if (FTHelper.isDebug) {
      LogUtils.file(index, content);
    }
  }

  public static final void logTagged(String tag, Object str) {
    if (FTHelper.isDebug) {
      LogUtils.dTag(tag, str);
    }
  }

  public static final void logVerbose(Object str) {
    if (FTHelper.isDebug) {
      LogUtils.v(str);
    }
  }

  public static final void logWarn(Object str) {
    if (FTHelper.isDebug) {
    LogUtils.w(str);
    }
  }
}
