/*
 * Pairs a machine and a production plan with four StatusToolMap slots, one per station, serialized
 * by Jackson and built through Lombok.
 */
package com.lanvirix.pooja_forge.modules.machine.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanvirix.pooja_forge.modules.checksheets.dto.StatusToolMap;
import lombok.Builder;

/**
 * Unlike the other machine records, machineId here is a String and the record is not Serializable;
 * the stations are fixed at four separate components rather than a collection.
 */
@Builder
public record ToolConfigureMinimal(
    @JsonProperty("machine_id") String machineId,
    @JsonProperty("machine_name") String machineName,
    @JsonProperty("production_plan_id") String productionPlanId,
    @JsonProperty("drawing_number") String drawingNumber,
    @JsonProperty("description") String description,
    @JsonProperty("station_tool_map_1") StatusToolMap stationToolMap1,
    @JsonProperty("station_tool_map_2") StatusToolMap stationToolMap2,
    @JsonProperty("station_tool_map_3") StatusToolMap stationToolMap3,
    @JsonProperty("station_tool_map_4") StatusToolMap stationToolMap4
) {}
