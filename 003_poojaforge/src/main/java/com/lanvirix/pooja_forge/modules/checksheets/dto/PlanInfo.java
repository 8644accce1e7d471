/*
 * Wraps one plan identifier, which JSON carries under the key id rather than planId.
 */
package com.lanvirix.pooja_forge.modules.checksheets.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;

public record PlanInfo(
    @JsonProperty("id") String planId) implements Serializable {
  @Builder
  public PlanInfo  {
  }
}
