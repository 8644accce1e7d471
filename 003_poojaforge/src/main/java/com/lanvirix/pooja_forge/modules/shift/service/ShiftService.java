/*
 * Spring service for shifts built on ServiceTemplate that also resolves shifts from a time of day
 * through the shift repository's JPQL queries.
 */
package com.lanvirix.pooja_forge.modules.shift.service;

import com.lanvirix.data.service.ServiceTemplate;
import com.lanvirix.pooja_forge.modules.shift.dto.NewShiftPayload;
import com.lanvirix.pooja_forge.modules.shift.dto.ShiftMinimal;
import com.lanvirix.pooja_forge.modules.shift.model.Shift;
import com.lanvirix.pooja_forge.modules.shift.repo.ShiftRepository;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ShiftService extends ServiceTemplate<Shift, UUID, ShiftMinimal, ShiftMinimal, ShiftMinimal, NewShiftPayload, NewShiftPayload> {

    private static final Logger log = LoggerFactory.getLogger(ShiftService.class);
    private final ShiftRepository repository;

    public ShiftService(ShiftRepository repository) {
        super(Shift.class, repository, repository);
        this.repository = repository;
    }

    public List<Shift> getAllShifts() {
        // Returns every shift straight from the repository; no ordering is imposed here.
        return repository.findAll();
    }

    public Shift getShiftFromTimeStamp(LocalTime time) {
        // The query also matches shifts that span midnight, either at or after their start or at
        // or before their end.
        return repository.findShiftByCurrentDateTime(time);
    }

    public List<Shift> getShiftsFromTimeStamp (LocalTime time) {
        List<Shift> shifts = new ArrayList<>();
        // The list always has two slots, previous shift first and current shift second; a slot can
        // be null when its query finds nothing.
        shifts.add(repository.findPreviousShift(time));
        shifts.add(repository.findShiftByCurrentDateTime(time));
        return shifts;
    }

}
