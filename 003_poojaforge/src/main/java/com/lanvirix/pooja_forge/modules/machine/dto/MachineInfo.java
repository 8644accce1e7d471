/*
 * Flat snapshot of one machine within a shift entry: identity, status, product and raw-material
 * details, loaded and completed production, four tool life and balance pairs, operators, and OEE
 * figures with their targets. All 34 components are Strings, so numeric values such as speed,
 * counts and percentages travel as text and are neither parsed nor checked here. Each component
 * maps to a snake_case JSON key.
 */
package com.lanvirix.pooja_forge.modules.machine.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;

/**
 * The builder lets callers fill only the components they have, for example just machine_id and
 * oee. Components left unset are null, and under Jackson's default settings they serialize as JSON
 * null rather than being omitted.
 */
@Builder
public record MachineInfo(
        @JsonProperty("id") String id,
        @JsonProperty("shift_entry_id") String shiftEntryId,
        @JsonProperty("machine_id") String machineId,
        @JsonProperty("machine_name") String machineName,
        @JsonProperty("machine_status") String machineStatus,
        @JsonProperty("shift_name") String shiftName,
        @JsonProperty("product") String product,
        @JsonProperty("product_rm_size") String productRmSize,
        @JsonProperty("product_rm_grade") String productRmGrade,
        @JsonProperty("production_loaded") String productionLoaded,
        @JsonProperty("production_completed") String productionCompleted,
        @JsonProperty("speed") String speed,
        @JsonProperty("tool1_life") String tool1Life,
        @JsonProperty("tool2_life") String tool2Life,
        @JsonProperty("tool3_life") String tool3Life,
        @JsonProperty("tool4_life") String tool4Life,
        @JsonProperty("tool1_balance") String tool1Balance,
        @JsonProperty("tool2_balance") String tool2Balance,
        @JsonProperty("tool3_balance") String tool3Balance,
        @JsonProperty("tool4_balance") String tool4Balance,
        @JsonProperty("day_production") String dayProduction,
        @JsonProperty("per_hour_production") String perHourProduction,
        @JsonProperty("oee") String oee,
        @JsonProperty("wire_balance_quantity") String wireBalanceQuantity,
        @JsonProperty("operator_name") String operatorName,
        @JsonProperty("inspector_name") String inspectorName,
        @JsonProperty("ng_count") String ngCount,
        @JsonProperty("availability") String availability,
        @JsonProperty("quality") String quality,
        @JsonProperty("performance") String performance,
        @JsonProperty("oee_target") String oeeTarget,
        @JsonProperty("availability_target") String availabilityTarget,
        @JsonProperty("quality_target") String qualityTarget,
        @JsonProperty("performance_target") String performanceTarget
) implements Serializable {

}
