package com.lanvirix.pooja_forge.modules.machine.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface MachineRepository extends BaseRepository<Machine, UUID>, ReaderRepository<Machine> {

    /**
     * The same ?1 is matched as a substring of both the location name and the machine name; either
     * match counts only for an active machine.
     */
    @Query("select m from machine m where (m.location.name like concat('%', ?1, '%') or m.name like concat('%', ?1, '%')) and m.status = true")
    List<Machine> findByLocation_NameContainsOrNameContainsAndStatusTrue(String name);
    /**
     * Looks up by the numeric machineId, not the UUID key.
     */
    Machine findByMachineId(Long machineId);
    List<Machine> findByStatusOrderByLocation_NameAscMachineIdAsc(Boolean status);

}
