/*
 * Checks production planning through HTTP, using machines, products, customers and tools prepared
 * by the Plant helper. A machine holds a current plan and a next plan and refuses a third. Each
 * plan records one station-tool row per tool it is given, and those rows can be listed, marked OK
 * or not OK, and swapped. One test reads the JPA relations between plans, machines, locations and
 * tools through the repositories inside a transaction. JdbcTemplate queries check rows and columns
 * no endpoint exposes.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanvirix.pooja_forge.IntegrationTest;
import com.lanvirix.pooja_forge.modules.location.repo.LocationRepository;
import com.lanvirix.pooja_forge.modules.productionPlanning.repo.ProductionPlanRepository;
import com.lanvirix.pooja_forge.modules.tool.repo.ToolRepository;
import com.lanvirix.pooja_forge.support.Plant;
import com.lanvirix.pooja_forge.support.Plant.PlantMachine;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Production plans and the tools mounted on a plan's stations, over their REST endpoints.
 */
class PlanAndStationToolTest extends IntegrationTest {

    @Autowired
    private Plant plant;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Used to open the transaction in which repository relations are read.
     */
    @Autowired
    private PlatformTransactionManager transactionManager;

    @Autowired
    private ProductionPlanRepository planRepository;

    @Autowired
    private LocationRepository locationRepository;

    @Autowired
    private ToolRepository toolRepository;

    /**
     * station_ids carries the map of station id to tool id that plant.tools returns; an empty map
     * gives a plan with no tools.
     */
    private JsonNode postPlan(PlantMachine machine, double quantity, Map<String, String> stationTools) throws Exception {
        return call(post("/machine/plan"), Map.of("machine_id", machine.id(), "product_id", machine.productId(),
                "customer_id", machine.customerId(), "quantity", quantity, "station_ids", stationTools));
    }

    /**
     * Returns status and life used joined with a colon, for example "NOTOK:500". queryForObject
     * throws unless the plan and tool have exactly one row.
     */
    private String toolStatus(String planId, String toolId) {
        return jdbcTemplate.queryForObject("select tool_status || ':' || tool_life_used from production_specific_station_tool where production_plan = ?::uuid and tool_id = ?::uuid",
                String.class, planId, toolId);
    }

    @Test
    void aMachinesFirstPlanIsCurrentTheSecondNextAndAThirdIsRefused() throws Exception {
        PlantMachine machine = plant.machine(100);
        // Two tools give two entries in the map, so two station-tool rows are expected for the
        // plan.
        Map<String, String> tools = plant.tools(machine, 500, 600);
        JsonNode first = postPlan(machine, 1000, tools).get("data");
        assertThat(first.get("quantity").asDouble()).isEqualTo(1000.0);
        assertThat(jdbcTemplate.queryForObject("select count(*) from production_specific_station_tool where production_plan = ?::uuid",
                Long.class, first.get("id").asText())).isEqualTo(2L);
        String second = postPlan(machine, 400, plant.tools(machine, 700)).at("/data/id").asText();
        // A third plan on a machine that already has two is refused with ERROR, even when it
        // carries no tools.
        assertThat(postPlan(machine, 300, Map.of()).get("status").asText()).isEqualTo("ERROR");

        // The current list holds the machine's first plan and the next list its second.
        assertThat(find(list(get("/machine/plan").param("plan-type", "current")), "machine_id", machine.id()).get("id").asText())
                .isEqualTo(first.get("id").asText());
        assertThat(find(list(get("/machine/plan").param("plan-type", "next")), "machine_id", machine.id()).get("id").asText())
                .isEqualTo(second);
        assertThat(jdbcTemplate.queryForObject("select count(*) from production_planning where machine_id = ?::uuid", Long.class, machine.id()))
                .isEqualTo(2L);
        // A plan-type other than current or next answers ERROR.
        assertThat(call(get("/machine/plan").param("plan-type", "previous")).get("status").asText()).isEqualTo("ERROR");
    }

    @Test
    void aPlanIsFoundByItsMachineAndTheMachineAndToolFromTheirLocationAndTool() {
        PlantMachine machine = plant.machine(100);
        String planId = plant.plan(machine, 1000, 500);
        UUID location = jdbcTemplate.queryForObject("select location_id from machine where id = ?::uuid", UUID.class, machine.id());
        UUID tool = jdbcTemplate.queryForObject("select tool_id from production_specific_station_tool where production_plan = ?::uuid", UUID.class, planId);
        // The relation collections are read while one transaction's persistence context is open,
        // so related rows can be loaded during the reads.
        new TransactionTemplate(transactionManager).executeWithoutResult(status -> {
            // findAllByMachine_Id takes a list of machine ids; for this machine it must return
            // only the one plan.
            assertThat(planRepository.findAllByMachine_Id(List.of(machine.machine().getId()))).extracting(p -> p.getId().toString()).containsExactly(planId);
            assertThat(locationRepository.findById(location).orElseThrow().getMachines()).extracting(m -> m.getId().toString()).containsExactly(machine.id());
            assertThat(toolRepository.findById(tool).orElseThrow().getStationSpecificProductionTool())
                    .extracting(t -> t.getProductionPlan().getId().toString()).containsExactly(planId);
        });
    }

