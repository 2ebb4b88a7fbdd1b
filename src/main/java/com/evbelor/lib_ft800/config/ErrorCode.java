package com.evbelor.lib_ft800.config;

/**
 * Printer status flags decoded from the status bytes (see BaseOperator.resolveStatus) and carried
 * in FTStatus.
 */
public enum ErrorCode {
    OFFLINE,
    MISSPAPER,
    UNCAP,
    HIGH_TEMPERATURE,
    BATTERY_LOW,
    PAPER_NOT_PICK,
    CUTTER_ERROR,
    POSTION_FAIL,
    STUCK_PAPER,
    CACHED,
    ILLEGAL_SUPPLIES,
    SUPPLIES_END,
    PAUSE,
    TPH_ERROR,
    RIBBON_END
}
