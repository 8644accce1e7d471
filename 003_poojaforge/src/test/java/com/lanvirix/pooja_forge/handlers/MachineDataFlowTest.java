/*
 * Each test takes a machine and plans from the Plant helper and subscribes to the machine's
 * dashboard topic. It publishes JSON machine payloads, waits for each dashboard record, and then
 * checks rows with JdbcTemplate. Together the tests cover tool balances, dropped NA payloads,
 * moving to the next plan on a job change, hourly production differences, events closing one
 * another, the OEE figures, a tool that runs out, and shifts that cross midnight.
 */
package com.lanvirix.pooja_forge.handlers;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assumptions.assumeThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanvirix.pooja_forge.IntegrationTest;
import com.lanvirix.pooja_forge.modules.machine.repo.MachineEventRepo;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.HourlyDataService;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.ProductionPlanService;
import com.lanvirix.pooja_forge.modules.shift.model.Shift;
import com.lanvirix.pooja_forge.modules.shift.repo.ShiftEntryRepository;
import com.lanvirix.pooja_forge.support.Broker;
import com.lanvirix.pooja_forge.support.Plant;
import com.lanvirix.pooja_forge.support.Plant.PlantMachine;
import com.lanvirix.pooja_forge.support.Shifts;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Machine payloads through the real broker: topic machine_data/plc_data → Consumers →
 * ProductionPlanService → the dashboard record on <machine>/PROCESS_MACHINE_DATA.
 */
class MachineDataFlowTest extends IntegrationTest {

    /**
     * This address is used to open the dashboard subscribers.
     */
    @Value("${broker.address}")
    private String brokerAddress;

    @Autowired
    private Plant plant;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private HourlyDataService hourlyDataService;

    @Autowired
    private ProductionPlanService planService;

    @Autowired
    private Shifts shifts;

    @Autowired
    private MachineEventRepo machineEventRepo;

    @Autowired
    private ShiftEntryRepository shiftEntryRepository;

    /**
     * The payload is a one-element array. machine_id is the machine's numeric tag, unquoted, and
     * production is a double, so 50 is sent as 50.0. next() returns null when nothing arrives, and
     * the assertion turns that into a failure.
     */
    private JsonNode send(Broker broker, String topic, PlantMachine machine, String status, double production) throws Exception {
        broker.publish(topic, "[{\"machine_id\":" + machine.tag() + ",\"machine_status\":\"" + status + "\",\"production\":" + production + "}]");
        String record = broker.next(20);
        assertThat(record).as("dashboard record for " + status).isNotNull();
        return objectMapper.readTree(record);
    }

    /**
     * Subscribes to "<tag>/PROCESS_MACHINE_DATA". Callers open it in try-with-resources so it is
     * closed after each test.
     */
    private Broker dashboard(PlantMachine machine) throws Exception {
        return new Broker(brokerAddress, machine.tag() + "/PROCESS_MACHINE_DATA");
    }

    /**
     * Returns the shift_entry row linked to the plan. queryForMap throws unless exactly one such
     * row exists.
     */
    private Map<String, Object> entry(String planId) {
        return jdbcTemplate.queryForMap("select se.* from shift_entry se join shift_production_plan spp on spp.shift_entry = se.id where spp.production_plan = ?::uuid", planId);
    }

