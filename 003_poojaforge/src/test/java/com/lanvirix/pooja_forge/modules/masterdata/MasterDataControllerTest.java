/*
 * Drives the create, list, search, update and delete endpoints of each master-data kind through
 * HTTP and checks the JSON answers. Each call yields a status word (RESOURCE_CREATED,
 * RESOURCE_UPDATED, RESOURCE_DELETED or ERROR), and the lists are read again afterwards to confirm
 * the change. Each test marks its rows with a fresh Plant.tag() value and filters by it, so exact
 * counts hold in a shared database that already holds other rows. A deleted row must vanish from
 * the plain list and, where one exists, from the /search pick list. Machines and stations are
 * built through two helpers that create a row and then look its id up by name. JdbcTemplate reads
 * columns no endpoint shows.
 */
package com.lanvirix.pooja_forge.modules.masterdata;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanvirix.pooja_forge.IntegrationTest;
import com.lanvirix.pooja_forge.support.Plant;
import com.lanvirix.pooja_forge.utils.common.Timestamp;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Customers, locations, products, tools, stations and machines over their REST endpoints.
 */
class MasterDataControllerTest extends IntegrationTest {

    /**
     * Used for values that no endpoint returns: the machine row count before inserts and a
     * station's status flag after delete.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Reads the top-level status word of an answer; if the field were missing, get would return
     * null and asText would throw NullPointerException.
     */
    private String status(JsonNode response) {
        return response.get("status").asText();
    }

    @Test
    void customers() throws Exception {
        String tag = Plant.tag();
        JsonNode created = call(post("/customer"), Map.of("customer_name", "Acme " + tag, "description", "bolts"));
        assertThat(status(created)).isEqualTo("RESOURCE_CREATED");
        // The timeStamp node is read back into the application's Timestamp type. It only has to be
        // within a minute of now, so the seconds between the call and the check do not matter.
        assertThat(objectMapper.treeToValue(created.get("timeStamp"), Timestamp.class).toZonedDateTime())
                .isCloseTo(ZonedDateTime.now(), within(1, ChronoUnit.MINUTES));
        call(post("/customer"), Map.of("customer_name", "Zenith " + tag, "description", "nuts"));

        JsonNode acme = find(list(get("/customer")), "customer_name", "Acme " + tag);
        assertThat(find(list(get("/customer")), "customer_name", "Zenith " + tag)).isNotNull();
        // clientName matches on part of the name; both names end with the tag, so both rows come
        // back and no other row may.
        assertThat(list(get("/customer").param("clientName", tag))).hasSize(2);

        String id = acme.get("id").asText();
        assertThat(status(call(put("/customer/" + id), Map.of("customer_name", "Acme Ltd " + tag, "description", "bolts")))).isEqualTo("RESOURCE_UPDATED");
        // The renamed value is checked through the filter, since the update answer is only
        // compared by its status.
        assertThat(list(get("/customer").param("clientName", "Acme Ltd " + tag))).hasSize(1);

        assertThat(status(call(delete("/customer/" + id)))).isEqualTo("RESOURCE_DELETED");
        // After the delete, only the other tagged customer is left in the filtered list, and the
        // deleted id is gone from the full list as well.
        assertThat(list(get("/customer").param("clientName", tag))).extracting(c -> c.get("customer_name").asText())
                .containsExactly("Zenith " + tag);
        assertThat(find(list(get("/customer")), "id", id)).isNull();
    }

    @Test
    void locations() throws Exception {
        String tag = Plant.tag();
        assertThat(status(call(post("/location"), Map.of("name", "North " + tag)))).isEqualTo("RESOURCE_CREATED");
        call(post("/location"), Map.of("name", "South " + tag));

        // search matches on part of the location name, so both tagged rows are found.
        assertThat(list(get("/location").param("search", tag))).hasSize(2);
        String id = find(list(get("/location")), "name", "North " + tag).get("id").asText();

        assertThat(status(call(put("/location/" + id), Map.of("name", "East " + tag)))).isEqualTo("RESOURCE_UPDATED");
        assertThat(find(list(get("/location").param("search", tag)), "name", "East " + tag)).isNotNull();

        assertThat(status(call(delete("/location/" + id)))).isEqualTo("RESOURCE_DELETED");
        assertThat(list(get("/location").param("search", tag))).extracting(l -> l.get("name").asText()).containsExactly("South " + tag);
        assertThat(find(list(get("/location")), "id", id)).isNull();

        // A well-formed UUID with no row behind it must give ERROR for both update and delete;
        // malformed ids are covered in the last test.
        String unknown = UUID.randomUUID().toString();
        assertThat(status(call(put("/location/" + unknown), Map.of("name", "West " + tag)))).isEqualTo("ERROR");
        assertThat(status(call(delete("/location/" + unknown)))).isEqualTo("ERROR");
    }

