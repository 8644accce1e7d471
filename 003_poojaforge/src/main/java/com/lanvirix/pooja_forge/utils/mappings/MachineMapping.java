/*
 * Keys for machine records: identity, location, the OEE target and its component targets, an
 * hourly production target, and current and next planning.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class MachineMapping {

    public final static String MACHINE = "machine";
    /**
     * MACHINE and MACHINEID differ, machine versus machine_id; ProductPlanningMap.MACHINE and
     * StationMap.MACHINE use the latter.
     */
    public final static String MACHINEID = "machine_id";
    public final static String NAME = "name";
    public final static String LOCATIONID = "location_id";
    public final static String PERFORMANCETARGET = "performance_target";
    public final static String AVAILABILITYTARGET = "availability_target";
    public final static String QUALITYTARGET = "quality_target";
    public final static String OEETARGET = "oee_target";
    public final static String TARGETPRODPERHOUR = "target_prod_per_hour";
    public final static String CURRENTPLANNING = "current_planning";
    public final static String NEXTPLANNING = "next_planning";

}
