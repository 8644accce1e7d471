package com.lanvirix.pooja_forge.modules.machine.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.machine.model.MachineEvent;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Two queries below return the same row: the newest event for a plan, or an empty Optional when
 * the plan has no events.
 */
@Repository
public interface MachineEventRepo extends BaseRepository<MachineEvent, UUID>, ReaderRepository<MachineEvent> {
    Optional<MachineEvent> findFirstByPlan_IdOrderByTimestampDesc(UUID planId);

    /**
     * JPQL form of the derived query above; it relies on the entity being named machine_event.
     * Events of one hour share their truncated timestamp, so the newest creation breaks the tie.
     */
    @Query("SELECT me FROM machine_event me WHERE me.plan.id = :planId ORDER BY me.timestamp DESC, me.createdOn DESC LIMIT 1")
    Optional<MachineEvent> findLastMachineEventByPlanId(@Param("planId") UUID planId);

}