    @Test
    void products() throws Exception {
        String tag = Plant.tag();
        assertThat(status(call(post("/product"), Map.of("drawing_no", "DRG-" + tag, "description", "Hex bolt", "rm_size", 12.0,
                "weight_per_piece", 0.2, "rm_grade", "EN8")))).isEqualTo("RESOURCE_CREATED");
        // The second drawing number carries no tag; the tag is only in its description. The tag
        // search below returning two rows therefore shows that search covers both drawing_no and
        // description.
        call(post("/product"), Map.of("drawing_no", "DRW-2", "description", "Flange bolt " + tag, "rm_size", 16.0, "weight_per_piece", 0.4, "rm_grade", "10B21"));

        JsonNode hex = find(list(get("/product")), "drawing_no", "DRG-" + tag);
        assertThat(hex.get("rm_size").asDouble()).isEqualTo(12.0);
        assertThat(list(get("/product").param("search", tag))).hasSize(2);
        String id = hex.get("id").asText();
        // In the /product/search pick list, each entry has an id and a name, and the name is the
        // drawing number.
        assertThat(find(list(get("/product/search")), "id", id).get("name").asText()).isEqualTo("DRG-" + tag);

        assertThat(status(call(put("/product/" + id), Map.of("drawing_no", "DRG-" + tag, "description", "Hex bolt M12", "rm_size", 12.5,
                "weight_per_piece", 0.2, "rm_grade", "EN8")))).isEqualTo("RESOURCE_UPDATED");
        // "M12" appears only in the new description, so finding the row by it shows the
        // description was stored, and rm_size 12.5 shows the numeric field was updated too.
        assertThat(find(list(get("/product").param("search", "M12")), "id", id).get("rm_size").asDouble()).isEqualTo(12.5);

        assertThat(status(call(delete("/product/" + id)))).isEqualTo("RESOURCE_DELETED");
        // After the delete, DRW-2 is the only product matching the tag.
        assertThat(list(get("/product").param("search", tag))).extracting(p -> p.get("drawing_no").asText()).containsExactly("DRW-2");
        assertThat(find(list(get("/product/search")), "id", id)).isNull();
    }

    @Test
    void tools() throws Exception {
        String tag = Plant.tag();
        assertThat(status(call(post("/tool"), Map.of("tool_name", "Punch " + tag, "tool_no", "P-" + tag, "tool_life", 5000.0)))).isEqualTo("RESOURCE_CREATED");
        call(post("/tool"), Map.of("tool_name", "Die " + tag, "tool_no", "D-" + tag, "tool_life", 8000.0));

        JsonNode punch = find(list(get("/tool")), "tool_name", "Punch " + tag);
        assertThat(list(get("/tool").param("search", tag))).hasSize(2);
        // search also matches tool_no: "D-" plus the tag appears only in the die's number, not in
        // either tool name, so exactly one row matches.
        assertThat(list(get("/tool").param("search", "D-" + tag))).hasSize(1);
        String id = punch.get("id").asText();
        assertThat(call(get("/tool/" + id)).at("/data/tool_life").asDouble()).isEqualTo(5000.0);
        // In the /tool/search pick list, a tool's name is its tool_name.
        assertThat(find(list(get("/tool/search")), "id", id).get("name").asText()).isEqualTo("Punch " + tag);

        assertThat(status(call(put("/tool/" + id), Map.of("tool_name", "Punch " + tag, "tool_no", "P-" + tag, "tool_life", 6000.0)))).isEqualTo("RESOURCE_UPDATED");
        assertThat(call(get("/tool/" + id)).at("/data/tool_life").asDouble()).isEqualTo(6000.0);

        assertThat(status(call(delete("/tool/" + id)))).isEqualTo("RESOURCE_DELETED");
        assertThat(list(get("/tool").param("search", tag))).extracting(t -> t.get("tool_name").asText()).containsExactly("Die " + tag);
        assertThat(find(list(get("/tool/search")), "id", id)).isNull();
    }

    /**
     * Creates a machine with fixed targets, then finds its id by name in the full list rather than
     * from the create answer. The name must be unique: find returns null when nothing matches, and
     * get("id") on that null would throw.
     */
    private String newMachine(String name, String locationId) throws Exception {
        call(post("/machine"), Map.of("name", name, "location_id", locationId, "performance_target", 80.0, "availability_target", 85.0,
                "quality_target", 95.0, "oee_target", 65.0, "target_prod_per_hour", 120.0));
        return find(list(get("/machine")), "name", name).get("id").asText();
    }

    /**
     * Same create-then-find-by-name pattern as newMachine, so the name must be unique in the
     * location list.
     */
    private String newLocation(String name) throws Exception {
        call(post("/location"), Map.of("name", name));
        return find(list(get("/location")), "name", name).get("id").asText();
    }

