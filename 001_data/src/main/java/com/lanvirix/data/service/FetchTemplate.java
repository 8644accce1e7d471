/*
 * Looks up entities by identifier through the BaseRepository given at construction. fetch returns
 * one entity or throws NotFoundException, and fetchall copies the repository's findAllById results
 * into a new list.
 */
package com.lanvirix.data.service;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.specs.exceptions.NotFoundException;
import com.lanvirix.specs.services.FetcherSpec;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.Assert;

public abstract class FetchTemplate<E extends BaseEntity, ID> implements FetcherSpec<E, ID> {


    protected BaseRepository<E, ID> repository;

    public FetchTemplate(BaseRepository<E, ID> repository) {
        this.repository = repository;
    }

    /**
     * Like fetch, this first asserts the repository is non-null, so a missing repository fails
     * with IllegalArgumentException before any query runs.
     */
    public List<E> fetchall(List<ID> ids) {
        Assert.notNull(repository, "Cannot use invoke method. You need to provide a Repository which implements BaseRepository.");
        List<E> entities = new ArrayList<>();
        repository.findAllById(ids.stream().toList()).forEach(entities::add);
        return entities;
    }

    @Override
    public E fetch(ID identifier) throws NotFoundException {
        Assert.notNull(repository, "Cannot use invoke method. You need to provide a Repository which implements BaseRepository.");
        // The not-found message is built only on a miss, and it shows the identifier in the string
        // form that serializeId returns.
        return repository.findById(identifier).orElseThrow(() ->
                new NotFoundException("Could not find Record with given Identifier: " + serializeId(identifier)));
    }

}
