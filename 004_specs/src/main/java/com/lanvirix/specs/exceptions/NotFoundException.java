/*
 * Unchecked exception carrying only a message; FetcherSpec and InfoSpec lookups declare it.
 */
package com.lanvirix.specs.exceptions;

public class NotFoundException extends RuntimeException {
    public NotFoundException(String message) {
        super(message);
    }
}
