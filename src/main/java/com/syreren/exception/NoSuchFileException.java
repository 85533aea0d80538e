/*
 * Unchecked exception with a message; GlobalExceptionHandler's Throwable handler answers it.
 */
package com.syreren.exception;

public class NoSuchFileException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NoSuchFileException(String message) {
        super(message);
    }
}
