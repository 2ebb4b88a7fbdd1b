package com.evbelor.lib_ft800.config;

/**
 * FT800: A4 thermal printer, 300 dpi, 300 bytes (2400 dots) per line.
 */
public final class FT800 extends BasePrinter {
    public FT800() {
        setName("ft800");
        setDpi(300);
        setPrintWidth(300);
    }
}
