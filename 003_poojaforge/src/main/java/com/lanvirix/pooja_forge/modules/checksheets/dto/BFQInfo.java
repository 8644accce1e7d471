/*
 * Groups bolt forging shift entries under one date string; Jackson maps the list to the snake_case
 * key bolt_forging_shift_info_list.
 */
package com.lanvirix.pooja_forge.modules.checksheets.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Builder;

@Builder
public record BFQInfo(String date, @JsonProperty("bolt_forging_shift_info_list") List<BoltForgingShiftInfo> boltForgingShiftInfoList) implements Serializable {
}
