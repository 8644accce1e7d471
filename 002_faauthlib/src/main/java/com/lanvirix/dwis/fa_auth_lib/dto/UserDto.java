package com.lanvirix.dwis.fa_auth_lib.dto;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

/**
 * What authentication hands back about a user: never the password.
 */
@Getter
@Builder
public class UserDto {
    private UUID id;
    private String username;
    private List<String> roles;
}
