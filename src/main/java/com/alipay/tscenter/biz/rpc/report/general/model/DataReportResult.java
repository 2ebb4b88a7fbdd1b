package com.alipay.tscenter.biz.rpc.report.general.model;

/**
 * Outcome of an upload: success flag and result code (an error text on failure).
 */
public class DataReportResult {

    public boolean success;
    public String resultCode;
}
