/*
 * Keys for production-specific station tool assignments: station, tool id, planning type and
 * production plan.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class StationToolMap {
    public final static String STATION_TOOL = "production_specific_station_tool";
    public final static String STATION = "station";
    public final static String TOOL = "tool_id";
    public final static String PLANNINGTYPE = "planning_type";
    public static final String PRODUCTION_PLAN = "production_plan";
}
