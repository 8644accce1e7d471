/*
 * Keys for shift definitions: name, start and end times, and whether the shift spans into the next
 * day.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class ShiftMapping {
    public final static String NAME = "name";
    public final static String STARTTIME = "shift_start_time";
    public final static String ENDTIME = "shift_end_time";
    public final static String SPANTONEXTDAY = "span_to_next_day";
}
