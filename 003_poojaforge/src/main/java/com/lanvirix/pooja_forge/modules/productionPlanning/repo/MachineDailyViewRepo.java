/*
 * Spring Data JPA repository for MachineDailyView rows keyed by UUID, adding nothing beyond
 * inherited JpaRepository methods.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.repo;

import com.lanvirix.pooja_forge.modules.productionPlanning.model.MachineDailyView;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MachineDailyViewRepo extends JpaRepository<MachineDailyView, UUID> {

}
