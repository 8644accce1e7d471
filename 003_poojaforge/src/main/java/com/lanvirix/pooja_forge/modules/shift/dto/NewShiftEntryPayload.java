/*
 * Carries one shift entry's inbound figures, mapping snake_case JSON keys such as shift_id to
 * record components; the date is read as an Instant and the availability as text.
 */
package com.lanvirix.pooja_forge.modules.shift.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;
import java.time.Instant;

/**
 * The builder leaves any component that is not set as null, since every component is a reference
 * type.
 */
@Builder
public record NewShiftEntryPayload(
        @JsonProperty("shift_id") String shiftId,
        @JsonProperty("production_planning_id") String productionPlanningId,
        @JsonProperty("production") Double production,
        @JsonProperty("rejection") Double rejection,
        @JsonProperty("oee") Double oee,
        @JsonProperty("quality") Double quality,
        @JsonProperty("performance") Double performance,
        @JsonProperty("availability") String availability,
        @JsonProperty("machine_status") String machineStatus,
        @JsonProperty("date") Instant date
) implements Serializable {
}
