package com.alipay.tscenter.biz.rpc.a;

/**
 * Remote json report call of the report module: answers the server's json reply.
 */
public interface JsonReportService {

    String reportJson();
}
