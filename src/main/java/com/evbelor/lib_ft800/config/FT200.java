package com.evbelor.lib_ft800.config;

/**
 * FT200: A4 thermal printer, 200 dpi, 216 bytes (1728 dots) per line.
 */
public final class FT200 extends BasePrinter {
    public FT200() {
        setName("ft200");
        setDpi(200);
        setPrintWidth(216);
    }
}
