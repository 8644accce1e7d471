/*
 * Contract for checking credentials and returning the matching user's DTO.
 */
package com.lanvirix.dwis.fa_auth_lib.service;

import com.lanvirix.dwis.fa_auth_lib.dto.UserDto;

public interface IAuthService {
    UserDto authenticate(final String username, final String password);
}
