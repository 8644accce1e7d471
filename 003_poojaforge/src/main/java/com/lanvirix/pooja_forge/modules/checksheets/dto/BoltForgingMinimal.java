/*
 * Holds an immutable, Jackson-mapped snapshot of one machine's bolt forging setup. It records the
 * machine, drawing, raw material grade and final size, and customer. For each of four numbered
 * stations it also carries a name, tool number, tool life and tool life used. Every component has
 * an explicit snake_case JSON key.
 */
package com.lanvirix.pooja_forge.modules.checksheets.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Builder;

/**
 * The Lombok builder lets callers set any subset of the twenty-one components, and those left
 * unset stay null. Tool life values are boxed Double, so an absent JSON value becomes null rather
 * than 0.0.
 */
@Builder
public record BoltForgingMinimal(@JsonProperty("machine_name") String machineName,
                                 @JsonProperty("drawing_number") String drawingNumber,
                                 @JsonProperty("rm_grade") String rmGrade,
                                 @JsonProperty("customer_name") String customerName,
                                 @JsonProperty("final_rm_size") String finalRmSize,
                                 @JsonProperty("station1_tool_no") String station1ToolNo,
                                 @JsonProperty("station2_tool_no") String station2ToolNo,
                                 @JsonProperty("station3_tool_no") String station3ToolNo,
                                 @JsonProperty("station4_tool_no") String station4ToolNo,
                                 @JsonProperty("station1_tool_life") Double station1ToolLife,
                                 @JsonProperty("station2_tool_life") Double station2ToolLife,
                                 @JsonProperty("station3_tool_life") Double station3ToolLife,
                                 @JsonProperty("station4_tool_life") Double station4ToolLife,
                                 @JsonProperty("station1_tool_life_used") Double station1ToolLifeUsed,
                                 @JsonProperty("station2_tool_life_used") Double station2ToolLifeUsed,
                                 @JsonProperty("station3_tool_life_used") Double station3ToolLifeUsed,
                                 @JsonProperty("station4_tool_life_used") Double station4ToolLifeUsed,
                                 @JsonProperty("station1_name") String station1Name,
                                 @JsonProperty("station2_name") String station2Name,
                                 @JsonProperty("station3_name") String station3Name,
                                 @JsonProperty("station4_name") String station4Name) implements Serializable {

}
