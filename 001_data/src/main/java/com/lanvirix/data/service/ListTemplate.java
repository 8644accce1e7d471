/*
 * Narrows ReaderTemplate to listing by fixing its information and search type parameters to Void,
 * so only the listing type L stays open.
 */
package com.lanvirix.data.service;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;

public abstract class ListTemplate<E extends BaseEntity, ID, L>
        extends ReaderTemplate<E, ID, Void, L, Void> {

    public ListTemplate(Class<E> base) {
        super(base);
    }

    /**
     * Each constructor forwards to the matching ReaderTemplate constructor, so any repository left
     * out stays null.
     */
    public ListTemplate(Class<E> base, ReaderRepository<E> reader) {
        super(base, reader);
    }

    public ListTemplate(Class<E> base, BaseRepository<E, ID> repository) {
        super(base, repository);
    }

    public ListTemplate(Class<E> base, BaseRepository<E, ID> repository, ReaderRepository<E> reader) {
        super(base, repository, reader);
    }
}
