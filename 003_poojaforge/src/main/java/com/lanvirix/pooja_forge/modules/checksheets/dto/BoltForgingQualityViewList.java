/*
 * Identifies a record by id, current plan and machine name, and holds a list of dated BFQInfo
 * groups.
 */
package com.lanvirix.pooja_forge.modules.checksheets.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Builder;

@Builder
public record BoltForgingQualityViewList(@JsonProperty("id") String id,
                                         @JsonProperty("current_plan_id") String currentPlanId,
                                         @JsonProperty("machine_name") String machineName,
                                         List<BFQInfo> info) implements Serializable {
}
