package app.legacy;

/**
 * The older static-data report client, handed out by DataReportFactory.getLegacyClient.
 */
public interface LegacyReportClient {
}
