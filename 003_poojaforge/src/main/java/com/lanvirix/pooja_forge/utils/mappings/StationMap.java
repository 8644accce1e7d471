/*
 * Keys linking a station name to tool and machine ids; the private constructor blocks
 * instantiation.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class StationMap {
    private StationMap() {
    }

    public final static String STATIONNAME = "station_name";
    public final static String TOOL = "tool_id";
    public final static String MACHINE = "machine_id";
}
