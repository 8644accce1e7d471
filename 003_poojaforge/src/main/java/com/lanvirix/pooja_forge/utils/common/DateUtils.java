package com.lanvirix.pooja_forge.utils.common;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Utility class for working with dates and times.
 */
public class DateUtils {

    /**
     * Retrieves the start of the current day as a LocalDateTime object.
     *
     * @return The start of the current day as a LocalDateTime object.
     */
    public static LocalDateTime getStartOfDay() {
        // Day boundaries follow Asia/Kolkata, not the JVM default zone and not the UTC used by
        // Timestamp.
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Kolkata"));
        return today.atStartOfDay();
    }

    /**
     * Retrieves the end of the current day as a LocalDateTime object.
     *
     * @return The end of the current day as a LocalDateTime object.
     */
    public static LocalDateTime getEndOfDay() {
        LocalDateTime startOfDay = getStartOfDay();
        // Ends one nanosecond before the next midnight, at 23:59:59.999999999, so the range covers
        // the whole day.
        return startOfDay.plusDays(1).minusNanos(1);
    }

    /**
     * Converts a LocalDateTime object to a Date object.
     *
     * @param localDateTime The LocalDateTime object to be converted.
     * @return The equivalent Date object.
     */
    public static Date asDate(LocalDateTime localDateTime) {
        // Reads the value as Asia/Kolkata local time, the same zone getStartOfDay and getEndOfDay
        // use.
        return Date.from(localDateTime.atZone(ZoneId.of("Asia/Kolkata")).toInstant());
    }
}
