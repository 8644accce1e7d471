/*
 * Unchecked exception carrying only a message; both CreateSpec.create methods declare it.
 */
package com.lanvirix.specs.exceptions;

public class AlreadyExistsException extends RuntimeException {
    public AlreadyExistsException(String message) {
        super(message);
    }
}
