/*
 * Reports data over RPC through one shared client whose two service proxies are built from a
 * config carrying the product id. upload runs a DataReportTask on a new thread and polls its
 * result. reportJson calls the JSON proxy on the calling thread and reads the success flag from
 * the reply.
 */
package app.report;

import android.content.Context;

import app.util.ReportUtils;

import com.alipay.android.phone.mrpc.core.DefaultRpcService;
import com.alipay.android.phone.mrpc.core.RpcConfig;
import com.alipay.android.phone.mrpc.core.RpcService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReportClient implements AppUpdater{

	/**
	 * rpc 服务实例
	 */
	private RpcService rpcService = null;
	private com.alipay.tscenter.biz.rpc.a.JsonReportService reportRpc = null;

	/**
	 * Left package-private so DataReportTask, in the same package, can call it.
	 */
	com.alipay.tscenter.biz.rpc.report.general.DataReportService reportService = null;

	/**
	 * 获取实例
	 * 
	 * @param context
	 *            上下文
	 * @param producId
	 *            产品的id
	 */
	private DataReportClient(Context context, String producId) {
		RpcConfig mRpcConfig = new RpcConfig();
		// 这个是设置在哪个产品上
		mRpcConfig.setProductId(producId);
		rpcService = new DefaultRpcService(context);
		this.reportRpc = rpcService.getRpcProxy(com.alipay.tscenter.biz.rpc.a.JsonReportService.class, mRpcConfig);
		reportService = rpcService.getRpcProxy(com.alipay.tscenter.biz.rpc.report.general.DataReportService.class, mRpcConfig);
	}

	private static DataReportClient instance;

	/**
	 * Synchronized so concurrent first calls build only one client. The context and product id of
	 * that first call are kept, and arguments from later calls are ignored.
	 */
	public synchronized static DataReportClient getInstance(Context context, String producId) {

		if (instance == null) {
			instance = new DataReportClient(context, producId);
		}
		return instance;
	}

	/**
	 * 上传数据到服务器
	 * 
	 * @param data
	 *            需要上传的数据
	 * @return 上传结果
	 * @throws InterruptedException 
	 */
	@Override
	public DataReportResult upload(DataReportRequest data) throws InterruptedException {
		if (data == null)
			return null;
		if (reportService != null) {
			// Each call waits on its own task, so a concurrent or late upload cannot hand it
			// another call's result.
			DataReportTask task = new DataReportTask(this,data);
			new Thread(task).start();
			// 最多等待 300 秒，每 50 毫秒检查一次结果
			int count = 300*1000;
			// With count starting at 300000 and falling by 50, the loop sleeps up to 6001 times,
			// about 300 seconds. It returns null if the task has not set a result by then.
			while (task.result==null && count>=0) {
				Thread.sleep(50);
				count-=50;
			}
			return task.result;
		}
		return null;
	}

	/**
	 * 上传json串过去
	 */
	@Override
	public boolean reportJson(String json) throws JSONException {
		if (ReportUtils.isBlank(json))
			return false;
		if (reportRpc != null) {
			String ret = null;
			// Any failure in the call is swallowed, leaving ret null so the method returns false.
			try {
				ReportUtils.handleJson(json);
				ret = this.reportRpc.reportJson();
			} catch (Throwable e) {
			}
			// A non-blank reply must be a JSON object whose success value is returned; malformed
			// JSON raises JSONException to the caller.
			if (!ReportUtils.isBlank(ret))
				return (Boolean) new JSONObject(ret).get("success");
		}
		return false;
	}
}
