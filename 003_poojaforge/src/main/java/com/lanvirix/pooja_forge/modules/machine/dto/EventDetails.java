/*
 * Pairs an event type string with a Long duration under snake_case JSON keys.
 */
package com.lanvirix.pooja_forge.modules.machine.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public record EventDetails(
        @JsonProperty("event_type") String eventType ,
        @JsonProperty("duration") Long  duration
) {}
