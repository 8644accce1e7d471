/*
 * Holds a compact view of a machine and its target figures, serialized by Jackson under snake_case
 * keys and built through Lombok.
 */
package com.lanvirix.pooja_forge.modules.machine.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;

/**
 * The id component has no annotation, so it keeps the key id, while locationName is read and
 * written under the key shed.
 */
@Builder
public record MachineMinimal(
        String id,
        @JsonProperty("machine_id") Long machineId,
        @JsonProperty("name") String name,
        @JsonProperty("performance_target") Double performanceTarget,
        @JsonProperty("availability_target") Double availabilityTarget,
        @JsonProperty("quality_target") Double qualityTarget,
        @JsonProperty("oee_target") Double oeeTarget,
        @JsonProperty("target_prod_per_hour") Double targetProdPerHour,
        @JsonProperty("shed") String locationName
) implements Serializable {
}
