package com.lanvirix.pooja_forge.utils.common;

import java.io.Serializable;
import java.util.Map;

import lombok.Builder;

/**
 * Represents an error that occurred during the execution of the application.
 *
 * <p>This class encapsulates information about an application error, including a specific
 * error message and additional details stored in an attributes map.</p>
 */
@Builder
public record ApplicationError(
    /**
     * The error message describing the application error.
     */
    String message,

    /**
     * A map containing additional details or attributes related to the error.
     */
    Map<String, Serializable> attributes) implements Serializable {
}
