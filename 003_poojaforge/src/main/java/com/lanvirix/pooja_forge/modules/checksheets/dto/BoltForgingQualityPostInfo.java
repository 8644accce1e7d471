/*
 * Carries one machine's bolt forging quality submission: the machine, plan, raw material size and
 * grade, customer and drawing, plus a list of per-shift entries.
 */
package com.lanvirix.pooja_forge.modules.checksheets.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Builder;

/**
 * The planId component maps to the JSON key current_plan_id, so its Java name and wire name
 * differ.
 */
@Builder
public record BoltForgingQualityPostInfo(@JsonProperty("machine_id") String machineId,
                                         @JsonProperty("machine_name") String machineName,
                                         @JsonProperty("current_plan_id") String planId,
                                         @JsonProperty("rm_size") String rmSize,
                                         @JsonProperty("rm_grade") String rmGrade,
                                         @JsonProperty("customer") String customer,
                                         @JsonProperty("drawing_no") String drawingNo,
                                         @JsonProperty("shifts") List<ShiftEntryPostInfo> shifts) implements Serializable {

}
