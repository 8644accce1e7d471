/*
 * Unchecked exception holding just a message string, with no cause attached.
 */
package com.lanvirix.specs.exceptions;

public class UnauthorizedAlterationException extends RuntimeException {
    public UnauthorizedAlterationException(String message) {
        super(message);
    }
}
