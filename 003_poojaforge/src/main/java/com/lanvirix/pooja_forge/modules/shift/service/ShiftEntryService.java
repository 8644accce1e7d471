/*
 * Spring service for shift entries. It hands the entity type and the shift entry repository to the
 * shared ServiceTemplate, which supplies the generic operations, and nests a converter from the
 * new-entry payload to an entity.
 */
package com.lanvirix.pooja_forge.modules.shift.service;

import com.lanvirix.data.service.ServiceTemplate;
import com.lanvirix.pooja_forge.modules.shift.dto.NewShiftEntryPayload;
import com.lanvirix.pooja_forge.modules.shift.dto.ShiftEntryMinimal;
import com.lanvirix.pooja_forge.modules.shift.model.ShiftEntry;
import com.lanvirix.pooja_forge.modules.shift.repo.ShiftEntryRepository;
import com.lanvirix.specs.utils.PayloadConverter;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ShiftEntryService extends ServiceTemplate<ShiftEntry, UUID, ShiftEntryMinimal, ShiftEntryMinimal, ShiftEntryMinimal, NewShiftEntryPayload, NewShiftEntryPayload> {

    private static final Logger log = LoggerFactory.getLogger(ShiftEntryService.class);
    private ShiftEntryRepository repository;

    public ShiftEntryService(ShiftEntryRepository repository) {
        // The same repository instance fills both the base and the reader repository roles of the
        // template.
        super(ShiftEntry.class, repository, repository);
        this.repository = repository;
    }

    public static class NewShiftEntryPayloadConverter implements PayloadConverter<NewShiftEntryPayload, ShiftEntry> {

        @Override
        public ShiftEntry convert(NewShiftEntryPayload payload) {
            return ShiftEntry.builder().build();
        }
    }

}
