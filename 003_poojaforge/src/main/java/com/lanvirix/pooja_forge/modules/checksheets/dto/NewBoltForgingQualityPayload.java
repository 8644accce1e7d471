/*
 * Record for a new bolt forging quality entry, binding six snake_case JSON keys to string
 * components.
 */
package com.lanvirix.pooja_forge.modules.checksheets.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

/**
 * Any component left unset in the builder stays null, and date stays an unparsed string.
 */
@Builder
public record NewBoltForgingQualityPayload(
    @JsonProperty("machine_id") String machineId,
    @JsonProperty("shift_id") String shiftId,
    @JsonProperty("date") String date,
    @JsonProperty("checkpoint") String checkpoint,
    @JsonProperty("operator_id") String operatorId,
    @JsonProperty("inspector_id") String inspectorId) {
}
