package com.lanvirix.pooja_forge.support;

import static org.assertj.core.api.Assumptions.assumeThat;

import java.time.LocalTime;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Moves the two seeded shifts around the current time, so that a test knows which shift is
 * running and which date its entries take; restore() puts them back.
 */
@Component
public class Shifts {

    private final JdbcTemplate jdbcTemplate;
    private List<Map<String, Object>> saved;

    public Shifts(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    private void set(LocalTime aStart, LocalTime aEnd, LocalTime bStart, LocalTime bEnd) {
        assumeThat(LocalTime.now()).isBetween(LocalTime.of(0, 5), LocalTime.of(23, 55));
        saved = jdbcTemplate.queryForList("select id, shift_start_time, shift_end_time, span_to_next_day from shift");
        jdbcTemplate.update("update shift set shift_start_time = ?, shift_end_time = ?, span_to_next_day = false where name = 'A'", aStart, aEnd);
        jdbcTemplate.update("update shift set shift_start_time = ?, shift_end_time = ?, span_to_next_day = true where name = 'B'", bStart, bEnd);
    }

    /** Shift A (by day) is running now; entries take today's date. */
    public void dayShiftNow() {
        LocalTime now = LocalTime.now();
        set(now.minusMinutes(3), now.plusMinutes(3), now.plusMinutes(3), now.minusMinutes(3));
    }

    /** Shift B, which began yesterday evening, is running now, after midnight; entries take yesterday's date. */
    public void nightShiftAfterMidnightNow() {
        LocalTime now = LocalTime.now();
        set(now.plusMinutes(2), now.plusMinutes(3), now.plusMinutes(3), now.plusMinutes(2));
    }

    public void restore() {
        if (saved == null) return;
        saved.forEach(row -> jdbcTemplate.update("update shift set shift_start_time = ?, shift_end_time = ?, span_to_next_day = ? where id = ?",
                row.get("shift_start_time"), row.get("shift_end_time"), row.get("span_to_next_day"), row.get("id")));
        saved = null;
    }
}
