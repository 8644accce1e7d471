/*
 * Keys for production planning, its tool links and its shift entries, with per-entry production,
 * rejection, OEE components and machine status.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class ProductPlanningMap {
    public static final String MACHINE = "machine_id";
    public static final String PRODUCT = "product";
    public static final String CUSTOMER = "customer";
    /**
     * TOOLS and TOOLID both hold tool_id, so either one resolves to the same key.
     */
    public static final String TOOLS = "tool_id";
    public static final String PRODUCTIONPLANNINGTOOL = "production_planning_tool";
    /**
     * PRODUCTIONPLANNINGID is production_plan, the same string as StationToolMap.PRODUCTION_PLAN.
     */
    public static final String PRODUCTIONPLANNINGID = "production_plan";
    public static final String TOOLID = "tool_id";
    public static final String MACHINEEVENT = "machine_event_id";
    public static final String PRODUCTIONPLANNINGSHIFTENTRY = "shift_production_plan";
    public static final String SHIFTENTRYID = "shift_entry";
    public static final String PRODUCTION = "production";
    public static final String QUANTITY = "quantity";
    /**
     * REJECTION through MACHINESTATUS, plus PRODUCTION above, hold the same strings as
     * ShiftEntryMapping's like-named keys.
     */
    public static final String REJECTION = "rejection";
    public static final String OEE = "oee";
    public static final String QUALITY = "quality";
    public static final String PERFORMANCE = "performance";
    public static final String AVAILABILITY = "availability";
    public static final String MACHINESTATUS = "machine_status";
}
