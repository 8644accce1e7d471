/*
 * Repository for Location entities keyed by UUID, adding a name search over active rows to the
 * inherited base and reader operations.
 */
package com.lanvirix.pooja_forge.modules.location.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.location.model.Location;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;

public interface LocationRepository extends BaseRepository<Location,UUID> , ReaderRepository<Location> {

    /**
     * concat wraps the term in wildcards, so it matches anywhere in the name: "pun" matches "Pune"
     * and "Kanpur", but only where status is true.
     */
    @Query("select l from Location l where l.name like concat('%', ?1, '%') and l.status = true")
    public List<Location> findByNameContainsAndStatusTrue( String search );



}
