/*
 * Narrows ReaderTemplate to searching by fixing its information and listing type parameters to
 * Void, so only the search type S stays open.
 */
package com.lanvirix.data.service;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;

public abstract class SearchTemplate<E extends BaseEntity, ID, S>
        extends ReaderTemplate<E, ID, Void, Void, S> {


    public SearchTemplate(Class<E> base) {
        super(base);
    }

    public SearchTemplate(Class<E> base, ReaderRepository<E> reader) {
        super(base, reader);
    }

    /**
     * With only a BaseRepository, the reader-backed count, list and searchElements methods fail
     * their Assert.
     */
    public SearchTemplate(Class<E> base, BaseRepository<E, ID> repository) {
        super(base, repository);
    }

    public SearchTemplate(Class<E> base, BaseRepository<E, ID> repository, ReaderRepository<E> reader) {
        super(base, repository, reader);
    }
}
