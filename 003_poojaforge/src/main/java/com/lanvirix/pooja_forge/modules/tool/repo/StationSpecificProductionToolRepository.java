/*
 * Plain Spring Data JPA repository for StationSpecificProductionTool entities keyed by UUID. It
 * adds no queries, so only the inherited CRUD methods exist.
 */
package com.lanvirix.pooja_forge.modules.tool.repo;

import com.lanvirix.pooja_forge.modules.tool.model.StationSpecificProductionTool;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface StationSpecificProductionToolRepository extends JpaRepository<StationSpecificProductionTool, UUID> {
}