    @Test
    void machines() throws Exception {
        String tag = Plant.tag();
        String location = newLocation("Bay " + tag);
        // The count is taken before creating, because machine_id is expected to be a running
        // number. With 7 rows beforehand, the two new machines get 8 and 9. This holds only if no
        // other machine row is inserted between the count and the creates.
        long tagsBefore = jdbcTemplate.queryForObject("select count(*) from machine", Long.class);
        String first = newMachine("Header " + tag, location);
        String second = newMachine("Former " + tag, location);

        JsonNode machine = call(get("/machine/" + first)).get("data");
        assertThat(machine.get("machine_id").asLong()).isEqualTo(tagsBefore + 1);
        // shed reports the machine's location by name, here "Bay " plus the tag.
        assertThat(machine.get("shed").asText()).isEqualTo("Bay " + tag);
        assertThat(call(get("/machine/" + second)).at("/data/machine_id").asLong()).isEqualTo(tagsBefore + 2);
        // Creating a machine must also create four stations named Station 1 to Station 4; their
        // order in the list is not fixed.
        assertThat(list(get("/station").param("machine-id", first))).extracting(s -> s.get("station_name").asText())
                .containsExactlyInAnyOrder("Station 1", "Station 2", "Station 3", "Station 4");
        // Machine search matches the location name as well as the machine name, so the bay name
        // finds both machines and the machine name finds one.
        assertThat(list(get("/machine").param("search", "Bay " + tag))).hasSize(2);
        assertThat(list(get("/machine").param("search", "Header " + tag))).hasSize(1);
        assertThat(find(list(get("/machine/search")), "id", first).get("name").asText()).isEqualTo("Header " + tag);

        // The update changes targets only; machine_id must stay at its first value.
        call(put("/machine/" + first), Map.of("name", "Header " + tag, "location_id", location, "performance_target", 90.0, "availability_target", 85.0,
                "quality_target", 95.0, "oee_target", 70.0, "target_prod_per_hour", 150.0));
        machine = call(get("/machine/" + first)).get("data");
        assertThat(machine.get("target_prod_per_hour").asDouble()).isEqualTo(150.0);
        assertThat(machine.get("machine_id").asLong()).isEqualTo(tagsBefore + 1);

        // The deleted machine must be gone from the full list, the pick list and both kinds of
        // search, leaving only the first machine under the bay.
        assertThat(status(call(delete("/machine/" + second)))).isEqualTo("RESOURCE_DELETED");
        assertThat(find(list(get("/machine")), "id", second)).isNull();
        assertThat(find(list(get("/machine/search")), "id", second)).isNull();
        assertThat(list(get("/machine").param("search", "Former " + tag))).isEmpty();
        assertThat(list(get("/machine").param("search", "Bay " + tag))).extracting(m -> m.get("id").asText()).containsExactly(first);
    }

    @Test
    void stations() throws Exception {
        String tag = Plant.tag();
        String machine = newMachine("Roller " + tag, newLocation("Yard " + tag));
        List<JsonNode> stations = list(get("/station").param("machine-id", machine));
        // Station 2 is picked by name because the list order is not fixed.
        String id = find(stations, "station_name", "Station 2").get("id").asText();

        assertThat(status(call(put("/station/" + id), Map.of("station_name", "Trimming")))).isEqualTo("RESOURCE_UPDATED");
        assertThat(list(get("/station").param("machine-id", machine))).extracting(s -> s.get("station_name").asText())
                .containsExactlyInAnyOrder("Station 1", "Trimming", "Station 3", "Station 4");

        // A station posted without a machine is not in any per-machine list, so it is counted
        // directly by name.
        assertThat(status(call(post("/station"), Map.of("station_name", "Spare " + tag)))).isEqualTo("RESOURCE_CREATED");
        assertThat(jdbcTemplate.queryForObject("select count(*) from station where station_name = ?", Long.class, "Spare " + tag)).isEqualTo(1L);

        assertThat(status(call(delete("/station/" + id)))).isEqualTo("RESOURCE_DELETED");
        // Delete keeps the station row with status false; queryForObject would throw if the row
        // had been removed.
        assertThat(jdbcTemplate.queryForObject("select status from station where id = ?::uuid", Boolean.class, id)).isFalse();
    }

    @Test
    void idsThatAreNotUuidsGiveErrorAnswers() throws Exception {
        // Each kind's delete with a non-UUID id must come back as an ERROR answer, not a thrown
        // exception; as(path) names the path in a failure message.
        for (String path : List.of("/customer/x", "/location/x", "/product/x", "/tool/x", "/machine/x", "/station/x")) {
            assertThat(status(call(delete(path)))).as(path).isEqualTo("ERROR");
        }
        assertThat(status(call(get("/tool/x")))).isEqualTo("ERROR");
        assertThat(status(call(get("/machine/x")))).isEqualTo("ERROR");
        assertThat(status(call(put("/customer/x"), Map.of("customer_name", "A")))).isEqualTo("ERROR");
        // A non-UUID machine-id query parameter gets the same ERROR answer as a bad path id.
        assertThat(status(call(get("/station").param("machine-id", "x")))).isEqualTo("ERROR");
    }
}
