/*
 * Exercises login over HTTP against the running security setup. A seeded account gets a token
 * whose signature, subject, roles and lifetime are checked with the configured secret. Wrong
 * passwords and unknown names are refused, and a user removed through the user endpoint can no
 * longer sign in with credentials that worked moments before. Refusals come out of mockMvc.perform
 * as exceptions whose root cause is BadCredentialsException, not as an error body, so those cases
 * use assertThatThrownBy.
 */
package com.lanvirix.pooja_forge.modules.authentication;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.lanvirix.pooja_forge.IntegrationTest;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.crypto.password.PasswordEncoder;

class AuthControllerTest extends IntegrationTest {

    /**
     * Keys.hmacShaKeyFor turns the UTF-8 bytes of this property into the verification key, and it
     * throws if the bytes are too short for an HMAC-SHA key.
     */
    @Value("${jwt.secret}")
    private String secret;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private PasswordEncoder passwordEncoder;

    @Test
    void seededUserLogsInWithASignedToken() throws Exception {
        var data = call(post("/auth/login").param("username", "admin").param("password", "Admin@123")).get("data");

        // parseSignedClaims throws if the signature does not match the key or the token has
        // expired, so reaching the assertions already shows the token was signed with jwt.secret.
        Claims claims = Jwts.parser()
                .verifyWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8)))
                .build()
                .parseSignedClaims(data.get("token").asText())
                .getPayload();
        assertThat(claims.getSubject()).isEqualTo("admin");
        assertThat(claims.get("roles", java.util.List.class)).containsExactly("INSPECTOR");
        // Date.getTime is in milliseconds, so expires_in must be given in milliseconds; a lifetime
        // of one hour must read 3600000 for this to pass.
        assertThat(claims.getExpiration().getTime() - claims.getIssuedAt().getTime()).isEqualTo(data.get("expires_in").asLong());
        assertThat(data.get("roles").get(0).asText()).isEqualTo("INSPECTOR");
    }

    @Test
    void wrongPasswordAndUnknownUserGetNoToken() {
        // The exception escapes perform, so the check is on its root cause; the wrong password and
        // the unknown name must fail with the same type.
        assertThatThrownBy(() -> mockMvc.perform(post("/auth/login").param("username", "admin").param("password", "wrong")))
                .hasRootCauseInstanceOf(BadCredentialsException.class);
        assertThatThrownBy(() -> mockMvc.perform(post("/auth/login").param("username", "nobody-" + UUID.randomUUID()).param("password", "Admin@123")))
                .hasRootCauseInstanceOf(BadCredentialsException.class);
    }

    @Test
    void softDeletedUserCanNoLongerLogIn() throws Exception {
        String username = "login-" + UUID.randomUUID();
        UUID id = UUID.randomUUID();
        // The user and its mapping to the OPERATOR role are written straight to the tables with an
        // encoded password. The role id is looked up by name; if no OPERATOR role row exists, the
        // mapping insert adds nothing and the role assertion below fails.
        jdbcTemplate.update("insert into users (id, status, version, first_name, last_name, username, password, role) values (?, true, 0, 'Temp', 'User', ?, ?, 'OPERATOR')",
                id, username, passwordEncoder.encode("secret"));
        jdbcTemplate.update("insert into user_role_mapping (user_id, role_id) select ?, id from role where name = 'OPERATOR'", id);
        assertThat(call(post("/auth/login").param("username", username).param("password", "secret")).at("/data/roles/0").asText())
                .isEqualTo("OPERATOR");

        // The delete goes through the endpoint, so the refusal that follows comes from whatever
        // that endpoint changes on the user row.
        call(delete("/user/" + id));

        assertThatThrownBy(() -> mockMvc.perform(post("/auth/login").param("username", username).param("password", "secret")))
                .hasRootCauseInstanceOf(BadCredentialsException.class);
    }
}
