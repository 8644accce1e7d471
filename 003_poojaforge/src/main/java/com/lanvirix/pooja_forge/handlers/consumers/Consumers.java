/*
 * Defines the processing pipeline for machine data arriving from MQTT. Messages on the real-time
 * channel are parsed as a JSON array of MachinePayload, split into one message per payload, and
 * routed by status either to the sink or to the data-processor channel. The data processor updates
 * hourly data and the production plan, then forwards the payload to the output-processor channel.
 * There the payload is turned into MachineInfo JSON, given a per-machine MQTT topic header and
 * sent to the output channel for publishing.
 */
package com.lanvirix.pooja_forge.handlers.consumers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanvirix.pooja_forge.modules.machine.dto.MachineInfo;
import com.lanvirix.pooja_forge.modules.machine.dto.MachinePayload;
import com.lanvirix.pooja_forge.modules.machine.service.MachineService;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.HourlyDataService;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.ProductionPlanService;
import com.lanvirix.pooja_forge.modules.shift.repo.ShiftEntryRepository;
import com.lanvirix.pooja_forge.utils.constants.InternalChannels;
import com.lanvirix.pooja_forge.utils.enums.StatusType;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.integration.dsl.IntegrationFlow;
import org.springframework.integration.dsl.Transformers;
import org.springframework.messaging.MessageHeaders;

@Configuration
public class Consumers {


    private final ObjectMapper objectMapper;

    @Bean
    public IntegrationFlow realTimeDataRecordingStarter(ProductionPlanService planningService) {
        return flow ->
                flow.channel(InternalChannels.REAL_TIME_CHANNEL)
                        .split()
                        .transform(String.class, this::convertJsonToListOfMachinePayload)
                        .split()
                        .handle((MachinePayload payload, MessageHeaders headers) -> payload)
                        .<MachinePayload, String>route((MachinePayload payload) -> switch (payload.machineStatus()) {
                                    // Only the exact status "NA" is dropped; every other value,
                                    // including unknown ones, goes on to processing, and a null
                                    // status makes the switch throw NullPointerException.
                                    case "NA" -> "drop";
                                    default -> "process";
                                },
                                mapping -> mapping
                                        .channelMapping("drop", InternalChannels.SINK)
                                        .channelMapping("process", InternalChannels.DATA_PROCESSOR_CHANNEL));
    }

    @Bean
    public IntegrationFlow dataProcessor(ProductionPlanService planningService, HourlyDataService hourlyDataService) {
        return flow ->
                flow.channel(InternalChannels.DATA_PROCESSOR_CHANNEL)
                        .handle((MachinePayload payload, MessageHeaders headers) -> {
                            // The latest payload is recorded for hourly data before either plan
                            // update, for job changes as well as ordinary readings.
                            hourlyDataService.updateLatestPayload(payload);
                            // A status equal to the JOB_CHANGE enum constant's name triggers
                            // handleJobChange instead of normal processing; in both cases the
                            // payload is passed on unchanged.
                            if (!payload.machineStatus().equals(StatusType.JOB_CHANGE.name())) {
                                planningService.processMachinePayload(payload);
                            } else {
                                planningService.handleJobChange(payload);
                            }
                            return payload;
                        })
                        .channel(InternalChannels.OUTPUT_PROCESSOR_CHANNEL);


    }

    @Bean
    public IntegrationFlow dataFilterFlow(MachineService machineService, ShiftEntryRepository shiftEntryRepository) {
        return flow ->
                flow.channel(InternalChannels.OUTPUT_PROCESSOR_CHANNEL)
                        .handle((MachinePayload payload, MessageHeaders headers) -> {
                            // The MachineInfo returned here is serialized to a JSON string next,
                            // so the topic header function has to parse it back to read the
                            // machine ID.
                            return machineService.convertToMachineInfo(payload, shiftEntryRepository);
                        })
                        .transform(Transformers.toJson())
                        .enrichHeaders(header -> header.headerFunction("mqtt_topic", m -> createTopic((String) m.getPayload())))
                        .channel(InternalChannels.OUTPUT_CHANNEL);
    }

    /**
     * Expects the message text to be a JSON array of machine payloads; any parse or mapping error
     * is rethrown unchecked, which fails that message in the flow.
     */
    public List<MachinePayload> convertJsonToListOfMachinePayload(String json) {
        try {
            TypeReference<List<MachinePayload>> typeRef = new TypeReference<>() {
            };
            return objectMapper.readValue(json, typeRef);
        } catch (Exception e) {
            throw new RuntimeException("Error converting JSON to List<MachinePayload>", e);
        }
    }

    private String createTopic(String jsonPayload) {
        try {
            MachineInfo payload = objectMapper.readValue(jsonPayload, MachineInfo.class);
            // For example, machineId "M7" yields the topic "M7/PROCESS_MACHINE_DATA".
            return payload.machineId() + "/PROCESS_MACHINE_DATA";

        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }

    }


    public Consumers(final ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }
}
