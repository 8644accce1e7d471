package com.lanvirix.pooja_forge.utils.common;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import lombok.Builder;

/**
 * Wire form of an instant: the formatted text plus the pattern and zone id used to produce it.
 */
@Builder
public record Timestamp(String time, String format, String timezone) {

    /**
     * Day-first, 24-hour pattern with second precision; fractions of a second are dropped.
     */
    private static final String DEFAULT_FORMAT = "dd-MM-yyyy HH:mm:ss";
    public static final ZoneId DEFAULT_ZONE = ZoneId.of("UTC");

    /**
     * Creates a Timestamp object from a ZonedDateTime object with the default format and timezone.
     *
     * @param dateTime The ZonedDateTime object to be converted.
     * @return The created Timestamp object.
     */
    public static Timestamp from(ZonedDateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        // Converts to UTC first, so 10:00 at offset +05:30 is written as 04:30 with timezone
        // "UTC".
        ZonedDateTime offsetTime = dateTime.withZoneSameInstant(DEFAULT_ZONE);
        return Timestamp.builder()
            .time(offsetTime.format(DateTimeFormatter.ofPattern(DEFAULT_FORMAT)))
            .format(DEFAULT_FORMAT)
            .timezone(offsetTime.getZone().getId())
            .build();
    }

    /**
     * Creates a Timestamp object from a ZonedDateTime object with a custom format and timezone.
     *
     * @param dateTime The ZonedDateTime object to be converted.
     * @param format The desired date format.
     * @return The created Timestamp object.
     */
    public static Timestamp from(ZonedDateTime dateTime, String format) {
        // format must be a valid DateTimeFormatter pattern, otherwise ofPattern throws
        // IllegalArgumentException.
        if (dateTime == null) {
            return null;
        }
        ZonedDateTime offsetTime = dateTime.withZoneSameInstant(DEFAULT_ZONE);
        return Timestamp.builder()
            .time(offsetTime.format(DateTimeFormatter.ofPattern(format)))
            .format(format)
            .timezone(offsetTime.getZone().getId())
            .build();
    }

    /**
     * Creates a Timestamp object from a Date object with the default format and timezone.
     *
     * @param date The Date object to be converted.
     * @return The created Timestamp object.
     */
    public static Timestamp from(Date date) {
        if (date == null) {
            return null;
        }
        // A Date carries no zone, so its instant is shown in UTC.
        ZonedDateTime dateTime = date.toInstant().atZone(DEFAULT_ZONE);
        return Timestamp.builder()
            .time(dateTime.format(DateTimeFormatter.ofPattern(DEFAULT_FORMAT)))
            .format(DEFAULT_FORMAT)
            .timezone(dateTime.getZone().getId())
            .build();
    }

    /**
     * Converts the Timestamp object into a ZonedDateTime object.
     *
     * @return The created ZonedDateTime object.
     */
    public ZonedDateTime toZonedDateTime() {
        return ZonedDateTime.parse(time, DateTimeFormatter.ofPattern(format).withZone(ZoneId.of(timezone)))
            .withZoneSameInstant(ZoneId.of(timezone));
    }
}
