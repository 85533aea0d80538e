/*
 * Unchecked exception that GlobalExceptionHandler turns into a 403 reply carrying its message.
 */
package com.syreren.exception;

public class PermissionDenyException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PermissionDenyException(String message) {
        super(message);
    }
}
