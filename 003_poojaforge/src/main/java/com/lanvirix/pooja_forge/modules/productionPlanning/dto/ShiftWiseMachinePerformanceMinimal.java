/*
 * Immutable, serializable record for one machine's day on a production plan, with date,
 * identifiers, daily production, OEE and drawing details. It then lays out one shift_a_ and one
 * shift_b_ field for each ShiftWiseDto component, so each shift's downtime counts, quantity and NG
 * count become top-level JSON keys.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;

/**
 * Use the builder rather than the positional constructor, since the shift A NG count sits second
 * in its group but the shift B one sits last. A shifted argument would slide a value into the
 * wrong field without any compile error. OEE is carried as a String, unlike the numeric fields.
 */
@Builder
public record ShiftWiseMachinePerformanceMinimal(
    @JsonProperty("date") String date,
    @JsonProperty("production_plan_id") String productionPlanId,
    @JsonProperty("machine_name") String machineName,
    @JsonProperty("machine_id") String machineId,
    @JsonProperty("day_prod") Double dayProd,
    @JsonProperty("oee") String oee,
    @JsonProperty("drawing_number") String drawingNumber,
    @JsonProperty("drawing_desc") String drawingDesc,
    @JsonProperty("shift_a_no_op") Long shiftANoOp,
    @JsonProperty("shift_a_ng_count") Double shiftANGCount,
    @JsonProperty("shift_a_breakdown") Long shiftABreakdown,
    @JsonProperty("shift_a_no_tool") Long shiftANoTool,
    @JsonProperty("shift_a_job_change") Long shiftAJobChange,
    @JsonProperty("shift_a_setting") Long shiftASetting,
    @JsonProperty("shift_a_no_rm") Long shiftANoRm,
    @JsonProperty("shift_a_quantity") Double shiftAQuantity,
    @JsonProperty("shift_b_no_op") Long shiftBNoOp,
    @JsonProperty("shift_b_breakdown") Long shiftBBreakdown,
    @JsonProperty("shift_b_no_tool") Long shiftBNoTool,
    @JsonProperty("shift_b_job_change") Long shiftBJobChange,
    @JsonProperty("shift_b_setting") Long shiftBSetting,
    @JsonProperty("shift_b_no_rm") Long shiftBNoRm,
    @JsonProperty("shift_b_quantity") Double shiftBQuantity,
    @JsonProperty("shift_b_ng_count") Double shiftBNGCount
) implements Serializable {}
