/*
 * Immutable JSON record of one machine's status, together with its location name and product name,
 * all held as strings.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

/**
 * Jackson keys are snake_case, so machine_id binds to machineId. Components left unset in the
 * builder are null.
 */
@Builder
public record MachineStatusDto(@JsonProperty("id") String id,
                               @JsonProperty("machine_id") String machineId,
                               @JsonProperty("machine_name") String machineName,
                               @JsonProperty("machine_status") String machineStatus,
                               @JsonProperty("location_name") String locationName,
                               @JsonProperty("product_name") String productName
) {
}
