package com.lanvirix.pooja_forge.modules.machine.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

// Top-level record for an hourly data point
public record MachineEventHourlyDataDto(
        @JsonProperty("hour") String hour,
        @JsonProperty("events") List<EventDetails> events
) implements Serializable {

}
