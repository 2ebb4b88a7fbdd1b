/*
 * Holds fixed build constants for the library: debug flag, application id, build type, version
 * code and name, and distribution channel.
 */
package com.evbelor.lib_ft800;

/**
 * 库的构建信息
 */
public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evbelor.lib_ft800";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 20022002;
    public static final String VERSION_NAME = "1.0.1.13";
    public static final String CHANNEL = "QUDAO";
}
