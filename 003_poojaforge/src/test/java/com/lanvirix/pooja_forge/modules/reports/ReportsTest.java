/*
 * Checks report endpoints against data made by feeding MachinePayload readings into
 * ProductionPlanService.processMachinePayload, with a few rows then moved by SQL to set times and
 * dates. Shifts are set before each test so that shift A covers the present moment, and restored
 * after, tying new shift entries and events to shift A; one test switches to a night shift running
 * past midnight instead. Users are made through UserService and found again by a tagged first
 * name. The tests cover bolt quality checks, plan and daily production views, bolt forging tool
 * views, shift-wise performance and rejections, best and worst rankings, and hourly machine
 * events.
 */
package com.lanvirix.pooja_forge.modules.reports;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanvirix.pooja_forge.IntegrationTest;
import com.lanvirix.pooja_forge.modules.machine.dto.MachinePayload;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.ProductionPlanService;
import com.lanvirix.pooja_forge.modules.user.dto.NewUserPayload;
import com.lanvirix.pooja_forge.modules.user.model.User;
import com.lanvirix.pooja_forge.modules.user.service.UserService;
import com.lanvirix.pooja_forge.support.Plant;
import com.lanvirix.pooja_forge.support.Plant.PlantMachine;
import com.lanvirix.pooja_forge.support.Shifts;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Quality checks, report views, shift-wise performance, rankings and machine events, on shift
 * entries and events made by the program's own machine data processing. Shift A runs now.
 */
class ReportsTest extends IntegrationTest {

    @Autowired
    private Plant plant;

    @Autowired
    private Shifts shifts;

    @Autowired
    private ProductionPlanService planService;

    @Autowired
    private UserService userService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Taken once per test instance in ISO yyyy-MM-dd form, the date form these endpoints accept.
     */
    private final String today = LocalDate.now().toString();

    /**
     * Runs before every test, so each shift entry and event that process creates falls in shift A.
     */
    @BeforeEach
    void dayShiftRunsNow() {
        shifts.dayShiftNow();
    }

    @AfterEach
    void restoreShifts() {
        shifts.restore();
    }

    /**
     * Readings are running totals, not increments: 100, then 120, then 130 leave total_forged at
     * 130, not 350. machine.tag() is the number the payload carries, and the same number is the id
     * for /plan/ng and /machine-event.
     */
    private void process(PlantMachine machine, String status, double production) {
        planService.processMachinePayload(new MachinePayload(machine.tag(), status, production));
    }

    /**
     * queryForObject fails unless exactly one shift is named A.
     */
    private String shiftA() {
        return jdbcTemplate.queryForObject("select id::text from shift where name = 'A'", String.class);
    }

    /**
     * The first name is "U" plus a fresh tag, so searching by it finds just this user; the first
     * match is taken.
     */
    private User user(String role) {
        String tag = Plant.tag();
        userService.create(new NewUserPayload("U" + tag, role, role), "TEST", new Date());
        return userService.searchElements(com.lanvirix.specs.utils.SearchFilter.is("firstName", "U" + tag)).get(0);
    }

    /**
     * Posts a check for today's shift A. Given an id parameter, the same post updates that check
     * instead of adding one.
     */
    private JsonNode check(PlantMachine machine, String checkpoint, User operator, User inspector, String id) throws Exception {
        var request = post("/bolt-quality");
        if (id != null) request.param("id", id);
        return call(request, Map.of("machine_id", machine.id(), "shift_id", shiftA(), "date", today, "checkpoint", checkpoint,
                "operator_id", operator.getId().toString(), "inspector_id", inspector.getId().toString()));
    }

    /**
     * Picks the machine's entry in the quality list and its day at index 1, which is today; the
     * test below shows that index 0 is yesterday.
     */
    private JsonNode todaysShiftSlots(String machineId) throws Exception {
        return find(list(get("/bolt-quality")), "id", machineId).at("/info/1/bolt_forging_shift_info_list");
    }

