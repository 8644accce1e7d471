package com.lanvirix.pooja_forge.modules.productionPlanning.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.HourlyData;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.stereotype.Repository;

/**
 * Methods prefixed ReaderRepository come from the shared base; the ones below are derived from
 * their names.
 */
@Repository
public interface HourlyDataRepo extends BaseRepository<HourlyData, UUID>, ReaderRepository<HourlyData> {

    /**
     * The 24 newest rows across all machines, not per machine.
     */
    List<HourlyData> findTop24ByOrderByTimestampDesc();

    /**
     * Latest row for one machine; empty Optional when it has none.
     */
    Optional<HourlyData> findFirstByMachine_MachineIdOrderByTimestampDesc(Long MachineID);

    /**
     * Between includes both bounds; rows come back oldest first.
     */
    List<HourlyData> findByMachine_MachineIdAndTimestampBetweenOrderByTimestampAsc(Long machineId, LocalDateTime from, LocalDateTime to);
}
