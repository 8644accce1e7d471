/*
 * Carries the fields for creating a machine: its name, target figures and the location it belongs
 * to, read from snake_case JSON keys.
 */
package com.lanvirix.pooja_forge.modules.machine.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;

/**
 * Unlike MachineMinimal, it has no id or machine_id, and it names its location by location_id
 * rather than a shed name.
 */
@Builder
public record NewMachinePayload(
        String name,
        @JsonProperty("performance_target") Double performanceTarget,
        @JsonProperty("availability_target") Double availabilityTarget,
        @JsonProperty("quality_target") Double qualityTarget,
        @JsonProperty("oee_target") Double oeeTarget,
        @JsonProperty("target_prod_per_hour") Double targetProdPerHour,
        @JsonProperty("location_id") String locationId
) implements Serializable {
}
