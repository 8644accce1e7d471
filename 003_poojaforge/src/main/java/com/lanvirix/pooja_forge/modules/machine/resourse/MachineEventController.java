/*
 * Serves today's event analysis for one machine under /machine-event: hourly event data, a
 * breakdown division and shift performance. Each handler takes the machine's Long id from the id
 * parameter and delegates to a service. Any exception becomes an error response carrying its
 * message.
 */
package com.lanvirix.pooja_forge.modules.machine.resourse;

import com.lanvirix.pooja_forge.modules.machine.dto.MachineEventBreakdownDivisionDto;
import com.lanvirix.pooja_forge.modules.machine.dto.MachineEventHourlyDataDto;
import com.lanvirix.pooja_forge.modules.machine.service.MachineEventService;
import com.lanvirix.pooja_forge.modules.shift.dto.ShiftPerformanceDto;
import com.lanvirix.pooja_forge.modules.shift.service.OeeAnalysisService;
import com.lanvirix.pooja_forge.utils.common.ApplicationResponse;

import java.time.LocalDate;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/machine-event")
public class MachineEventController {

    private final MachineEventService machineEventService;
    private final OeeAnalysisService oeeAnalysisService;

    public MachineEventController(MachineEventService machineEventService, OeeAnalysisService oeeAnalysisService)
    {
        this.machineEventService = machineEventService;
        this.oeeAnalysisService = oeeAnalysisService;
    }

    @GetMapping("")
    public ApplicationResponse<List<MachineEventHourlyDataDto>> getMachineEventHourlyData(@RequestParam("id") Long machineId) {
        try{
            // LocalDate.now() uses the server's default time zone, so today follows the server
            // clock rather than the client's; near midnight the two may differ.
            return ApplicationResponse.ok(machineEventService.getMachineEventHourlyData(machineId, LocalDate.now()));
        }catch (Exception e){
            return ApplicationResponse.error("Error occurred while fetching machine event hourly data", e.getMessage(), e);
        }
    }

    @GetMapping("/breakdown")
    public ApplicationResponse<List<MachineEventBreakdownDivisionDto>> getMachineEventBreakdownDivision(@RequestParam("id") Long machineId) {
        try{
            // Uses the same date rule as the hourly endpoint, so both views describe the same
            // server-local day unless midnight passes between calls.
            return ApplicationResponse.ok(machineEventService.getMachineEventBreakdownDivision(machineId, LocalDate.now()));
        }catch (Exception e){
            return ApplicationResponse.error("Error occurred while fetching machine event breakdown division", e.getMessage(), e);
        }
    }

    @GetMapping("/shift-performance")
    public ApplicationResponse<ShiftPerformanceDto> getShiftPerformance(@RequestParam("id") Long machineId) {
        try{
            // No date is passed here; which shift or period is measured is left entirely to
            // OeeAnalysisService.
            return ApplicationResponse.ok(oeeAnalysisService.getShiftPerformance(machineId));
        }catch (Exception e){
            return ApplicationResponse.error("Error occurred while fetching shift performance", e.getMessage(), e);
        }
    }
}
