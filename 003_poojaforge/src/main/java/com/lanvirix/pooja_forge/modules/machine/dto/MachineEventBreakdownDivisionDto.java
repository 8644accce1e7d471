package com.lanvirix.pooja_forge.modules.machine.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the percentage division of machine statuses.
 * Example: {"status_type": "0", "percentage": 5.70}
 */
public record MachineEventBreakdownDivisionDto(
        @JsonProperty("status_type") String statusType ,
        @JsonProperty("percentage") double percentage
) {
}
