/*
 * Repository for User entities keyed by UUID, combining the project's base and reader repository
 * contracts with a first-name search.
 */
package com.lanvirix.pooja_forge.modules.user.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.user.model.User;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRepository extends BaseRepository<User, UUID>, ReaderRepository<User>{

	/**
	 * Matches users whose first name contains the text anywhere, and keeps only those whose status
	 * is true.
	 */
	@Query("select u from users u where u.firstName like concat('%', ?1, '%') and u.status = true")
	public List<User> findUserSearch(String search);

}