    @Test
    void qualityChecksAreCreatedListedUpdatedAndShown() throws Exception {
        PlantMachine first = plant.machine(100);
        PlantMachine second = plant.machine(100);
        // The idle machine gets a plan but no reading, and a check on it below answers ERROR.
        PlantMachine idle = plant.machine(100);
        plant.plan(first, 1000, 500);
        plant.plan(second, 500, 500);
        plant.plan(idle, 500, 500);
        process(first, "RUNNING", 40);
        process(second, "RUNNING", 60);
        User operator = user("OPERATOR");
        User inspector = user("INSPECTOR");

        assertThat(check(first, "OK", operator, inspector, null).get("status").asText()).isEqualTo("RESOURCE_CREATED");
        check(second, "HOLD", operator, inspector, null);
        // Without a processed reading, the machine has no shift entry for a check to attach to, so
        // the post is refused.
        assertThat(check(idle, "OK", operator, inspector, null).get("status").asText()).isEqualTo("ERROR");

        JsonNode slots = todaysShiftSlots(first.id());
        assertThat(slots.at("/0/checkpoint").asText()).isEqualTo("OK");
        assertThat(slots.at("/0/operator").asText()).isEqualTo(operator.getFullName());
        // Only the first slot of today's shift is filled; the next slot has a null id.
        assertThat(slots.at("/1/id").isNull()).isTrue();
        assertThat(todaysShiftSlots(second.id()).at("/0/checkpoint").asText()).isEqualTo("HOLD");
        assertThat(find(list(get("/bolt-quality")), "id", first.id()).at("/info/0/date").asText()).isEqualTo(LocalDate.now().minusDays(1).toString());

        // Passing the slot's id updates that check from OK to NOT_OK in place.
        check(first, "NOT_OK", operator, inspector, slots.at("/0/id").asText());
        assertThat(todaysShiftSlots(first.id()).at("/0/checkpoint").asText()).isEqualTo("NOT_OK");

        JsonNode info = call(get("/bolt-quality/info").param("id", first.id()).param("date", today)).at("/data/0");
        assertThat(info.get("machine_id").asText()).isEqualTo(first.id());
        assertThat(info.at("/shifts/0/checkpoint").asText()).isEqualTo("NOT_OK");
        assertThat(info.at("/shifts/0/inspector_name").asText()).isEqualTo(inspector.getFullName());
        // A date not in yyyy-MM-dd form answers ERROR.
        assertThat(call(get("/bolt-quality/info").param("id", first.id()).param("date", "17-12-2026")).get("status").asText()).isEqualTo("ERROR");
    }

