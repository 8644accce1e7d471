/*
 * Outbound shape of a shift entry: ids and date as strings, the production and OEE figures as
 * nullable Doubles, each under a snake_case JSON key.
 */
package com.lanvirix.pooja_forge.modules.shift.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;

/**
 * Unlike the inbound entry payload, availability here is numeric and the date is text.
 */
@Builder
public record ShiftEntryMinimal(
        @JsonProperty("id") String id,
        @JsonProperty("shift_id") String shiftId,
        @JsonProperty("production_planning_id") String productionPlanningId,
        @JsonProperty("production") Double production,
        @JsonProperty("rejection") Double rejection,
        @JsonProperty("oee") Double oee,
        @JsonProperty("quality") Double quality,
        @JsonProperty("performance") Double performance,
        @JsonProperty("availability") Double availability,
        @JsonProperty("machine_status") String machineStatus,
        @JsonProperty("date") String date
) implements Serializable {

}
