/*
 * Plain Spring Data JPA repository for BoltForging entities keyed by UUID, used by
 * BoltForgingService for lookup by id and for full listing.
 */
package com.lanvirix.pooja_forge.modules.checksheets.repo;

import com.lanvirix.pooja_forge.modules.checksheets.model.BoltForging;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BoltForgingRepository extends JpaRepository<BoltForging, UUID> {
}