    @Test
    void reportViewsAreComputedFromTheTables() throws Exception {
        PlantMachine first = plant.machine(100);
        PlantMachine second = plant.machine(100);
        // The plan carries two tools, so stations 1 and 2 have tools in the forging view and
        // station 3 shows null.
        String plan = plant.plan(first, 1000, 500, 800);
        plant.plan(second, 300, 400);
        // Three readings under three statuses end at 130 pieces, so the balance is 1000 - 130 =
        // 870.
        process(first, "RUNNING", 100);
        process(first, "BREAKDOWN", 120);
        process(first, "SETTING", 130);
        process(second, "NO_OPERATOR", 50);

        JsonNode planRow = find(list(get("/plan")), "machine", first.machine().getName());
        assertThat(planRow.get("planned_quantity").asLong()).isEqualTo(1000);
        assertThat(planRow.get("total_forged").asLong()).isEqualTo(130);
        assertThat(planRow.get("bal_to_forge").asLong()).isEqualTo(870);
        // Weight per piece is 0.25, so weight is 1000 × 0.25 = 250 and shift A weight is 130 ×
        // 0.25 = 32.5.
        assertThat(planRow.get("wt_pic").asText()).isEqualTo("0.25");
        assertThat(planRow.get("weight").asDouble()).isEqualTo(250.0);
        assertThat(planRow.get("shift_a_forging").asLong()).isEqualTo(130);
        assertThat(planRow.get("shift_b_forging").asLong()).isZero();
        assertThat(planRow.get("shift_a_weight").asDouble()).isEqualTo(32.5);
        assertThat(planRow.get("total_quantity").asLong()).isEqualTo(130);
        assertThat(find(list(get("/plan")), "machine", second.machine().getName()).get("planned_quantity").asLong()).isEqualTo(300);

        List<JsonNode> daily = list(get("/plan/production/daily"));
        JsonNode firstDay = find(daily, "machine", first.machine().getName());
        assertThat(firstDay.get("daily_production").asLong()).isEqualTo(130);
        // Each reading under a halt status counts once: one BREAKDOWN and one SETTING for the
        // first machine, and one NO_OPERATOR for the second.
        assertThat(firstDay.get("breakdown").asLong()).isEqualTo(1);
        assertThat(firstDay.get("setting").asLong()).isEqualTo(1);
        assertThat(firstDay.get("no_op").asLong()).isZero();
        assertThat(firstDay.get("quantity").asLong()).isEqualTo(1000);
        JsonNode secondDay = find(daily, "machine", second.machine().getName());
        assertThat(secondDay.get("no_op").asLong()).isEqualTo(1);
        assertThat(secondDay.get("daily_production").asLong()).isEqualTo(50);

        JsonNode forging = find(list(get("/boltforging")), "machine_name", first.machine().getName());
        assertThat(forging.get("station1_name").asText()).isEqualTo("Station 1");
        assertThat(forging.get("station1_tool_life").asDouble()).isEqualTo(500.0);
        // Life used on station 2's tool follows the 130 pieces forged.
        assertThat(forging.get("station2_tool_life_used").asDouble()).isEqualTo(130.0);
        assertThat(forging.get("station3_name").isNull()).isTrue();
        // The expected tool number is read through the station-tool, tool and station join for
        // Station 1 of this plan.
        assertThat(forging.get("station1_tool_no").asText()).isEqualTo(jdbcTemplate.queryForObject(
                "select t.tool_no from production_specific_station_tool p join tool t on t.id = p.tool_id join station s on s.id = p.station where p.production_plan = ?::uuid and s.station_name = 'Station 1'",
                String.class, plan));
        assertThat(call(get("/boltforging/" + first.id())).at("/data/drawing_number").asText()).isEqualTo(forging.get("drawing_number").asText());
        assertThat(call(get("/boltforging/not-a-uuid")).get("status").asText()).isEqualTo("ERROR");
    }

    @Test
    void shiftWisePerformanceRejectionsAndMachineStatus() throws Exception {
        PlantMachine machine = plant.machine(100);
        String plan = plant.plan(machine, 1000, 500);
        process(machine, "RUNNING", 80);
        // An event raised before 01:00 is stamped at midnight, and counts in that day.
        jdbcTemplate.update("insert into machine_event (id, status, version, created_on, timestamp, halt_type, duration, plan_id, shift_id) values (?, true, 0, now(), ?, 'NO_OPERATOR', 0, ?::uuid, ?::uuid)",
                UUID.randomUUID(), LocalDate.now().atStartOfDay().atOffset(ZoneOffset.UTC), plan, shiftA());

        // day_prod 80 comes from the single reading, and the midnight event counts as one
        // NO_OPERATOR halt in shift A.
        JsonNode row = find(list(get("/plan/machine-performance").param("start_date", today)), "machine_id", machine.id());
        assertThat(row.get("day_prod").asDouble()).isEqualTo(80.0);
        assertThat(row.get("shift_a_no_op").asLong()).isEqualTo(1L);
        assertThat(row.get("shift_a_quantity").asDouble()).isEqualTo(80.0);
        // With end_date today, only yesterday's row comes back for this machine, so end_date is
        // not part of the range.
        assertThat(list(get("/plan/machine-performance").param("start_date", LocalDate.now().minusDays(1).toString()).param("end_date", today)).stream()
                .filter(r -> r.get("machine_id").asText().equals(machine.id())).map(r -> r.get("date").asText()))
                .containsExactly(LocalDate.now().minusDays(1).toString());

        // The posted performance sets the shift entry's production to 90 and its rejection to the
        // ng_count of 4.
        assertThat(call(post("/plan/machine-performance"), Map.of("machine_id", machine.id(), "shift_id", shiftA(), "day_prod", 90.0, "ng_count", 4.0))
                .get("status").asText()).isEqualTo("RESOURCE_CREATED");
        // An ngCount of 3 is added to the entry's rejection, 4 + 3 = 7, while the plan's rejection
        // is set to 3.
        call(put("/plan/ng").param("id", String.valueOf(machine.tag())).param("ngCount", "3"));
        var entry = jdbcTemplate.queryForMap("select se.production, se.rejection from shift_entry se join shift_production_plan spp on spp.shift_entry = se.id where spp.production_plan = ?::uuid", plan);
        assertThat(entry).containsEntry("production", 90.0).containsEntry("rejection", 7.0);
        assertThat(jdbcTemplate.queryForObject("select rejection from production_planning where id = ?::uuid", Double.class, plan)).isEqualTo(3.0);
        assertThat(find(list(get("/plan/machine-performance").param("start_date", today)), "machine_id", machine.id()).get("shift_a_ng_count").asDouble()).isEqualTo(7.0);

        // Machine status shows the last reading's status and, as the product name, the product's
        // drawing number.
        JsonNode status = find(list(get("/plan/machine-status")), "id", machine.id());
        assertThat(status.get("machine_status").asText()).isEqualTo("RUNNING");
        assertThat(status.get("product_name").asText()).isEqualTo(jdbcTemplate.queryForObject("select drawing_no from product where id = ?::uuid", String.class, machine.productId()));

        // A date with slashes and an unknown machine number both answer ERROR.
        assertThat(call(get("/plan/machine-performance").param("start_date", "17/12/2026")).get("status").asText()).isEqualTo("ERROR");
        assertThat(call(put("/plan/ng").param("id", "999999999").param("ngCount", "3")).get("status").asText()).isEqualTo("ERROR");
    }

