/*
 * Service for stations built on the shared ServiceTemplate, which receives the repository plus a
 * converter for new payloads and a populator for updates. The converter builds a new Station from
 * the payload's name, and the populator copies the name onto an existing one. Delete is a soft
 * delete that clears the status flag and saves, and lookups by machine map entities to
 * StationMinimal views.
 */
package com.lanvirix.pooja_forge.modules.tool.service;

import com.lanvirix.data.service.ServiceTemplate;
import com.lanvirix.pooja_forge.modules.tool.dto.NewStationPayload;
import com.lanvirix.pooja_forge.modules.tool.dto.StationMinimal;
import com.lanvirix.pooja_forge.modules.tool.model.Station;
import com.lanvirix.pooja_forge.modules.tool.repo.StationRepository;
import com.lanvirix.specs.utils.DataPopulator;
import com.lanvirix.specs.utils.PayloadConverter;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class StationService extends
        ServiceTemplate<Station, UUID,
                StationMinimal, StationMinimal, StationMinimal,
                NewStationPayload, NewStationPayload> {
    private static final Logger log = LoggerFactory.getLogger(StationService.class);
    private final StationRepository repository;
    private final ToolService toolService;
    public StationService(StationRepository repository,ToolService toolService) {
        super(Station.class, repository, repository);
        this.repository = repository;
        this.toolService = toolService;
        // Registered here so the inherited template holds both hooks from construction; each
        // copies only the station name from the payload.
        this.setConverter(new NewStationPayloadConverter(toolService));
        this.setPopulator(new NewStationPopulator(toolService));
    }

    public static class NewStationPayloadConverter implements PayloadConverter<NewStationPayload, Station> {
        private final ToolService toolService;
        public NewStationPayloadConverter(ToolService toolService) {
            this.toolService = toolService;
        }
        @Override
        public Station convert(NewStationPayload payload) {
            return Station.builder()
                    .stationName(payload.stationName())
                    .build();
        }
    }
    public static class NewStationPopulator implements DataPopulator<NewStationPayload, Station> {
        private final ToolService toolService;
        public NewStationPopulator(ToolService toolService) {
            this.toolService = toolService;
        }
        @Override
        public Station populate(NewStationPayload newStationPayload, Station station) {
            station.setStationName(newStationPayload.stationName());
            return station;
        }
    }
    public StationMinimal delete(UUID id) {
        try {
            // getReferenceById returns a lazy reference, so a missing id can surface as an
            // exception when the status is set or saved, which the catch turns into a logged error
            // and a null result.
            Station station = repository.getReferenceById(id);
            station.setStatus(false);
            // The row is kept: status false marks it deleted, and "ADMIN" and the current time are
            // passed to save.
            repository.save(station, "ADMIN", new Date());
            return station.minimal();
        }
        catch (Exception e) {
            log.error("Error in deleting station",e);
            return null;
        }
    }

    public List<StationMinimal> getStations(String machineId) {
        // Throws IllegalArgumentException for text that is not a UUID; an unknown machine yields
        // an empty list.
        return repository.findByMachine_Id(UUID.fromString(machineId)).stream().map(Station::minimal).toList();
    }

    /**
     * Saves with the same fixed user and current time as delete.
     */
    public Station saveStation(Station station) {
        return repository.save(station, "ADMIN", new Date());
    }
}
