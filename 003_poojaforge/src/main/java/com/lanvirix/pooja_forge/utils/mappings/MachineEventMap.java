/*
 * Keys for machine events: shift, timestamps, halt type, duration and plan; the private
 * constructor blocks instantiation.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class MachineEventMap {
    public final static String SHIFTID = "shift_id";
    public final static String TIMESTAMP = "timestamp";
    public final static String EVENTTIME = "event_time";
    public final static String HALTTYPE = "halt_type";
    public final static String DURATION = "duration";
    /**
     * PRODUCTION_PLAN is plan_id here, unlike the production_plan string used elsewhere.
     */
    public final static String PRODUCTION_PLAN = "plan_id";
    private MachineEventMap() {
    }
}
