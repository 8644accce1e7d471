/*
 * Incoming hourly production reading for one machine, identified by a numeric id.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

/**
 * Primitive longs mean a missing key deserializes to 0, not null.
 */
@Builder
public record NewHourlyDataPayload(@JsonProperty("machine_id") long machineId,
                                   @JsonProperty("production") long production
) {
}
