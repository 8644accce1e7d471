package com.lanvirix.pooja_forge.modules.machine.service;

import com.lanvirix.pooja_forge.modules.machine.dto.EventDetails;
import com.lanvirix.pooja_forge.modules.machine.dto.MachineEventBreakdownDivisionDto;
import com.lanvirix.pooja_forge.modules.machine.dto.MachineEventHourlyDataDto;
import com.lanvirix.pooja_forge.modules.machine.model.MachineEvent;
import com.lanvirix.pooja_forge.modules.machine.repo.MachineEventRepository;
import com.lanvirix.pooja_forge.modules.shift.service.OeeAnalysisService;
import com.lanvirix.pooja_forge.utils.enums.StatusType;

import jakarta.transaction.Transactional;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MachineEventService {
    
    private static final Logger log = LoggerFactory.getLogger(MachineEventService.class);


    private final MachineEventRepository machineEventRepository;



    public MachineEventService(MachineEventRepository machineEventRepository) {
        this.machineEventRepository = machineEventRepository;
    }

    public List<MachineEventHourlyDataDto> getMachineEventHourlyData(Long machineId, LocalDate date){
        Instant startOfDay = OeeAnalysisService.getInstant(date);
        Instant endOfDay = startOfDay.plus(Duration.ofDays(1));

        List<MachineEvent> events = machineEventRepository.findMachineEventHourlyData(startOfDay, endOfDay, machineId);

        List<MachineEventHourlyDataDto> hourlyData = new ArrayList<>();

        // Process each hour segment
        for (int hour = 0; hour < 24; hour++) {
            Instant hourStart = startOfDay.plus(Duration.ofHours(hour));
            Instant hourEnd = hourStart.plus(Duration.ofHours(1));
            // The hour label uses the JVM's default zone, while the 24 slots are fixed one-hour
            // steps from startOfDay, so the label shows local clock time only as that zone sees
            // it.
            LocalTime time = LocalTime.ofInstant(hourStart, ZoneId.systemDefault());
            String formattedHour = time.format(DateTimeFormatter.ofPattern("HH:mm"));

            List<EventDetails> eventDetailsList = new ArrayList<>();

            for (MachineEvent event : events) {
                // As in the breakdown method, an event still open (no duration yet) is left out.
                if (event.getDuration() == null) continue;
                Instant eventEnd = event.getTimestamp().plus(event.getDuration());

                // Check if the event overlaps with the current hour, excluding RUNNING
                if (!event.getStatusType().equals(StatusType.RUNNING)) {
                    // The overlap is half-open, so an event ending exactly at hourStart or
                    // starting exactly at hourEnd is left out. For example, an event at 10:50
                    // lasting 20 minutes gives 600 seconds in the 10:00 slot and 600 in the 11:00
                    // slot.
                    if (event.getTimestamp().isBefore(hourEnd) && eventEnd.isAfter(hourStart)) {
                        // Calculate the overlap duration in this hour segment
                        long overlapDuration = Duration.between(
                                event.getTimestamp().isBefore(hourStart) ? hourStart : event.getTimestamp(),
                                eventEnd.isAfter(hourEnd) ? hourEnd : eventEnd
                        ).getSeconds();

                        // Add event details
                        eventDetailsList.add(new EventDetails(event.getStatusType().toString(), overlapDuration));
                    }
                }
            }

            // Add hourly data, even when the list of events is empty
            hourlyData.add(new MachineEventHourlyDataDto(formattedHour, eventDetailsList));
        }

        return hourlyData;
    }

    @Transactional
    public List<MachineEventBreakdownDivisionDto> getMachineEventBreakdownDivision(Long machineId, LocalDate date) {
        // Calculate the start and end of the day
        Instant startOfDay = OeeAnalysisService.getInstant(date);
        Instant endOfDay = startOfDay.plus(Duration.ofDays(1));

        // Fetch all events
        List<MachineEvent> events = machineEventRepository.findMachineEventHourlyData(startOfDay, endOfDay, machineId);

        // Remove any events with null timestamp or duration or statusType
        events = events.stream()
                .filter(event -> event.getTimestamp() != null && event.getDuration() != null && event.getStatusType() != null)
                .toList();

        List<MachineEventBreakdownDivisionDto> breakdownDivision = new ArrayList<>();

        // Calculate total event duration for all events
        long totalDurationOfAllEvents = events.stream()
                .mapToLong(event -> Duration.between(
                        event.getTimestamp().isBefore(startOfDay) ? startOfDay : event.getTimestamp(),
                        event.getTimestamp().plus(event.getDuration()).isAfter(endOfDay) ? endOfDay : event.getTimestamp().plus(event.getDuration())).getSeconds())
                .sum();

        // Calculate the percentage for each StatusType
        for (StatusType statusType : StatusType.values()) {
            long totalDuration = 0;

            // Calculate the total duration for this status type
            for (MachineEvent event : events) {
                // Check if event matches the status type
                if (event.getStatusType().equals(statusType)) {
                    Instant eventEnd = event.getTimestamp().plus(event.getDuration());
                    // getSeconds drops any fraction of a second.
                    long overlapDuration = Duration.between(
                            event.getTimestamp().isBefore(startOfDay) ? startOfDay : event.getTimestamp(),
                            eventEnd.isAfter(endOfDay) ? endOfDay : eventEnd).getSeconds();

                    totalDuration += overlapDuration;
                }
            }

            // Calculate the percentage of total duration for this status type
            double percentage = 0;
            // With no events or only zero-length ones, every status gets 0 but still appears, in
            // enum order.
            if (totalDurationOfAllEvents > 0) {
                // For example, 1800 idle seconds out of 7200 gives 25.0.
                percentage = (double) totalDuration / totalDurationOfAllEvents * 100;
            }

            // Add to the result list
            breakdownDivision.add(new MachineEventBreakdownDivisionDto(statusType.toString(), percentage));
        }

        return breakdownDivision;
    }

}
