/*
 * Pairs a shift name with its target and actual OEE; both OEE values are primitive doubles, so
 * neither can be null.
 */
package com.lanvirix.pooja_forge.modules.shift.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public record ShiftPerformanceDto(
        @JsonProperty("shift_name") String shiftName,
        @JsonProperty("target_oee") double targetOee,
        @JsonProperty("actual_oee") double actualOee
) implements Serializable {}
