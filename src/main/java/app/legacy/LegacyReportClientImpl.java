package app.legacy;

import android.content.Context;

/**
 * One shared legacy client; as with DataReportClient, the first call's producer id is kept.
 */
public final class LegacyReportClientImpl implements LegacyReportClient {

    private static LegacyReportClientImpl instance;

    private final Context context;
    private final String producerId;

    private LegacyReportClientImpl(Context context, String producerId) {
        this.context = context;
        this.producerId = producerId;
    }

    public static synchronized LegacyReportClient getInstance(Context context, String producerId) {
        if (instance == null) {
            instance = new LegacyReportClientImpl(context, producerId);
        }
        return instance;
    }
}
