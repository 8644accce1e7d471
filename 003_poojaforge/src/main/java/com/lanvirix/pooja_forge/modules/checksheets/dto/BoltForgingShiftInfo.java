/*
 * Immutable record holding one bolt forging shift entry. Jackson binds snake_case JSON keys such
 * as rm_size and drawing_no to camelCase components, and Serializable allows Java serialization.
 */
package com.lanvirix.pooja_forge.modules.checksheets.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;

public record BoltForgingShiftInfo(
    @JsonProperty("id") String id,
    @JsonProperty("checkpoint") String checkpoint,
    @JsonProperty("time") String time,
    @JsonProperty("operator") String operator,
    @JsonProperty("inspector") String inspector,
    @JsonProperty("rm_size")   String rmSize,
    @JsonProperty("customer") String customer,
    @JsonProperty("rm_grade") String rmGrade,
    @JsonProperty("drawing_no") String drawingNo,
    @JsonProperty("plan_id") String planId) implements Serializable {

  @Builder
  public BoltForgingShiftInfo {
  }
}
