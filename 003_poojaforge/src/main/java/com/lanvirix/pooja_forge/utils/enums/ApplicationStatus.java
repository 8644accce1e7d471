/*
 * Six outcome codes, each holding a status string and a description in final fields.
 */
package com.lanvirix.pooja_forge.utils.enums;

public enum ApplicationStatus {


    DATA_RECEIVED("DATA_RECEIVED", "Data has been successfully received"),
    DATA_RETRIEVED("DATA_RETRIEVED", "Data has been successfully fetched"),
    RESOURCE_CREATED("RESOURCE_CREATED", "New resource has been created"),
    RESOURCE_DELETED("RESOURCE_DELETED", "Resource Deleted Successfully"),
    RESOURCE_UPDATED("RESOURCE_UPDATED", "Resource Updated Successfully"),
    /**
     * ERROR alone stores a status string, ERROR_ENCOUNTERED, that differs from its constant name.
     */
    ERROR("ERROR_ENCOUNTERED", "Error Encountered");

    private final String status;
    private final String description;

    ApplicationStatus(String status, String message) {
        this.status = status;
        this.description = message;
    }

}
