/*
 * Checks a username and password through Spring Security, then loads the matching active User and
 * returns it mapped to a DTO. The authentication result is discarded and acts only as a gate
 * before the lookup.
 */
package com.lanvirix.dwis.fa_auth_lib.service;

import com.lanvirix.dwis.fa_auth_lib.domain.User;
import com.lanvirix.dwis.fa_auth_lib.dto.UserDto;
import com.lanvirix.dwis.fa_auth_lib.mapper.UserMapper;
import com.lanvirix.dwis.fa_auth_lib.repository.IUserRepository;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class AuthServiceImpl implements IAuthService {

    @Autowired
    private IUserRepository userRepository;

    @Autowired
    private PasswordEncoder passwordEncoder;

    @Autowired
    private AuthenticationManager authenticationManager;

    @Override
    public UserDto authenticate(String username, String password) {
        // Throws an AuthenticationException on rejected credentials, so the lookup below only runs
        // for accepted ones.
        authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(username, password));
        final Optional<User> user = this.userRepository.findUserByUsername(username);
        // orElseThrow raises NoSuchElementException when the credentials pass but no active user
        // has this username.
        return UserMapper.fromUser(user.orElseThrow());
    }
}
