/*
 * Request body holding only a station name, read from the JSON key station_name.
 */
package com.lanvirix.pooja_forge.modules.tool.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

@Builder
public record NewStationPayload(
        @JsonProperty("station_name") String stationName
) {
}
