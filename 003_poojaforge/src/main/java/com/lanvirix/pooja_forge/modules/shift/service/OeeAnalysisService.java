/*
 * Turns the ranking rows of the shift entry repository into result lists for the best-and-worst
 * endpoints, and reports one machine's OEE for the current shift. Dates become UTC-midnight
 * instants through getInstant, and the native queries return BEST and WORST rows. Each ranking
 * method rounds averages to two decimals, drops from WORST any id also ranked BEST, and puts the
 * best before the worst. getShiftPerformance works out the current shift and the day its entry is
 * dated under, then sets the entry's OEE beside the machine's target.
 */
package com.lanvirix.pooja_forge.modules.shift.service;

import com.lanvirix.pooja_forge.modules.checksheets.service.BoltForgingQualityService;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;
import com.lanvirix.pooja_forge.modules.machine.service.MachineService;
import com.lanvirix.pooja_forge.modules.shift.dto.MachineOeeResult;
import com.lanvirix.pooja_forge.modules.shift.dto.OperatorOeeResult;
import com.lanvirix.pooja_forge.modules.shift.dto.ShiftPerformanceDto;
import com.lanvirix.pooja_forge.modules.shift.model.Shift;
import com.lanvirix.pooja_forge.modules.shift.model.ShiftEntry;
import com.lanvirix.pooja_forge.modules.shift.repo.ShiftEntryRepository;
import com.lanvirix.pooja_forge.modules.shift.repo.ShiftRepository;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class OeeAnalysisService {
    private static final Logger log = LoggerFactory.getLogger(OeeAnalysisService.class);
    private final ShiftEntryRepository shiftEntryRepository;

    private final MachineService machineService;

    private final BoltForgingQualityService boltForgingQualityService;

    private final ShiftRepository shiftRepository;

    public OeeAnalysisService(ShiftEntryRepository shiftEntryRepository, MachineService machineService, BoltForgingQualityService boltForgingQualityService, ShiftRepository shiftRepository) {
        this.shiftEntryRepository = shiftEntryRepository;
        this.machineService = machineService;
        this.boltForgingQualityService = boltForgingQualityService;
        this.shiftRepository = shiftRepository;
    }

    /**
     * Only entries dated exactly at the given day's UTC midnight are ranked, because the query
     * matches that instant by equality.
     */
    public List<MachineOeeResult> getBestAndWorstMachinesByDate(LocalDate date) {
        Instant startDate = getInstant(date);
        log.info("Start Date: {}",startDate);
        List<Object[]> objects = shiftEntryRepository.findBestAndWorstMachinesByDate(startDate);
        log.info("Objects: {}",objects);

        Map<UUID, MachineOeeResult> bestMachines = new HashMap<>();
        Map<UUID, MachineOeeResult> worstMachines = new HashMap<>();

        for (Object[] object : objects) {
            // Column positions follow the native query's select list; the casts expect the driver
            // to return a UUID, a String, a Double and a String.
            UUID machineId = (UUID) object[0];
            String machineName = (String) object[1];
            Double avgOee = (Double) object[2];
            String category = (String) object[3];

            // Rounds to two decimals: 87.456 becomes 8745.6, rounds to 8746 and divides back to
            // 87.46.
            MachineOeeResult result = new MachineOeeResult(machineId.toString(), machineName, Math.round(avgOee * 100.0) / 100.0, category);

            if ("BEST".equals(category)) {
                bestMachines.put(machineId, result);
            } else if ("WORST".equals(category)) {
                worstMachines.put(machineId, result);
            }
        }

        // Remove any machines that appear in both best and worst to ensure each machine appears only once
        worstMachines.keySet().removeAll(bestMachines.keySet());

        // Best machines are sorted by ascending average, so the lowest of the best comes first,
        // and worst machines follow unsorted in HashMap order. With only five machines in all,
        // every one is also ranked BEST, so the list holds just those five.
        List<MachineOeeResult> machineOeeResults = new ArrayList<>(bestMachines.values().stream().sorted(Comparator.comparing(MachineOeeResult::getAvgOee)).toList());
        machineOeeResults.addAll(worstMachines.values());

        return machineOeeResults;
    }

    public static Instant getInstant(LocalDate date) {
        // Midnight at the start of the day in UTC, whatever the server's zone.
        return date.atStartOfDay().atOffset(ZoneOffset.UTC).toInstant();
    }

    public List<OperatorOeeResult> getBestAndWorstOperatorsByDate(LocalDate date) {
        Instant startDate = getInstant(date);
        // The range runs from this midnight to the next, inclusive at both ends.
        List<Object[]> objects = shiftEntryRepository.findBestAndWorstOperatorsByDate(startDate, startDate.plus(1, ChronoUnit.DAYS));

        List<OperatorOeeResult> operatorOeeResults = new ArrayList<>();
        Map<UUID, OperatorOeeResult> bestOperators = new HashMap<>();
        Map<UUID, OperatorOeeResult> worstOperators = new HashMap<>();

        for (Object[] object : objects) {
            UUID operatorId = (UUID) object[0];
            String operatorName = (String) object[1];
            Double avgOee = (Double) object[2];
            String category = (String) object[3];

            OperatorOeeResult result = new OperatorOeeResult(operatorId.toString(), operatorName, Math.round(avgOee * 100.0) / 100.0, category);
            if ("BEST".equals(category)) {
                bestOperators.put(operatorId, result);
            } else if ("WORST".equals(category)) {
                worstOperators.put(operatorId, result);
            }
        }

        // Remove any operators that appear in both best and worst to ensure each operator appears only once
        worstOperators.keySet().removeAll(bestOperators.keySet());

        // Unlike the machine list, neither group is sorted; order within each follows the HashMap.
        operatorOeeResults.addAll(bestOperators.values());
        operatorOeeResults.addAll(worstOperators.values());
        return operatorOeeResults;
    }

    public ShiftPerformanceDto getShiftPerformance(Long  machineId) {
        // The Long argument is looked up as a machine tag.
        Machine machine = machineService.fetchByMachineTag(machineId);
        // The current shift is chosen by the server's local wall-clock time.
        Shift currentShift = shiftRepository.findShiftByCurrentDateTime(LocalTime.now());
        LocalTime now = LocalTime.now();
        LocalDate currentDate = LocalDate.now();
        // For a shift that crosses midnight, between midnight and its end time the previous
        // calendar day is used, as the machine data processing dates its entries. For a
        // 22:00–06:00 shift, a call at 02:00 looks up the entry dated the day before. At exactly
        // 00:00 the date is not moved.
        if (currentShift.getSpanToNextDay() && now.isAfter(LocalTime.MIDNIGHT) && now.isBefore(currentShift.getEndTime())) {
            currentDate = currentDate.minusDays(1);
        }
        // The local calendar date becomes that day's UTC midnight, the form that entry dates are
        // matched against.
        Instant adjustedDate = currentDate.atStartOfDay(ZoneOffset.UTC).toInstant();
        ShiftEntry shiftEntry = shiftEntryRepository.findByShiftAndProductionPlan_IdAndDate(currentShift, machine.getCurrentPlanning().getId(), adjustedDate).orElse(null);

        if (shiftEntry == null) {
            // A missing entry is reported with the machine tag, not the machine's id.
            throw new RuntimeException("No shift entry found for machine " + machineId);
        }

        // The target is rounded to a whole number, so 84.6 becomes 85.0, while the actual OEE
        // keeps two decimals.
        double targetOee = Math.round(machine.getOeeTarget());
        double actualOee = Math.round(shiftEntry.getOee()*100.0)/ 100.0;

        return new ShiftPerformanceDto(shiftEntry.getShift().getShiftName(), targetOee, actualOee);
    }


}
