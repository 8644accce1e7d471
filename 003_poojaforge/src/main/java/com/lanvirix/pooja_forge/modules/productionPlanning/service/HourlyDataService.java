package com.lanvirix.pooja_forge.modules.productionPlanning.service;

import com.lanvirix.data.service.ServiceTemplate;
import com.lanvirix.pooja_forge.modules.machine.dto.MachinePayload;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;
import com.lanvirix.pooja_forge.modules.machine.repo.MachineRepository;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.HourlyMinimal;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.HourlyData;
import com.lanvirix.pooja_forge.modules.productionPlanning.repo.HourlyDataRepo;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds only the newest payload per machine between hourly runs, then writes one HourlyData row
 * per machine on each run.
 */
@Service
public class HourlyDataService extends ServiceTemplate<HourlyData, UUID, Void, HourlyMinimal, HourlyMinimal, Void, Void> {
    private final HourlyDataRepo repository;
    /**
     * Keyed by machine id, so a later payload in the same hour replaces the earlier one.
     */
    private final Map<Long, MachinePayload> latestPayloads = new ConcurrentHashMap<>();
    private final MachineRepository machineRepository;


    public HourlyDataService(HourlyDataRepo repository, MachineRepository machineRepository) {
        super(HourlyData.class, repository, repository);
        this.repository = repository;
        this.machineRepository = machineRepository;
    }

    /**
     * Returns the 24 newest rows across all machines, newest first. It is not limited to one month
     * or one machine.
     */
    public List<HourlyMinimal> getMonthlyData() {
        return repository.findTop24ByOrderByTimestampDesc().stream().map(HourlyData::minimal).toList();
    }

    @Transactional
    public void addHourlyData(MachinePayload payload) {
        // Fetched before the new row is built, because it tells whether the machine has an
        // earlier row.
        HourlyData data = findLastHourData(payload.machineId());
        Machine machine = machineRepository.findByMachineId(payload.machineId());
        // Stored production is the reported value minus the previous reading, the sum of the
        // stored rows. For example, 500 reported after readings of 120 and 380 (rows 120 and 260)
        // stores 120. With no earlier row, the reported value is stored unchanged.
        data = HourlyData.builder()
                .id(UUID.randomUUID())
                .status(true)
                .version(0L)
                .createdBy("System")
                .createdOn(new Date())
                .timestamp(LocalDateTime.now())
                .production(data != null ? payload.production() - repository.sumProductionByMachineId(payload.machineId()) : payload.production())
                .machine(machine)
                .build();
        repository.save(data);
    }

    public HourlyData findLastHourData(long machineId) {
        return repository.findFirstByMachine_MachineIdOrderByTimestampDesc(machineId).orElse(null);
    }

    /**
     * Shares a lock with processLatestData. A payload that arrives during a run waits until the
     * map is cleared, so it is kept for the next hour.
     */
    public synchronized void updateLatestPayload(MachinePayload payload) {
        latestPayloads.put(payload.machineId(), payload);
    }

    @Scheduled(cron = "0 0 * * * *")  // Trigger at the start of every hour
    public synchronized void processLatestData() {
        // Process each machine individually
        latestPayloads.forEach((machineId, payload) -> {
            if (payload != null) {
                addHourlyData(payload);
            }
        });

        // Clear the payloads after processing
        latestPayloads.clear();
    }

    /**
     * Retrieve the last data entry for each hour of the current day for a specific machine.
     *
     * @param machineId the ID of the machine
     * @return List of HourlyMinimal representing the last recorded data for each hour
     */
    public List<HourlyMinimal> getHourlyDataForToday(Long machineId) {
        // Today is taken in the server's default time zone. LocalTime.MAX makes the end bound the
        // last instant of the day.
        LocalDate today = LocalDate.now();
        LocalDateTime startOfDay = today.atStartOfDay();
        LocalDateTime endOfDay = today.atTime(LocalTime.MAX);

        // Rows arrive oldest first, so keeping the second element in the reduce leaves the newest
        // row of each hour. The list follows the grouping map's order, not the hour order.
        List<HourlyData> allHourlyData = repository.findByMachine_MachineIdAndTimestampBetweenOrderByTimestampAsc(machineId, startOfDay, endOfDay);

        // Group data by hour and pick the last entry for each hour
        return allHourlyData.stream()
                .collect(Collectors.groupingBy(data -> data.getTimestamp().getHour()))
                .values().stream()
                .map(hourlyData -> hourlyData.stream().reduce((first, second) -> second).orElse(null)) // Pick the last entry of each hour
                .filter(Objects::nonNull)  // Ensure we have a valid entry
                .map(HourlyData::minimal)  // Convert to HourlyMinimal
                .collect(Collectors.toList());
    }
}
