/*
 * The request body for creating or updating a customer, read from the JSON keys customer_name and
 * description.
 */
package com.lanvirix.pooja_forge.modules.customer.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public record NewCustomerPayload(@JsonProperty("customer_name") String clientName,
                                 @JsonProperty("description") String description) implements Serializable {
}
