/*
 * Pairs a station with a tool and a status flag for JSON exchange.
 */
package com.lanvirix.pooja_forge.modules.checksheets.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

/**
 * status is a boxed Boolean, so it may be null as well as true or false.
 */
@Builder
public record StatusToolMap(@JsonProperty("station_id") String stationId,
                            @JsonProperty("tool_id") String toolId,
                            @JsonProperty("status") Boolean status) {
}
