/*
 * Builds the AuthenticationManager and its encoder. A lambda UserDetailsService looks a user up by
 * username in IUserRepository and turns the row into a Spring Security user carrying its role
 * names. A DaoAuthenticationProvider then compares the submitted password with that user's stored
 * hash using the same BCrypt encoder bean.
 */
package com.lanvirix.dwis.fa_auth_lib.config;

import com.lanvirix.dwis.fa_auth_lib.domain.Role;
import com.lanvirix.dwis.fa_auth_lib.repository.IUserRepository;

import java.util.Objects;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * The beans AuthServiceImpl needs: a BCrypt encoder and a manager that checks a password against
 * the stored hash of an active user. No web security chain is set up.
 */
@Configuration
public class AuthConfig {

    /**
     * The single encoder bean. authenticationManager receives it as a parameter, so stored
     * passwords must be BCrypt hashes for a login to match.
     */
    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

    @Bean
    public AuthenticationManager authenticationManager(IUserRepository userRepository, PasswordEncoder passwordEncoder) {
        // An unknown name raises UsernameNotFoundException. A null stored password becomes ""
        // because the builder rejects null, and an empty hash never matches. roles() adds the
        // ROLE_ prefix, so OPERATOR becomes ROLE_OPERATOR, and it throws if a name already starts
        // with ROLE_.
        UserDetailsService users = username -> userRepository.findUserByUsername(username)
                .map(user -> org.springframework.security.core.userdetails.User.withUsername(user.getUsername())
                        .password(Objects.toString(user.getPassword(), ""))
                        .roles(user.getRoles().stream().map(Role::getName).toArray(String[]::new))
                        .build())
                .orElseThrow(() -> new UsernameNotFoundException(username));
        DaoAuthenticationProvider provider = new DaoAuthenticationProvider(users);
        provider.setPasswordEncoder(passwordEncoder);
        // authenticate() on this one-provider manager either returns an authenticated token or
        // throws, for example BadCredentialsException for a wrong password.
        return new ProviderManager(provider);
    }
}
