/*
 * Immutable JSON record that pairs a timestamp string with a production amount, and has a
 * generated builder.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

@Builder
public record HourlyMinimal(@JsonProperty("timestamp") String timestamp,
                            @JsonProperty("production") double production
                           ) {
}
