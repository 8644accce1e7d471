package com.lanvirix.pooja_forge.modules.authentication.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Builder;

/**
 * Answer to a successful login: the signed token, the user's roles and the token's lifetime in
 * milliseconds.
 */
@Builder
public record LoginResponse(
        @JsonProperty("token") String token,
        @JsonProperty("roles") List<String> roles,
        @JsonProperty("expires_in") long expiresIn
) implements Serializable {
}
