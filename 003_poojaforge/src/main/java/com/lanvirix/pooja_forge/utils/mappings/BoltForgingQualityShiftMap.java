/*
 * String keys for per-shift quality entries, linking a quality id to a shift entry, a date and a
 * checkpoint.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class BoltForgingQualityShiftMap {
    public static final String BOLT_FORGING_QUALITY_SHIFT = "bolt_forging_quality_shift";
    public static final String BOLT_FORGING_QUALITY_ID = "bolt_forging_quality_id";
    public static final String SHIFT_ENTRY = "shift_entry";
    public static final String DATE = "date";
    public static final String CHECKPOINT = "checkpoint";
}
