package com.lanvirix.pooja_forge.modules.productionPlanning.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlan;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ProductionPlanRepository extends BaseRepository<ProductionPlan, UUID>, ReaderRepository<ProductionPlan> {

    /**
     * Uses the JPQL entity name production_planning, not the class name; ?1 binds the method's
     * first argument, the list of machine ids.
     */
    @Query("select p from production_planning p where p.machine.id in ?1")
    List<ProductionPlan> findAllByMachine_Id(List<UUID> machineId);
}
