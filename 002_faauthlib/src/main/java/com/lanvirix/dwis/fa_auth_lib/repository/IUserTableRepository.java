/*
 * Spring Data repository over User entities keyed by UUID, adding Specification-based queries to
 * CRUD.
 */
package com.lanvirix.dwis.fa_auth_lib.repository;

import com.lanvirix.dwis.fa_auth_lib.domain.User;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

interface IUserTableRepository extends JpaRepository<User, UUID>, JpaSpecificationExecutor<User> {
}
