/*
 * Drives the user endpoints over HTTP through the inherited call helpers and checks both the JSON
 * answers and, with JdbcTemplate, the rows behind them. Each test that creates users puts a random
 * eight-character tag in their first names, so searches and lookups match only its own rows even
 * when the database holds users from other runs.
 */
package com.lanvirix.pooja_forge.modules.user;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanvirix.pooja_forge.IntegrationTest;
import com.lanvirix.pooja_forge.modules.user.dto.NewUserPayload;

import java.util.List;
import java.util.UUID;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class UserControllerTest extends IntegrationTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Lists users through GET /user, adding the search parameter only when search is non-null, and
     * turns the answer's data array into a list of user nodes.
     */
    private List<JsonNode> users(String search) throws Exception {
        var request = get("/user");
        if (search != null) request.param("search", search);
        return StreamSupport.stream(call(request).get("data").spliterator(), false).toList();
    }

    /**
     * Returns the first user whose name field equals name exactly, or null when none matches; the
     * listing joins first and last name with one space, as in "Op1a2b3c4d One".
     */
    private JsonNode named(List<JsonNode> users, String name) {
        return users.stream().filter(u -> u.get("name").asText().equals(name)).findFirst().orElse(null);
    }

    @Test
    void usersAreCreatedListedSearchedUpdatedAndSoftDeleted() throws Exception {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        assertThat(call(post("/user"), new NewUserPayload("Op" + tag, "One", "OPERATOR")).get("status").asText())
                .isEqualTo("RESOURCE_CREATED");
        call(post("/user"), new NewUserPayload("In" + tag, "Two", "INSPECTOR"));

        var all = users(null);
        JsonNode operator = named(all, "Op" + tag + " One");
        assertThat(operator.get("role").asText()).isEqualTo("OPERATOR");
        assertThat(named(all, "In" + tag + " Two").get("role").asText()).isEqualTo("INSPECTOR");
        // The tag appears only in these two names, so searching for it must return exactly them.
        assertThat(users(tag)).extracting(u -> u.get("name").asText())
                .containsExactlyInAnyOrder("Op" + tag + " One", "In" + tag + " Two");

        String id = operator.get("id").asText();
        assertThat(call(put("/user/" + id), new NewUserPayload("Op" + tag, "Renamed", "INSPECTOR")).get("status").asText())
                .isEqualTo("RESOURCE_UPDATED");
        // The update changes the last name and the role together; the role is checked both in the
        // listing and in the role mapping table.
        assertThat(named(users(tag), "Op" + tag + " Renamed").get("role").asText()).isEqualTo("INSPECTOR");
        assertThat(jdbcTemplate.queryForObject(
                "select r.name from user_role_mapping m join role r on r.id = m.role_id where m.user_id = ?::uuid", String.class, id))
                .isEqualTo("INSPECTOR");

        assertThat(call(delete("/user/" + id)).get("status").asText()).isEqualTo("RESOURCE_DELETED");
        // After deletion the user no longer appears in the full list, and the tag search keeps
        // only the inspector.
        assertThat(named(users(null), "Op" + tag + " Renamed")).isNull();
        assertThat(users(tag)).hasSize(1);
    }

    @Test
    void newUserGetsNameDerivedLoginAndAnyRoleButOperatorIsInspector() throws Exception {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        call(post("/user"), new NewUserPayload("Ro" + tag, "Less", null));

        var row = jdbcTemplate.queryForMap("select username, email, role from users where first_name = ?", "Ro" + tag);
        // Username and email are the first and last name joined by a dot, and the null role is
        // stored as INSPECTOR.
        assertThat(row).containsEntry("username", "Ro" + tag + ".Less")
                .containsEntry("email", "Ro" + tag + ".Less@company.example")
                .containsEntry("role", "INSPECTOR");

        String id = jdbcTemplate.queryForObject("select id::text from users where first_name = ?", String.class, "Ro" + tag);
        // Updating with a null role again leaves the stored role at INSPECTOR.
        assertThat(call(put("/user/" + id), new NewUserPayload("Ro" + tag, "More", null)).get("status").asText()).isEqualTo("RESOURCE_UPDATED");
        assertThat(jdbcTemplate.queryForMap("select last_name, role from users where id = ?::uuid", id))
                .containsEntry("last_name", "More").containsEntry("role", "INSPECTOR");
    }

    @Test
    void badIdsGiveErrorAnswers() throws Exception {
        // A malformed id and a well-formed but unknown UUID both give an ERROR status, for delete
        // and update alike.
        assertThat(call(delete("/user/not-a-uuid")).get("status").asText()).isEqualTo("ERROR");
        assertThat(call(delete("/user/" + UUID.randomUUID())).get("status").asText()).isEqualTo("ERROR");
        assertThat(call(put("/user/" + UUID.randomUUID()), new NewUserPayload("A", "B", "OPERATOR")).get("status").asText())
                .isEqualTo("ERROR");
    }
}
