/*
 * Converts between JSON text and MachinePayload objects with the injected Jackson ObjectMapper;
 * any failure in either direction is rethrown as a RuntimeException that keeps the original
 * exception as its cause.
 */
package com.lanvirix.pooja_forge.handlers.converters;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanvirix.pooja_forge.modules.machine.dto.MachinePayload;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MachinePayloadConverter {
    private final ObjectMapper objectMapper;

    public MachinePayloadConverter(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public List<MachinePayload> convertJsonToListOfMachinePayload(String json) {
        try {
            // The anonymous TypeReference keeps the generic element type, so Jackson builds
            // MachinePayload elements rather than untyped maps.
            return objectMapper.readValue(json, new TypeReference<List<MachinePayload>>() {});
        } catch (Exception e) {
            throw new RuntimeException("Error converting JSON to List<MachinePayload>", e);
        }
    }

    public String convertPayloadToJson(MachinePayload payload) {
        try {
            return objectMapper.writeValueAsString(payload);
        } catch (Exception e) {
            throw new RuntimeException("Error converting MachinePayload to JSON", e);
        }
    }
}
