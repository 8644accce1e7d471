/*
 * Spring Data JPA repository for ProductionPlanView rows keyed by UUID, adding no queries beyond
 * JpaRepository's.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.repo;

import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlanView;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ProductionPlanViewRepo extends JpaRepository<ProductionPlanView, UUID> {

}