    @Test
    void performanceOfAShiftPastMidnightGoesToTheEntryOfTheDayItBegan() throws Exception {
        // Restores first, because the BeforeEach has already set the day shift.
        shifts.restore();
        shifts.nightShiftAfterMidnightNow();
        PlantMachine machine = plant.machine(100);
        String plan = plant.plan(machine, 1000, 500);
        process(machine, "RUNNING", 20);
        String shiftB = jdbcTemplate.queryForObject("select id::text from shift where name = 'B'", String.class);
        // The posted 30 must land on the entry of the day shift B began, replacing the 20 from the
        // reading. queryForObject needs exactly one linked entry, so a second entry for the new
        // date would fail the check.
        assertThat(call(post("/plan/machine-performance"), Map.of("machine_id", machine.id(), "shift_id", shiftB, "day_prod", 30.0))
                .get("status").asText()).isEqualTo("RESOURCE_CREATED");
        assertThat(jdbcTemplate.queryForObject("select se.production from shift_entry se join shift_production_plan spp on spp.shift_entry = se.id where spp.production_plan = ?::uuid",
                Double.class, plan)).isEqualTo(30.0);
    }

    @Test
    void bestAndWorstMachinesAndOperatorsOfADay() throws Exception {
        // A random day between 1900 and about 1998, so the rows moved there are kept apart from
        // other days' data.
        LocalDate day = LocalDate.of(1900, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(36000));
        List<PlantMachine> machines = List.of(plant.machine(100), plant.machine(100), plant.machine(100));
        List<User> operators = List.of(user("OPERATOR"), user("OPERATOR"));
        User inspector = user("INSPECTOR");
        // Each plan's start is set an hour back at 100 pieces an hour, so OEE equals production:
        // 20, 50 and 80.
        double[] production = {20, 50, 80};
        for (int i = 0; i < 3; i++) {
            String plan = plant.plan(machines.get(i), 1000, 5000);
            // An hour since the plan began at 100 an hour: performance, and so OEE, equals production.
            jdbcTemplate.update("update production_planning set created_on = ? where id = ?::uuid", LocalDateTime.now().minusMinutes(60).minusSeconds(5), plan);
            process(machines.get(i), "RUNNING", production[i]);
            // Math.min(i, 1) gives machine 0 to operator 0 and machines 1 and 2 to operator 1,
            // whose average OEE is (50 + 80) / 2 = 65.
            check(machines.get(i), "OK", operators.get(Math.min(i, 1)), inspector, null);
            // Moves this plan's shift entries to the chosen day, so the ranking for that day sees
            // only these three machines.
            jdbcTemplate.update("update shift_entry set date = ? where last_production_plan_id = ?::uuid",
                    java.sql.Timestamp.from(day.atStartOfDay(ZoneOffset.UTC).toInstant()), plan);
        }

        List<JsonNode> ranked = list(get("/best-and-worst/machines").param("date", day.toString()));
        assertThat(ranked).extracting(r -> r.get("machineName").asText())
                .containsExactly(machines.get(0).machine().getName(), machines.get(1).machine().getName(), machines.get(2).machine().getName());
        // Machines come back from lowest to highest OEE, and all three are labeled BEST.
        assertThat(ranked).extracting(r -> r.get("avgOee").asDouble()).containsExactly(20.0, 50.0, 80.0);
        assertThat(ranked).extracting(r -> r.get("category").asText()).containsOnly("BEST");

        List<JsonNode> people = list(get("/best-and-worst/operators").param("date", day.toString()));
        assertThat(people).extracting(r -> r.get("operatorName").asText() + "=" + r.get("avgOee").asDouble())
                .containsExactlyInAnyOrder(operators.get(0).getUsername() + "=20.0", operators.get(1).getUsername() + "=65.0");

        // A dd-MM-yyyy date is not turned into an ERROR answer here; it escapes as an exception
        // whose root cause is DateTimeParseException.
        assertThatThrownBy(() -> mockMvc.perform(get("/best-and-worst/machines").param("date", "01-01-1990")))
                .hasRootCauseInstanceOf(java.time.format.DateTimeParseException.class);
    }

