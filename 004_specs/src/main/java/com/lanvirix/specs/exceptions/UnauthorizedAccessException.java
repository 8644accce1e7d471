/*
 * Unchecked exception that wraps a single message and adds no further state.
 */
package com.lanvirix.specs.exceptions;

public class UnauthorizedAccessException extends RuntimeException {
    public UnauthorizedAccessException(String message) {
        super(message);
    }
}
