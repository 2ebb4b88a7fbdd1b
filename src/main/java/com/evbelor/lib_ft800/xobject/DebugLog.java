package com.evbelor.lib_ft800.xobject;

import com.blankj.utilcode.util.h_2;
import com.evbelor.lib_ft800.FTHelper;

/**
 * Every method here does nothing unless FTHelper.isDebug is set, so nothing is logged in non-debug
 * builds.
 */
public final class DebugLog {

  public static final void log(Object str) {
    if (FTHelper.isDebug) {
      h_2.k(str);
    }
  }

  public static final void logError(Object str) {
    if (FTHelper.isDebug) {
      // The same value goes to two separate calls, so an error is emitted twice.
      h_2.o(str);
      h_2.k(str);

    }
  }

  /**
   * The index is passed through as given, with no range check here.
   */
  public static final void logIndexed(int index, Object content) {
    if (FTHelper.isDebug) {
      h_2.n(index, content);
    }
  }

  public static final void logTagged(String tag, Object str) {
    if (FTHelper.isDebug) {
      h_2.k(tag, str);
    }
  }

  public static final void logVerbose(Object str) {
    if (FTHelper.isDebug) {
      h_2.m(str);
    }
  }

  public static final void logWarn(Object str) {
    if (FTHelper.isDebug) {
    h_2.w(str);
    }
  }
}
