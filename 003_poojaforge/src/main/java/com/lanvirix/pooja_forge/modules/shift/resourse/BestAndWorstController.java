/*
 * Exposes two GET endpoints under /best-and-worst that take a date query parameter, parse it as an
 * ISO date, and return OeeAnalysisService's best and worst machines or operators for that day
 * wrapped in ApplicationResponse.ok.
 */
package com.lanvirix.pooja_forge.modules.shift.resourse;

import com.lanvirix.pooja_forge.modules.shift.dto.MachineOeeResult;
import com.lanvirix.pooja_forge.modules.shift.dto.OperatorOeeResult;
import com.lanvirix.pooja_forge.modules.shift.service.OeeAnalysisService;
import com.lanvirix.pooja_forge.utils.common.ApplicationResponse;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/best-and-worst")
public class BestAndWorstController {

    private final OeeAnalysisService oeeAnalysisService;

    public BestAndWorstController(OeeAnalysisService oeeAnalysisService){
        this.oeeAnalysisService = oeeAnalysisService;
    }

    @GetMapping("/machines")
    public ApplicationResponse<List<MachineOeeResult>> getBestAndWorstMachines(@RequestParam("date") String date) {
        // The string must be an ISO date such as yyyy-MM-dd; anything else makes LocalDate.parse
        // throw DateTimeParseException before the service runs.
        return ApplicationResponse.ok(oeeAnalysisService.getBestAndWorstMachinesByDate(LocalDate.parse(date, DateTimeFormatter.ISO_DATE)));
    }

    @GetMapping("/operators")
    public ApplicationResponse<List<OperatorOeeResult>> getBestAndWorstOperators(@RequestParam("date") String date) {
        // Parsing is the same as for machines; the service turns this day into a
        // midnight-to-midnight UTC range.
        return ApplicationResponse.ok(oeeAnalysisService.getBestAndWorstOperatorsByDate(LocalDate.parse(date, DateTimeFormatter.ISO_DATE)));
    }
}
