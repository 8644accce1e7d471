/*
 * Serializable record for one shift entry: a bfq_id, a checkpoint, the shift, operator and
 * inspector each as an id plus a name, and the PlanInfo plans tied to it, all under snake_case
 * JSON keys.
 */
package com.lanvirix.pooja_forge.modules.checksheets.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;
import java.util.List;

public record ShiftEntryPostInfo(
    @JsonProperty("bfq_id") String bfqId,
    @JsonProperty("checkpoint") String checkpoint,
    @JsonProperty("shift_id") String shiftId,
    @JsonProperty("shift_name") String shiftName,
    @JsonProperty("operator_id") String operatorId,
    @JsonProperty("operator_name") String operatorName,
    @JsonProperty("inspector_id") String inspectorId,
    @JsonProperty("inspector_name") String inspectorName,
    @JsonProperty("plans") List<PlanInfo> plans) implements Serializable {
  /**
   * The builder leaves plans null when unset, so readers of the list must allow for null as well
   * as empty.
   */
  @Builder
  public ShiftEntryPostInfo {
  }
}
