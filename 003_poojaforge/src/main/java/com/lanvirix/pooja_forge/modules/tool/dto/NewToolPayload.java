/*
 * Request body with a tool name, number, total life and life already used, each read from
 * snake_case JSON keys.
 */
package com.lanvirix.pooja_forge.modules.tool.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

@Builder
public record NewToolPayload(
        @JsonProperty("tool_name") String toolName,
        @JsonProperty("tool_no") String toolNo,
        @JsonProperty("tool_life") Double toolLife,
        @JsonProperty("tool_life_used") Double toolLifeUsed
) {
}
