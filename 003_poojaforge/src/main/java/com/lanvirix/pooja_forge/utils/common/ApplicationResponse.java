package com.lanvirix.pooja_forge.utils.common;

import com.lanvirix.pooja_forge.utils.enums.ApplicationStatus;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.HashMap;

import lombok.Builder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents the response from an application operation.
 *
 * <p>This class encapsulates the result of an operation, providing information about the
 * success or failure, a timestamp, and payload (e.g., data, error). It also provides
 * static factory methods for common response scenarios (e.g., ok, created, accepted, deleted,
 * updated, error).</p>
 *
 * @param <T> The type of the payload.
 */
@Builder
public record ApplicationResponse<T>(
    String message,
    Timestamp timeStamp,
    ApplicationStatus status,
    T data,
    ApplicationError error
) {
    /**
     * Used only by the three-argument error factory, which logs the exception with its stack
     * trace.
     */
    private static final Logger log = LoggerFactory.getLogger(ApplicationResponse.class);

    /**
     * Creates a success response with a generic payload.
     *
     * @param data    The payload containing the result of the operation.
     * @param <T>     The type of the payload.
     * @return A success response with the provided payload.
     */
    public static <T> ApplicationResponse<T> ok(T data) {
        // No error is set, so error stays null. The time is rendered in UTC by Timestamp.from.
        return ApplicationResponse.<T>builder()
            .data(data)
            .message("Data Retrieved Successfully")
            .status(ApplicationStatus.DATA_RETRIEVED)
            .timeStamp(Timestamp.from(ZonedDateTime.now()))
            .build();
    }

    /**
     * Creates a success response for a newly created resource.
     *
     * @param <T> The type of the payload.
     * @return A success response for resource creation.
     */
    public static <T> ApplicationResponse<T> created() {
        // data stays null; only status, message and time are set.
        return ApplicationResponse.<T>builder()
            .timeStamp(Timestamp.from(ZonedDateTime.now()))
            .status(ApplicationStatus.RESOURCE_CREATED)
            .message("Resource Created Successfully")
            .build();
    }

    /**
     * Creates a success response for a newly created resource.
     * 
     * @param message The message describing the creation operation.
     * @param <T> The type of the payload.
     * @return A success response for resource creation.
     */
    public static <T> ApplicationResponse<T> created(String message) {
        return ApplicationResponse.<T>builder()
            .timeStamp(Timestamp.from(ZonedDateTime.now()))
            .status(ApplicationStatus.RESOURCE_CREATED)
            .message(message)
            .build();
    }

    /**
     * Creates a success response for an accepted operation with a payload.
     *
     * @param data    The payload containing the result of the operation.
     * @param message The message describing the acceptance of the operation.
     * @param <T>     The type of the payload.
     * @return A success response for the accepted operation with the payload.
     */
    public static <T> ApplicationResponse<T> accepted(T data, String message) {
        // Uses the RESOURCE_CREATED status, so clients cannot tell this apart from created by
        // status alone.
        return ApplicationResponse.<T>builder()
            .data(data)
            .message(message)
            .status(ApplicationStatus.RESOURCE_CREATED)
            .timeStamp(Timestamp.from(ZonedDateTime.now()))
            .build();
    }

    /**
     * Creates a success response for an accepted operation without a payload.
     *
     * @param message The message describing the acceptance of the operation.
     * @param <T>     The type of the payload.
     * @return A success response for the accepted operation.
     */
    public static <T> ApplicationResponse<T> accepted(String message) {
        // Setting data to null gives the same result as leaving it unset.
        return ApplicationResponse.<T>builder()
            .data(null)
            .message(message)
            .status(ApplicationStatus.RESOURCE_CREATED)
            .timeStamp(Timestamp.from(ZonedDateTime.now()))
            .build();
    }

    /**
     * Creates a success response for a deleted resource.
     *
     * @param <T> The type of the payload.
     * @return A success response for resource deletion.
     */
    public static <T> ApplicationResponse<T> deleted() {
        // Deleted and updated responses never carry data.
        return ApplicationResponse.<T>builder()
            .message("Resource Deleted Successfully")
            .status(ApplicationStatus.RESOURCE_DELETED)
            .timeStamp(Timestamp.from(ZonedDateTime.now()))
            .build();
    }

    /**
     * Creates a success response for a deleted resource with a custom message.
     *
     * @param message The message describing the deletion operation.
     * @param <T>     The type of the payload.
     * @return A success response for resource deletion with a custom message.
     */
    public static <T> ApplicationResponse<T> deleted(String message) {
        return ApplicationResponse.<T>builder()
            .message(message)
            .status(ApplicationStatus.RESOURCE_DELETED)
            .timeStamp(Timestamp.from(ZonedDateTime.now()))
            .build();
    }

    /**
     * Creates a success response for an updated resource.
     *
     * @param <T> The type of the payload.
     * @return A success response for resource update.
     */
    public static <T> ApplicationResponse<T> updated() {
        return ApplicationResponse.<T>builder()
            .message("Resource Updated Successfully")
            .status(ApplicationStatus.RESOURCE_UPDATED)
            .timeStamp(Timestamp.from(ZonedDateTime.now()))
            .build();
    }

    /**
     * Creates a success response for an updated resource with a custom message.
     *
     * @param message The message describing the update operation.
     * @param <T>     The type of the payload.
     * @return A success response for resource update with a custom message.
     */
    public static <T> ApplicationResponse<T> updated(String message) {
        return ApplicationResponse.<T>builder()
            .message(message)
            .status(ApplicationStatus.RESOURCE_UPDATED)
            .timeStamp(Timestamp.from(ZonedDateTime.now()))
            .build();
    }

    /**
     * Creates an error response with a custom message.
     *
     * @param message The custom error message.
     * @param <T>     The type of the payload.
     * @return An error response with a custom message.
     */
    public static <T> ApplicationResponse<T> error(String message) {
        // The attributes map is empty but never null, so clients can read it without a null check.
        HashMap<String, Serializable> map = new HashMap<>();
        // The message appears both in the top-level field and inside error.
        return ApplicationResponse.<T>builder()
            .message(message)
            .error(ApplicationError.builder()
                .message(message)
                .attributes(map)
                .build())
            .status(ApplicationStatus.ERROR)
            .timeStamp(Timestamp.from(ZonedDateTime.now()))
            .build();
    }

    /**
     * Creates an error response with additional details stored in a HashMap.
     *
     * @param message   The main error message.
     * @param data      Additional data related to the error.
     * @param exception The exception that caused the error.
     * @param <T>       The type of the payload.
     * @return An error response with additional details.
     */
    public static <T> ApplicationResponse<T> error(String message, Serializable data, Exception exception) {
        // The value is stored under "payload". Callers pass an exception message here, which may
        // be null, and HashMap accepts a null value.
        HashMap<String, Serializable> map = new HashMap<>();
        map.put("payload", data);
        // The exception is logged here, so callers that catch it and pass it in should not log it
        // again.
        log.error(message, exception);
        return ApplicationResponse.<T>builder()
            .message(message)
            .error(ApplicationError.builder()
                .message(message)
                .attributes(map)
                .build())
            .status(ApplicationStatus.ERROR)
            .timeStamp(Timestamp.from(ZonedDateTime.now()))
            .build();
    }
}
