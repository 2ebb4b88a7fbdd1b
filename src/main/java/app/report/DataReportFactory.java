/*
 * Hands out report clients. It returns null when no context is given, and otherwise the shared
 * DataReportClient or the legacy client for the producer id.
 */
package app.report;

import android.content.Context;

import app.legacy.LegacyReportClient;
import app.legacy.LegacyReportClientImpl;

/**
 * <b>类名</b>： DataReportFactory <br>
 * <b>功能描述</b>： 静态数据上传的工厂类 <br>
 */
public class DataReportFactory {

    public static AppUpdater getReportClient(Context context, String producerId) {

        if (context == null)
            return null;

        return DataReportClient.getInstance(context, producerId);
    }

    /**
     * Always returns null.
     */
    public static String getSdkVersion() {
        return null;
    }

    public static LegacyReportClient getLegacyClient(Context context, String producerId) {

        if (context == null)
            return null;
        return LegacyReportClientImpl.getInstance(context, producerId);
    }
}