    @Test
    void machineDataUpdatesTheShiftEntryToolsEventsAndPlanAndPublishesTheDashboard() throws Exception {
        PlantMachine machine = plant.machine(100);
        // From the assertions below, 1000 is the loaded quantity and 500 and 800 are tool lives.
        // Balance = life - production, so 50 pieces leave 450 and 750, and with no third tool
        // tool3_life is null.
        String planId = plant.plan(machine, 1000, 500, 800);
        try (Broker broker = dashboard(machine)) {
            JsonNode first = send(broker, "machine_data", machine, "RUNNING", 50);
            assertThat(first.get("machine_id").asText()).isEqualTo(String.valueOf(machine.tag()));
            assertThat(first.get("machine_status").asText()).isEqualTo("RUNNING");
            assertThat(first.get("day_production").asText()).isEqualTo("50");
            assertThat(first.get("tool1_balance").asText()).isEqualTo("450");
            assertThat(first.get("tool2_balance").asText()).isEqualTo("750");
            assertThat(first.get("tool3_life").isNull()).isTrue();
            // The plan's first payload already counts in the plan's production and figures.
            assertThat(first.get("production_completed").asText()).isEqualTo("50");
            // No availability, performance, quality or OEE value may be NaN, even after only one
            // payload.
            assertThat(jdbcTemplate.queryForMap("select production, availability, performance, quality, oee from production_planning where id = ?::uuid", planId))
                    .containsEntry("production", 50.0).containsEntry("quality", 100.0)
                    .allSatisfy((column, value) -> assertThat((Double) value).isNotNaN());

            // Sent on the second topic. Production is a running total, not an increment: 80 gives
            // day_production 80 and a tool1 balance of 500 - 80 = 420.
            JsonNode second = send(broker, "plc_data", machine, "BREAKDOWN", 80);
            assertThat(second.get("machine_status").asText()).isEqualTo("BREAKDOWN");
            assertThat(second.get("day_production").asText()).isEqualTo("80");
            assertThat(second.get("production_completed").asText()).isEqualTo("80");
            assertThat(second.get("tool1_balance").asText()).isEqualTo("420");
            // The record names the single shift entry that the plan is linked to.
            assertThat(second.get("shift_entry_id").asText()).isEqualTo(entry(planId).get("id").toString());
        }
        assertThat(entry(planId)).containsEntry("production", 80.0).containsEntry("quality", 100.0);
        // RUNNING recorded no event; only the BREAKDOWN did.
        assertThat(jdbcTemplate.queryForList("select halt_type from machine_event where plan_id = ?::uuid", String.class, planId))
                .containsExactly("BREAKDOWN");
        assertThat(jdbcTemplate.queryForMap("select production, machine_status from production_planning where id = ?::uuid", planId))
                .containsEntry("production", 80.0).containsEntry("machine_status", "BREAKDOWN");
        // Every station tool row of the plan used 80.
        assertThat(jdbcTemplate.queryForList("select tool_life_used from production_specific_station_tool where production_plan = ?::uuid", Double.class, planId))
                .containsOnly(80.0);
    }

    @Test
    void statusNaIsDropped() throws Exception {
        PlantMachine machine = plant.machine(100);
        String planId = plant.plan(machine, 1000, 500);
        try (Broker broker = dashboard(machine)) {
            broker.publish("machine_data", "[{\"machine_id\":" + machine.tag() + ",\"machine_status\":\"NA\",\"production\":50}]");
            // No dashboard record is published for NA.
            assertThat(broker.next(5)).isNull();
        }
        // The plan was not linked to any shift entry, and its production stays 0.
        assertThat(jdbcTemplate.queryForObject("select count(*) from shift_production_plan where production_plan = ?::uuid", Long.class, planId)).isZero();
        assertThat(jdbcTemplate.queryForObject("select production from production_planning where id = ?::uuid", Double.class, planId)).isZero();
    }

    @Test
    void jobChangeMakesTheNextPlanCurrent() throws Exception {
        PlantMachine machine = plant.machine(100);
        String current = plant.plan(machine, 1000, 500);
        // The second plan on the same machine is the one that takes over at the job change.
        String next = plant.plan(machine, 500, 700);
        try (Broker broker = dashboard(machine)) {
            JsonNode record = send(broker, "machine_data", machine, "JOB_CHANGE", 0);
            assertThat(record.get("machine_status").asText()).isEqualTo("JOB_CHANGE");
            // The record already shows the next plan: 500 loaded and a tool life of 700.
            assertThat(record.get("production_loaded").asText()).isEqualTo("500");
            assertThat(record.get("tool1_life").asText()).isEqualTo("700");
        }
        // After the change, the next plan is current and no next plan is left.
        var machineRow = jdbcTemplate.queryForMap("select current_planning, next_planning from machine where id = ?::uuid", machine.id());
        assertThat(machineRow.get("current_planning")).isEqualTo(UUID.fromString(next));
        assertThat(machineRow.get("next_planning")).isNull();
        // The replaced plan is closed as ENDED, and the JOB_CHANGE event belongs to the new plan.
        assertThat(jdbcTemplate.queryForObject("select machine_status from production_planning where id = ?::uuid", String.class, current))
                .isEqualTo("ENDED");
        assertThat(jdbcTemplate.queryForList("select halt_type from machine_event where plan_id = ?::uuid", String.class, next))
                .containsExactly("JOB_CHANGE");
    }

