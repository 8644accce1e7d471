/*
 * REST endpoints under /station that list a machine's stations and create, update and soft-delete
 * stations by delegating to StationService. Each handler wraps its call in try/catch and turns any
 * exception into an ApplicationResponse error carrying a fixed summary, the exception message and
 * the exception itself, so failures come back as response objects instead of propagating. Writes
 * record the fixed user "ADMIN" and the current time.
 */
package com.lanvirix.pooja_forge.modules.tool.resourse;

import com.lanvirix.pooja_forge.modules.tool.dto.NewStationPayload;
import com.lanvirix.pooja_forge.modules.tool.dto.StationMinimal;
import com.lanvirix.pooja_forge.modules.tool.service.StationService;
import com.lanvirix.pooja_forge.utils.common.ApplicationResponse;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/station")
public class StationController {
    private final StationService stationService;

    public StationController(StationService stationService) {
        this.stationService = stationService;
    }

    @GetMapping("")
    public ApplicationResponse<List<StationMinimal>> getStations(@RequestParam("machine-id") String machineId) {
        try {
            return ApplicationResponse.ok(stationService.getStations(machineId));
        } catch (Exception e) {
            return ApplicationResponse.error("Error while fetching stations", e.getMessage(), e);
        }
    }

    @PostMapping("")
    public ApplicationResponse<StationMinimal> createStation(@RequestBody NewStationPayload payload) {
        try {
            // The created station is not returned; the response carries only a success message.
            stationService.create(payload, "ADMIN", new Date());
            return ApplicationResponse.created("Station created successfully");
        } catch (Exception e) {
            return ApplicationResponse.error("Error while creating station", e.getMessage(), e);
        }
    }

    @PutMapping("/{id}")
    public ApplicationResponse<StationMinimal> updateStation(@PathVariable("id") String id, @RequestBody NewStationPayload payload) {
        try {
            // The id stays a string here and is handed to StationService.update as is.
            stationService.update(id,payload, "ADMIN", new Date());
            return ApplicationResponse.updated("Station updated successfully");
        }
        catch (Exception e) {
            return ApplicationResponse.error("Error while updating station", e.getMessage(), e);
        }
    }

    @DeleteMapping("/{id}")
    public ApplicationResponse<StationMinimal> deleteStation(@PathVariable("id") String id) {
        try {
            // StationService.delete marks the station inactive instead of removing the row.
            stationService.delete(UUID.fromString(id));
            return ApplicationResponse.deleted("Station deleted successfully");
        }
        catch (Exception e) {
            return ApplicationResponse.error("Error while deleting station", e.getMessage(), e);
        }
    }


}
