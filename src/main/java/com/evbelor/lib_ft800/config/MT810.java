package com.evbelor.lib_ft800.config;

/**
 * MT810: A4 thermal printer, 300 dpi, 292 bytes (2336 dots, ProcessHelper.MT800_A4_WIDTH) per line.
 */
public final class MT810 extends BasePrinter {
    public MT810() {
        setName("mt810");
        setDpi(300);
        setPrintWidth(292);
    }
}
