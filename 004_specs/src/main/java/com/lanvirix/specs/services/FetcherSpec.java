/*
 * Lookup contract that converts between string identifiers and typed IDs; fetch(String)
 * deserializes and then delegates to fetch(ID), so both share one lookup path and
 * NotFoundException behaviour.
 */
package com.lanvirix.specs.services;

import com.lanvirix.specs.exceptions.NotFoundException;

import java.util.List;

public interface FetcherSpec<E, ID> {

    ID deserializeId(String identifier);

    String serializeId(ID identifier);

    default E fetch(String id) throws NotFoundException {
        return fetch(deserializeId(id));
    }

    E fetch(ID id) throws NotFoundException;

    List<E> fetchAll(List<String> identifiers);

    List<E> fetchall(List<ID> identifiers);

}
