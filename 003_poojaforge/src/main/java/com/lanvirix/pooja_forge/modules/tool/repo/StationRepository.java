/*
 * Spring Data repository for Station entities keyed by UUID, built on the shared base and reader
 * repository contracts.
 */
package com.lanvirix.pooja_forge.modules.tool.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.tool.model.Station;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface StationRepository extends BaseRepository<Station, UUID>, ReaderRepository<Station> {
    /**
     * Filters on the linked machine's id only, so inactive stations are returned too.
     */
    @Query("select s from Station s where s.machine.id = ?1")
    List<Station> findByMachine_Id(UUID machineId);

}
