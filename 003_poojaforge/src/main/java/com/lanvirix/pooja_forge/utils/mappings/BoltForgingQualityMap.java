/*
 * String keys for bolt forging quality records: production plan, shift, check points, operator,
 * inspector, NA points, result, cycle count update and machine.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class BoltForgingQualityMap {
    public static final String BOLT_FORGING_QUALITY = "bolt_forging_quality";
    public static final String PRODUCTION_PLAN = "production_plan_id";
    public static final String SHIFT = "shift";
    public static final String CHECK_POINTS = "check_points";
    public static final String OPERATOR = "operator";
    public static final String INSPECTOR = "inspector";
    public static final String NA_POINTS = "na_points";
    public static final String RESULT = "result";
    public static final String UPDATE_CYCLE_COUNT = "update_cycle_count";
    /**
     * MACHINE here is machine, as in MachineMapping and MachineDailyViewMap, not machine_id.
     */
    public static final String MACHINE = "machine";
}
