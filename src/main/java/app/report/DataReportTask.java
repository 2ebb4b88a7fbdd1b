package app.report;

import app.util.ReportUtils;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Runs the upload on its own thread and hands the outcome back through its own result field,
 * which upload() polls.
 */
class DataReportTask implements Runnable {

	final DataReportRequest request;
	final DataReportClient client;
	volatile DataReportResult result;
 
	DataReportTask(DataReportClient client, DataReportRequest request) {
		this.client = client;
		this.request = request;
	}

	@Override
	public void run()  {
		try {
			result =  client.reportService
					.reportStaticData(); 
		} catch (Throwable e) {
			// Any throwable still stores a failed result with the stack trace, so the waiting
			// upload() stops polling.
			DataReportResult failed = new DataReportResult();
			failed.success = false;
			failed.resultCode = "static data rpc upload error, " +ReportUtils.getStackTraceString(e);
			result = failed;
			ReportUtils.getStackTraceString(e);
		}
	}

}
