/*
 * Plain int codes; CachePathsKt checks for WU when building cache names.
 */
package com.evbelor.lib_pdf.model.data;

public final class ProcessMethodKt {
    /**
     * Values for ProcessMethod.method.
     */
    public static final int BINARY = 0;
    public static final int ERROR = 1;
    public static final int ORDER = 2;
    public static final int WU = 3;
}
