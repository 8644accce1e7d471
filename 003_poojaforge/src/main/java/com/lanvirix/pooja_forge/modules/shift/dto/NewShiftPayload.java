/*
 * Carries a new shift's name, its start and end times as plain strings, and a flag for spanning
 * into the next day, under snake_case JSON keys.
 */
package com.lanvirix.pooja_forge.modules.shift.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;

@Builder
public record NewShiftPayload(
        @JsonProperty("shift_name") String shiftName,
        @JsonProperty("start_time") String startTime,
        @JsonProperty("end_time") String endTime,
        @JsonProperty("span_to_next_day") Boolean spanToNextDay
) implements Serializable {

}
