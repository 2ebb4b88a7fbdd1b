package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * Uploads static report data: a whole request, or a bare json string.
 */
public interface AppUpdater {

    DataReportResult upload(DataReportRequest data) throws InterruptedException;

    boolean reportJson(String json) throws JSONException;
}
