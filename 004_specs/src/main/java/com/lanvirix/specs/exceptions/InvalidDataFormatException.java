/*
 * Unchecked exception carrying only a message, with no cause or extra fields.
 */
package com.lanvirix.specs.exceptions;

public class InvalidDataFormatException extends RuntimeException {
    public InvalidDataFormatException(String message) {
        super(message);
    }
}
