/*
 * Carries a machine id, a station-keyed map of string values and a production plan id, bound from
 * snake_case JSON keys; Lombok's builder can also construct it.
 */
package com.lanvirix.pooja_forge.modules.machine.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;
import java.util.Map;

@Builder
public record ChangeToolPayload(
        @JsonProperty("machine_id") String machineId,
        @JsonProperty("station_tool_map") Map<String, String> stationToolMap,
        @JsonProperty("production_plan_id") String productionPlanId
) implements Serializable {

}
