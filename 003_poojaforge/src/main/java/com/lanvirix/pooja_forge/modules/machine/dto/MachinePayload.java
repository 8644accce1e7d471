/*
 * Carries one machine's status and production reading as JSON keyed machine_id, machine_status and
 * production.
 */
package com.lanvirix.pooja_forge.modules.machine.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * machineId is a primitive long and can never be null, unlike the nullable Double production.
 */
public record MachinePayload(
        @JsonProperty("machine_id") long machineId,
        @JsonProperty("machine_status") String machineStatus,
        @JsonProperty("production") Double production
) implements Serializable {
}
