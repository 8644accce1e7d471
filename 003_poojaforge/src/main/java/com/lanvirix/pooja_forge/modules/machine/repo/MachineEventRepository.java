/*
 * Lists one machine's events in a time window, oldest first, reaching the machine through each
 * event's plan.
 */
package com.lanvirix.pooja_forge.modules.machine.repo;

import com.lanvirix.pooja_forge.modules.machine.model.MachineEvent;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface MachineEventRepository extends JpaRepository<MachineEvent, UUID> {

    /**
     * Between is inclusive, so events exactly at start or end are returned.
     */
    @Query("""
    select m from machine_event m
    where m.timestamp between ?1 and ?2 and m.plan.machine.machineId = ?3
    order by m.timestamp
    """)
    List<MachineEvent> findMachineEventHourlyData(Instant start, Instant end, Long machineId);
}
