/*
 * Immutable, serializable row describing one production plan entry for JSON output, covering
 * machine, drawing, raw material, customer, planned versus forged counts and per-shift forging
 * figures. Each @JsonProperty swaps the Java component name for a snake_case key, so renaming a
 * component leaves the JSON contract unchanged.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;

/**
 * Lombok generates a builder, and components left unset stay null because every one is a boxed
 * type. Note that the key drawing_description is fed from productDescription.
 */
@Builder
public record ProductionPlanViewMinimal(
    @JsonProperty("machine") String machineName,
    @JsonProperty("drawing_number") String drawingNumber,
    @JsonProperty("drawing_description") String productDescription,
    @JsonProperty("rm_grade") String rmGrade,
    @JsonProperty("customer_name") String customerName,
    @JsonProperty("final_rm_size") Double finalRmSize,
    @JsonProperty("wt_pic") String wtPic,
    @JsonProperty("planned_quantity") Long plannedQuantity,
    @JsonProperty("total_forged") Long totalForged,
    @JsonProperty("bal_to_forge") Long balToForge,
    @JsonProperty("weight") Double weight,
    @JsonProperty("shift_a_forging") Long shiftAForging,
    @JsonProperty("shift_b_forging") Long shiftBForging,
    @JsonProperty("shift_a_weight") Double shiftAWeight,
    @JsonProperty("shift_b_weight") Double shiftBWeight,
    @JsonProperty("total_quantity") Long totalQuantity,
    @JsonProperty("total_weight") Double totalWeight
) implements Serializable {}
