/*
 * Request body for creating or updating a user, read from the JSON keys firstname, lastname and
 * role.
 */
package com.lanvirix.pooja_forge.modules.user.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public record NewUserPayload(
	@JsonProperty("firstname") String firstName,
	@JsonProperty("lastname") String lastName,
	@JsonProperty("role") String role) implements Serializable {
}
