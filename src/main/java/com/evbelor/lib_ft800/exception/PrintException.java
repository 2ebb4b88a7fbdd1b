package com.evbelor.lib_ft800.exception;

/**
 * A print command or print data the printer answered with a failure. type 0: print command,
 * type 1: print data.
 */
public class PrintException extends Exception {
    private final int type;

    public PrintException(int type, String message) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