    @Test
    void aPlanFromCustomerProductAndQuantity() throws Exception {
        PlantMachine machine = plant.machine(100);
        String tag = Plant.tag();
        call(post("/customer"), Map.of("customer_name", "Plan " + tag, "description", "x"));
        String customer = find(list(get("/customer").param("clientName", tag)), "customer_name", "Plan " + tag).get("id").asText();
        // /plan makes a plan from customer, product and quantity without a machine; the stored
        // quantity is read back by customer and product.
        var response = call(post("/plan"), Map.of("product_id", machine.productId(), "customer_id", customer, "quantity", 750.0));
        assertThat(response.get("status").asText()).isEqualTo("RESOURCE_CREATED");
        assertThat(jdbcTemplate.queryForObject("select quantity from production_planning where customer = ?::uuid and product = ?::uuid",
                Double.class, customer, machine.productId())).isEqualTo(750.0);
    }

    @Test
    void stationToolsAreListedSetOkOrNotOkAndChanged() throws Exception {
        PlantMachine machine = plant.machine(100);
        Map<String, String> tools = plant.tools(machine, 500, 600);
        String planId = postPlan(machine, 1000, tools).at("/data/id").asText();
        List<String> toolIds = List.copyOf(tools.values());
        // Life used is set to 200 first, so both resetting it to 0 and raising it to 500 are
        // visible.
        jdbcTemplate.update("update production_specific_station_tool set tool_life_used = 200 where production_plan = ?::uuid", planId);

        // tool-configure gives one row per machine with numbered station_tool_map fields. With two
        // tools, slots 1 and 2 hold them in either order and slot 3 is null.
        JsonNode configured = find(list(get("/machine/tool-configure")), "machine_id", machine.id());
        assertThat(configured.get("production_plan_id").asText()).isEqualTo(planId);
        assertThat(List.of(configured.at("/station_tool_map_1/tool_id").asText(), configured.at("/station_tool_map_2/tool_id").asText()))
                .containsExactlyInAnyOrderElementsOf(toolIds);
        assertThat(configured.get("station_tool_map_3").isNull()).isTrue();

        // Setting status false marks the tool NOTOK and moves life used from 200 to 500, the first
        // number given to plant.tools; setting it true again gives OK with 0 used.
        call(put("/machine/tool-status"), List.of(Map.of("id", toolIds.get(0), "machine_id", machine.id(), "status", false)));
        assertThat(toolStatus(planId, toolIds.get(0))).isEqualTo("NOTOK:500");
        call(put("/machine/tool-status"), List.of(Map.of("id", toolIds.get(0), "machine_id", machine.id(), "status", true)));
        assertThat(toolStatus(planId, toolIds.get(0))).isEqualTo("OK:0");

        // /tool/tool-status takes the same list body and has the same effect on the second tool,
        // giving NOTOK:600.
        assertThat(call(put("/tool/tool-status"), List.of(Map.of("id", toolIds.get(1), "machine_id", machine.id(), "status", false)))
                .get("status").asText()).isEqualTo("RESOURCE_UPDATED");
        assertThat(toolStatus(planId, toolIds.get(1))).isEqualTo("NOTOK:600");

        // A new tool is put on the machine's second station. Its row starts OK with 600 used, and
        // the plan still has two rows, so the change replaces a row rather than adding one.
        String station = machine.stationIds().get(1);
        String spare = plant.tools(machine, 900).values().iterator().next();
        assertThat(call(put("/machine/tool-change"), Map.of("machine_id", machine.id(), "station_tool_map", Map.of(station, spare)))
                .get("status").asText()).isEqualTo("RESOURCE_UPDATED");
        assertThat(toolStatus(planId, spare)).isEqualTo("OK:600");
        assertThat(jdbcTemplate.queryForObject("select count(*) from production_specific_station_tool where production_plan = ?::uuid", Long.class, planId))
                .isEqualTo(2L);
    }

    @Test
    void statusOfAToolNotOnTheMachineIsAnErrorAnswer() throws Exception {
        PlantMachine machine = plant.machine(100);
        postPlan(machine, 1000, plant.tools(machine, 500));
        // A tool made for this machine but never placed on its plan.
        String stranger = plant.tools(machine, 100).values().iterator().next();
        // A status change for a tool that the machine's plan does not use answers ERROR.
        assertThat(call(put("/machine/tool-status"), List.of(Map.of("id", stranger, "machine_id", machine.id(), "status", true)))
                .get("status").asText()).isEqualTo("ERROR");
    }
}
