package com.lanvirix.pooja_forge.modules.productionPlanning.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.HourlyData;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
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
    Optional<HourlyData> findFirstByMachine_MachineIdOrderByTimestampDesc(Long machineId);

    /**
     * Sum of one machine's stored rows. Each row holds the rise since the reading before it, so
     * the sum is the machine's last stored reading; 0 when it has no rows.
     */
    @Query("select coalesce(sum(h.production), 0) from hourly_data h where h.machine.machineId = ?1")
    double sumProductionByMachineId(Long machineId);

    /**
     * Between includes both bounds; rows come back oldest first.
     */
    List<HourlyData> findByMachine_MachineIdAndTimestampBetweenOrderByTimestampAsc(Long machineId, LocalDateTime from, LocalDateTime to);
}
