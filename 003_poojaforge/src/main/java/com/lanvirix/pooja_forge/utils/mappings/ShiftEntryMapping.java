/*
 * Keys for shift entries: shift and plan ids, date, output, rejection, OEE with its quality,
 * performance and availability parts, and machine status.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class ShiftEntryMapping {
    public final static String SHIFTID = "shift_id";
    /**
     * This is production_planning_id, not the production_plan string used by ProductPlanningMap.
     */
    public final static String PRODUCTIONPLANNINGID = "production_planning_id";
    public final static String PRODUCTION = "production";
    public final static String REJECTION = "rejection";
    public final static String OEE = "oee";
    public final static String QUALITY = "quality";
    public final static String PERFORMANCE = "performance";
    public final static String AVAILABILITY = "availability";
    public final static String MACHINESTATUS = "machine_status";
    public final static String DATE = "date";
}
