/*
 * Request body with an id, a production plan id, a machine id and a Boolean status, each read from
 * snake_case JSON keys.
 */
package com.lanvirix.pooja_forge.modules.tool.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

@Builder
public record ChangeStatusToolPayload(
        @JsonProperty("id") String id,
        @JsonProperty("production_plan_id") String productionPlanId,
        @JsonProperty("machine_id") String machineId,
        @JsonProperty("status") Boolean status
) {
}
