/*
 * Extends JpaRepository with save overloads that stamp audit fields before delegating to the
 * standard save. All four overloads end in one private helper, and the timestamp defaults to the
 * current time.
 */
package com.lanvirix.data.repos;

import com.lanvirix.data.models.BaseEntity;

import java.util.Date;
import java.util.Set;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base repository interface for all JPA repositories.
 *
 * @param <E> Entity class
 * @param <ID> Entity <b>id</b> type
 *
 * @see BaseEntity
 *
 * @see JpaRepository
 */
@Repository
@NoRepositoryBean
public interface BaseRepository<E extends BaseEntity, ID> extends JpaRepository<E, ID> {

    @Transactional
    default E save(E entity, String admin) {
        return save(entity, admin, new Date());
    }

    @Transactional
    default E save(E entity, String admin, Date timestamp) {
        return populate(entity, admin, timestamp);
    }

    private E populate(E entity, String admin, Date timestamp) {
        // A null id marks a new entity: it gets a random UUID and its creator fields are set once,
        // while an existing entity keeps its original creation data.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID());
            entity.setCreatedBy(admin);
            entity.setCreatedOn(timestamp);
        }
        entity.setUpdatedOn(timestamp);
        entity.setUpdatedBy(admin);
        // The id is assigned before this call, so the entity reaches JpaRepository.save with a
        // non-null id.
        return save(entity);
    }

    @Transactional
    default E save(E entity, String admin, Set<String> changes) {
        return save(entity, admin, new Date(), changes);
    }

    @Transactional
    default E save(E entity, String admin, Date timestamp, Set<String> changes) {
        return populate(entity, admin, timestamp);
    }
}