    @Test
    void theHourlyJobStoresProductionSinceThePreviousRow() throws Exception {
        PlantMachine machine = plant.machine(100);
        plant.plan(machine, 1000, 500);
        try (Broker broker = dashboard(machine)) {
            send(broker, "machine_data", machine, "RUNNING", 40);
            // Each run stores the production since the previous hourly row.
            hourlyDataService.processLatestData();
            send(broker, "machine_data", machine, "RUNNING", 100);
            hourlyDataService.processLatestData();
            send(broker, "machine_data", machine, "RUNNING", 150);
            hourlyDataService.processLatestData();
        }
        assertThat(jdbcTemplate.queryForList("select h.production from hourly_data h join machine m on m.id = h.machine_id where m.machine_id = ? order by h.timestamp",
                Double.class, machine.tag())).containsExactly(40.0, 60.0, 50.0);
        // The REST list ends with the same latest hourly value.
        JsonNode rows = call(get("/machine/hourly/data").param("id", String.valueOf(machine.tag()))).get("data");
        assertThat(rows.get(rows.size() - 1).get("production").asDouble()).isEqualTo(50.0);
    }

    @Test
    void eachStatusClosesTheOneBeforeAndRemovingAnEventOrShiftEntryLeavesThePlanAndShift() throws Exception {
        PlantMachine machine = plant.machine(100);
        String planId = plant.plan(machine, 1000, 500);
        try (Broker broker = dashboard(machine)) {
            // Five different statuses in a row. Each new one closes the previous event by giving
            // it a duration.
            send(broker, "machine_data", machine, "BREAKDOWN", 10);
            send(broker, "machine_data", machine, "SETTING", 10);
            send(broker, "machine_data", machine, "NO_OPERATOR", 10);
            send(broker, "machine_data", machine, "NO_TOOL", 10);
            send(broker, "machine_data", machine, "NO_RAW_MATERIAL", 10);
        }
        // All events of one hour share its start as their timestamp.
        assertThat(jdbcTemplate.queryForList("select halt_type from machine_event where plan_id = ?::uuid and duration is null", String.class, planId))
                .containsExactly("NO_RAW_MATERIAL");
        // Read before the deletes, so shift_id is still known afterwards.
        Map<String, Object> entry = entry(planId);
        machineEventRepo.deleteById(jdbcTemplate.queryForObject("select id from machine_event where plan_id = ?::uuid and halt_type = 'BREAKDOWN'", UUID.class, planId));
        shiftEntryRepository.deleteById((UUID) entry.get("id"));
        // Deleting one event removes only that event, and deleting the shift entry does not remove
        // events, the plan or the shift.
        assertThat(jdbcTemplate.queryForList("select halt_type from machine_event where plan_id = ?::uuid", String.class, planId)).containsExactlyInAnyOrder("SETTING", "NO_OPERATOR", "NO_TOOL", "NO_RAW_MATERIAL");
        assertThat(jdbcTemplate.queryForObject("select count(*) from production_planning where id = ?::uuid", Long.class, planId)).isEqualTo(1L);
        assertThat(jdbcTemplate.queryForObject("select count(*) from shift where id = ?", Long.class, entry.get("shift_id"))).isEqualTo(1L);
    }

