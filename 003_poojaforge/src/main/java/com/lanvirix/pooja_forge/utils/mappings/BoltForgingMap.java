/*
 * String keys for bolt forging data: common keys for a machine and four numbered stations, each
 * with a name, tool number, tool life and life used, plus individual keys for a single station's
 * job and tool.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class BoltForgingMap {
    //common
    public static final String MACHINE = "machine_name";
    public static final String STATION1_NAME = "station1_name";
    public static final String STATION2_NAME = "station2_name";
    public static final String STATION3_NAME = "station3_name";
    public static final String STATION4_NAME = "station4_name";
    /**
     * These TOOL_NO keys end in tool_name, while TOOL_NO below holds tool_no.
     */
    public static final String STATION1_TOOL_NO = "station1_tool_name";
    public static final String STATION2_TOOL_NO = "station2_tool_name";
    public static final String STATION3_TOOL_NO = "station3_tool_name";
    public static final String STATION4_TOOL_NO = "station4_tool_name";
    public static final String STATION1_TOOL_LIFE = "station1_tool_life";
    public static final String STATION2_TOOL_LIFE = "station2_tool_life";
    public static final String STATION3_TOOL_LIFE = "station3_tool_life";
    public static final String STATION4_TOOL_LIFE = "station4_tool_life";
    /**
     * Each station's life-used key is its life key with a _used suffix.
     */
    public static final String STATION1_TOOL_LIFE_USED = "station1_tool_life_used";
    public static final String STATION2_TOOL_LIFE_USED = "station2_tool_life_used";
    public static final String STATION3_TOOL_LIFE_USED = "station3_tool_life_used";
    public static final String STATION4_TOOL_LIFE_USED = "station4_tool_life_used";

    //individual
    public static final String CUSTOMER_NAME = "customer_name";
    /**
     * The customer name, drawing number, RM grade and final RM size keys hold the same strings as
     * ProductionPlanViewMap's matching constants.
     */
    public static final String DRAWING_NO = "drawing_number";
    public static final String RM_GRADE = "rm_grade";
    public static final String FINAL_RM_SIZE = "final_rm_size";
    /**
     * TOOL_NO, TOOL_LIFE and TOOL_LIFE_USED hold the same strings as ToolMap's TOOLNO, TOOLLIFE
     * and TOOLLIFEUSED.
     */
    public static final String TOOL_NO = "tool_no";
    public static final String TOOL_LIFE = "tool_life";
    public static final String TOOL_LIFE_USED = "tool_life_used";
    /**
     * Same string as StationMap.STATIONNAME.
     */
    public static final String STATION_NAME = "station_name";
}
