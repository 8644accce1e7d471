/*
 * Spring Data repository for ProductionPlan keyed by UUID, joining the project's BaseRepository
 * and ReaderRepository; it declares no methods itself.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlan;

import java.util.UUID;

import org.springframework.stereotype.Repository;

@Repository
public interface PlanningRepo extends BaseRepository<ProductionPlan, UUID>, ReaderRepository<ProductionPlan> {

}