    @Test
    void availabilityPerformanceQualityAndOeeFollowTheirFormulas() throws Exception {
        PlantMachine machine = plant.machine(100);
        String planId = plant.plan(machine, 1000, 5000);
        // The plan has run for 120 minutes, 30 of them in a closed breakdown.
        jdbcTemplate.update("update production_planning set created_on = ? where id = ?::uuid", LocalDateTime.now().minusMinutes(120).minusSeconds(5), planId);
        // The 30-minute breakdown is stored closed, with its duration in nanoseconds: 30 × 60 ×
        // 10^9.
        jdbcTemplate.update("insert into machine_event (id, status, version, timestamp, halt_type, duration, plan_id, shift_id) values (?, true, 0, now(), 'BREAKDOWN', ?, ?::uuid, (select id from shift where name = 'A'))",
                UUID.randomUUID(), 30L * 60 * 1_000_000_000L, planId);
        try (Broker broker = dashboard(machine)) {
            send(broker, "machine_data", machine, "BREAKDOWN", 100);
            // Availability = (120 - 30) / 120 = 75. OEE = 75 × 50 × 100 / 10000 = 37.5.
            assertThat(entry(planId)).containsEntry("availability", 75.0).containsEntry("performance", 50.0)
                    .containsEntry("quality", 100.0).containsEntry("oee", 37.5);

            // With 10 rejected of 100 produced, quality is 90. Performance is unchanged, so OEE =
            // 75 × 50 × 90 / 10000 = 33.75.
            planService.saveRejection(machine.tag(), 10);
            JsonNode record = send(broker, "machine_data", machine, "BREAKDOWN", 100);
            assertThat(entry(planId)).containsEntry("quality", 90.0).containsEntry("oee", 33.75);
            assertThat(record.get("quality").asText()).isEqualTo("90");
            assertThat(record.get("ng_count").asText()).isEqualTo("10");
        }
    }

    @Test
    void aToolThatRunsOutIsCappedAndMarkedNotOk() throws Exception {
        PlantMachine machine = plant.machine(100);
        // The first tool's life is 30, less than the 50 pieces that will be reported.
        String planId = plant.plan(machine, 1000, 30, 500);
        try (Broker broker = dashboard(machine)) {
            JsonNode record = send(broker, "machine_data", machine, "RUNNING", 50);
            // The balance stops at 0 instead of going to -20.
            assertThat(record.get("tool1_balance").asText()).isEqualTo("0");
            assertThat(record.get("tool2_balance").asText()).isEqualTo("450");
        }
        // The exhausted tool records only its 30 of life and is marked NOTOK. The second tool uses
        // all 50 and stays OK.
        assertThat(jdbcTemplate.queryForList("select tool_status || ':' || tool_life_used from production_specific_station_tool where production_plan = ?::uuid", String.class, planId))
                .containsExactlyInAnyOrder("NOTOK:30", "OK:50");
    }

    @Test
    void aShiftPastMidnightKeepsTheDateItBeganOn() throws Exception {
        PlantMachine machine = plant.machine(100);
        String planId = plant.plan(machine, 1000, 500);
        try (Broker broker = dashboard(machine)) {
            // Changes the shift setup so that the current time falls in shift B after midnight.
            // The finally block restores it so later tests in the shared context see the normal
            // shifts.
            shifts.nightShiftAfterMidnightNow();
            JsonNode record = send(broker, "machine_data", machine, "RUNNING", 25);
            assertThat(record.get("shift_name").asText()).isEqualTo("B");
            assertThat(record.get("day_production").asText()).isEqualTo("25");
        } finally {
            shifts.restore();
        }
        // The entry is dated at the start of yesterday in UTC, the day on which shift B began.
        assertThat(((java.sql.Timestamp) entry(planId).get("date")).toInstant())
                .isEqualTo(LocalDate.now().minusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant());
    }

    @Test
    void aShiftsRunningTimeStartsTodayOnceItHasBegun() {
        LocalTime now = LocalTime.now();
        // The test is skipped in the first ten minutes after midnight, so that a start five
        // minutes earlier is still today and after the 00:05 end.
        assumeThat(now).isAfter(LocalTime.of(0, 10));
        Shift evening = Shift.builder().startTime(now.minusMinutes(5)).endTime(LocalTime.of(0, 5)).spanToNextDay(true).build();
        // The shift has already begun, so its start date is today, even though spanToNextDay is
        // set.
        assertThat(ProductionPlanService.getDateTimeForShift(evening)).isEqualTo(now.minusMinutes(5).atDate(LocalDate.now()));
        // Running time is counted in minutes from the start: 5.
        assertThat(ProductionPlanService.getTotalShiftRunningTime(evening)).isEqualTo(5);
    }
}
