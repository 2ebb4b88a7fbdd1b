package com.alipay.tscenter.biz.rpc.report.general.model;

/**
 * Static data to upload.
 */
public class DataReportRequest {
}
