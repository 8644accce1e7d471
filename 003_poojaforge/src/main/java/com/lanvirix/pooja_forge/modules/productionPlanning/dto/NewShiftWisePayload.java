/*
 * Incoming per-shift production and NG counts for one machine and shift.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

@Builder
public record NewShiftWisePayload(@JsonProperty("machine_id") String machineId,
                                  @JsonProperty("shift_id") String shiftId,
                                  @JsonProperty("day_prod") Double dayProd,
                                  @JsonProperty("ng_count") Double ngCount
) {
}