    @Test
    void machineEventsByHourByStatusAndTheShiftsOee() throws Exception {
        PlantMachine machine = plant.machine(100);
        String plan = plant.plan(machine, 1000, 500);
        process(machine, "BREAKDOWN", 10);
        // The breakdown began 90 seconds ago; its duration runs from then, not from the start of its hour.
        jdbcTemplate.update("update machine_event set created_on = created_on - interval '90 seconds' where plan_id = ?::uuid", plan);
        process(machine, "SETTING", 10);
        // duration is held in nanoseconds; dividing by 1_000_000_000 gives seconds. The value must
        // be at least the 90 seconds shifted back and at most 99, leaving room for run time.
        long breakdownSeconds = jdbcTemplate.queryForObject("select duration from machine_event where plan_id = ?::uuid and halt_type = 'BREAKDOWN'", Long.class, plan) / 1_000_000_000L;
        assertThat(breakdownSeconds).isBetween(90L, 99L);
        // Event hours are keyed by UTC hour in HH:00 form.
        String hour = ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("HH:00"));

        List<JsonNode> hours = list(get("/machine-event").param("id", String.valueOf(machine.tag())));
        // One entry for each hour of the day, 24 in all.
        assertThat(hours).hasSize(24);
        JsonNode now = find(hours, "hour", hour);
        assertThat(now.get("events")).hasSize(1);
        assertThat(now.at("/events/0/event_type").asText()).isEqualTo("BREAKDOWN");
        assertThat(now.at("/events/0/duration").asLong()).isEqualTo(breakdownSeconds);

        List<JsonNode> shares = list(get("/machine-event/breakdown").param("id", String.valueOf(machine.tag())));
        // BREAKDOWN holds all the halted time, and SETTING none yet.
        assertThat(find(shares, "status_type", "BREAKDOWN").get("percentage").asDouble()).isEqualTo(100.0);
        assertThat(find(shares, "status_type", "SETTING").get("percentage").asDouble()).isZero();

        JsonNode performance = call(get("/machine-event/shift-performance").param("id", String.valueOf(machine.tag()))).get("data");
        assertThat(performance.get("shift_name").asText()).isEqualTo("A");
        assertThat(performance.get("target_oee").asDouble()).isEqualTo(65.0);
        assertThat(call(get("/machine-event/shift-performance").param("id", "999999999")).get("status").asText()).isEqualTo("ERROR");
    }
}
