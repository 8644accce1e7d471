/*
 * Immutable holder for one shift's downtime counts, produced quantity and NG count, with a Lombok
 * builder.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.dto;

import lombok.Builder;

@Builder
public record ShiftWiseDto(
    Long noOp,
    Long breakdown,
    Long noTool,
    Long jobChange,
    Long setting,
    Long noRm,
    Double quantity,
    Double ngCount
) {
}
