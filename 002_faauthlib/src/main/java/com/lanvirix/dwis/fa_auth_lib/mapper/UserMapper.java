/*
 * Converts an authentication User into a UserDto, flattening its roles to their names and leaving
 * out the password.
 */
package com.lanvirix.dwis.fa_auth_lib.mapper;

import com.lanvirix.dwis.fa_auth_lib.domain.Role;
import com.lanvirix.dwis.fa_auth_lib.domain.User;
import com.lanvirix.dwis.fa_auth_lib.dto.UserDto;

public final class UserMapper {
    private UserMapper() {
    }

    /**
     * getRoles() must not be null. toList() returns an unmodifiable list.
     */
    public static UserDto fromUser(User user) {
        return UserDto.builder()
                .id(user.getId())
                .username(user.getUsername())
                .roles(user.getRoles().stream().map(Role::getName).toList())
                .build();
    }
}
