/*
 * Immutable, Serializable view of a single production plan for JSON output. It combines machine,
 * product, customer and drawing details with rate and count figures, and the @JsonProperty names
 * fix the snake_case keys the output uses.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;
import java.util.List;

/**
 * All components are reference types, so a builder call that skips any of them leaves that value
 * null in the output.
 */
@Builder
public record ProductionPlanMinimal(@JsonProperty("id") String id,
                                    @JsonProperty("machine_status") String machineStatus,
                                    @JsonProperty("machine") String machineName,
                                    @JsonProperty("machine_id") String machineId,
                                    @JsonProperty("product_id") String productId,
                                    @JsonProperty("station_ids") List<String> stationIds,
                                    @JsonProperty("shift_entry_ids") List<String> shiftEntryIds,
                                    @JsonProperty("machine_event_id") String machineEventId,
                                    @JsonProperty("customer_id") String customerId,
                                    @JsonProperty("customer_name") String customerName,
                                    @JsonProperty("drawing_number") String drawingNumber,
                                    @JsonProperty("description") String description,
                                    @JsonProperty("rm_grade") String rmGrade,
                                    @JsonProperty("final_rm_size") Double finalRmSize,
                                    @JsonProperty("weight_per_piece") Double weightPerPiece,
                                    @JsonProperty("availability") Double availability,
                                    @JsonProperty("performance") Double performance,
                                    @JsonProperty("quality") Double quality,
                                    @JsonProperty("quantity") Double quantity,
                                    @JsonProperty("oee") Double oee,
                                    @JsonProperty("production") Double production,
                                    @JsonProperty("rejection") Double rejection
                                ) implements Serializable {
}
