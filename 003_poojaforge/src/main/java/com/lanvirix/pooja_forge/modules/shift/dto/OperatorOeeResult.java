package com.lanvirix.pooja_forge.modules.shift.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The operator's counterpart of MachineOeeResult: an operator with the average OEE of the shifts
 * they worked and the group (BEST or WORST) they fall in.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class OperatorOeeResult {
    private String operatorId;
    private String operatorName;
    private Double avgOee;
    private String category;
}
