package com.lanvirix.dwis.fa_auth_lib.repository;

import com.lanvirix.dwis.fa_auth_lib.domain.User;

import java.util.Optional;

/**
 * Lookup used by authentication; an empty Optional, never null, signals no active match.
 */
public interface IUserRepository {
    /**
     * Iterate on User table records and get user details where username and status(is active) = 1
     * @param username The username to search
     * @return The User Optional if exist or an empty one
     */
    Optional<User> findUserByUsername(String username);
}
