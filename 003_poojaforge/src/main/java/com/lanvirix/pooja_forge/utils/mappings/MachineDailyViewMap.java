/*
 * Keys for a per-machine daily summary: production, OEE, quantity and downtime categories.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class MachineDailyViewMap {
    public static final String MACHINE = "machine";
    public static final String DAILY_PRODUCTION = "daily_production";
    public static final String OEE = "oee";
    /**
     * The downtime keys correspond by name, in shortened form, to StatusType's NO_OPERATOR,
     * BREAKDOWN, JOB_CHANGE, SETTING, NO_RAW_MATERIAL and NO_TOOL.
     */
    public static final String NO_OP = "no_op";
    public static final String BREAKDOWN = "breakdown";
    public static final String JOB_CHANGE = "job_change";
    public static final String SETTING = "setting";
    public static final String NO_RM = "no_rm";
    public static final String QUANTITY = "quantity";
    public static final String NOTOOL ="no_tool";
}
