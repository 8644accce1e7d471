/*
 * Compact station view holding a string id and name, which Station.minimal builds for JSON output.
 */
package com.lanvirix.pooja_forge.modules.tool.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

@Builder
public record StationMinimal(@JsonProperty("id") String id,
                             @JsonProperty("station_name") String stationName) {
}
