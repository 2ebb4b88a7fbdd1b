package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Remote static-data upload call of the report module.
 */
public interface DataReportService {

    DataReportResult reportStaticData();
}
