package com.evbelor.lib_ft800.exception;

/**
 * The printer's customer code is not among the codes the SDK licence allows.
 */
public class CustomerCodeException extends Exception {
    public CustomerCodeException() {
        super("customer code not authorized");
    }
}
