package com.lanvirix.dwis.fa_auth_lib.component.auth;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Issues HMAC-signed JWTs: the username as subject, a "roles" claim and an expiry. The key (at
 * least 32 bytes) and the lifetime in milliseconds come from the settings jwt.secret and
 * jwt.expiration.
 */
@Component
public class JwtComponent {

    private final SecretKey key;
    private final long expirationTime;

    public JwtComponent(@Value("${jwt.secret}") String secret, @Value("${jwt.expiration}") long expirationTime) {
        this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
        this.expirationTime = expirationTime;
    }

    public String generateToken(String username, List<String> roles) {
        Date now = new Date();
        return Jwts.builder()
                .subject(username)
                .claim("roles", roles)
                .issuedAt(now)
                .expiration(new Date(now.getTime() + expirationTime))
                .signWith(key)
                .compact();
    }

    public long getExpirationTime() {
        return expirationTime;
    }
}
