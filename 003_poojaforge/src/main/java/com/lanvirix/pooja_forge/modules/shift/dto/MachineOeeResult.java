package com.lanvirix.pooja_forge.modules.shift.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Data Transfer Object (DTO) to represent the OEE result for a machine.
 * This class is used to store the machine's information along with its average OEE.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MachineOeeResult {
    /**
     * Machine id is text here, unlike the numeric id in machine payloads. A boxed avgOee stays
     * null until set.
     */
    private String machineId;
    private String machineName;
    private Double avgOee;
    private String category;

}
