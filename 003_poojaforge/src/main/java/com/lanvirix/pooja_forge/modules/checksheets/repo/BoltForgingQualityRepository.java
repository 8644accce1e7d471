/*
 * Spring Data repository for bolt forging quality records keyed by UUID. It adds two finder
 * methods whose queries are derived from their names. BoltForgingQualityService uses
 * findByMachineAndDate to list one machine's records for a single day.
 */
package com.lanvirix.pooja_forge.modules.checksheets.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.checksheets.model.BoltForgingQuality;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlan;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import org.springframework.stereotype.Repository;

@Repository
public interface BoltForgingQualityRepository extends BaseRepository<BoltForgingQuality, UUID>, ReaderRepository<BoltForgingQuality> {
    /**
     * Derived query for records whose date lies between start and end and whose production plan
     * equals plan. Spring Data's Between includes both ends.
     */
    List<BoltForgingQuality> findByDateBetweenAndProductionPlan(LocalDate start, LocalDate end, ProductionPlan plan);

    /**
     * Matches one machine's records on exactly one calendar day. getPostInfo parses its yyyy-MM-dd
     * string into the LocalDate passed here.
     */
    List<BoltForgingQuality> findByMachineAndDate(Machine machine, LocalDate localDate);
}
