/*
 * Keys for tools: life, life used, name, number, status and station tool link; the private
 * constructor blocks instantiation.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class ToolMap {
    public final static String TOOL = "tool";
    public final static String TOOLLIFE = "tool_life";
    public final static String TOOLLIFEUSED = "tool_life_used";
    public final static String TOOLNAME = "tool_name";
    public final static String TOOLNO ="tool_no";
    public final static String TOOLSTATUS ="tool_status";
    public final static String STATIONTOOL ="station_tool";
    private ToolMap() {
    }
}
