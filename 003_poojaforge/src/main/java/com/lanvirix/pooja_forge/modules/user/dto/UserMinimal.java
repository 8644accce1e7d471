/*
 * Compact view of a user holding id, name and role, with a Lombok builder and fixed JSON keys.
 */
package com.lanvirix.pooja_forge.modules.user.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Builder;

@Builder
public record UserMinimal(
	@JsonProperty("id") String id,
	@JsonProperty("name") String name,
	@JsonProperty("role") String role
) implements Serializable {
}
