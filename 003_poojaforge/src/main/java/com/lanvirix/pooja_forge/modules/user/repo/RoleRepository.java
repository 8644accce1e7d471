/*
 * Spring Data access to Role entities keyed by UUID, plus an Optional-returning lookup by role
 * name.
 */
package com.lanvirix.pooja_forge.modules.user.repo;

import com.lanvirix.pooja_forge.modules.user.model.Role;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RoleRepository extends JpaRepository<Role, UUID> {
	public Optional<Role> findByName(String name);
}
