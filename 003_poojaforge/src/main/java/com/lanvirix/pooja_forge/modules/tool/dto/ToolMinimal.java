/*
 * Compact, serializable tool view built by Tool.minimal; its id keeps the default JSON name, while
 * the other fields use snake_case keys.
 */
package com.lanvirix.pooja_forge.modules.tool.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;

@Builder
public record ToolMinimal(
        String id,
        @JsonProperty("tool_name") String toolName,
        @JsonProperty("tool_no") String toolNo,
        @JsonProperty("tool_life") Double toolLife,
        @JsonProperty("balance_life") Double balanceLife
) implements Serializable {
}
