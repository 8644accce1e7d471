package com.lanvirix.data.service;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.data.repos.BaseRepository;

/**
 * @param <E> Entity Type
 * @param <ID> Identifier Type
 * @param <I> Information Payload Object Type
 */
public abstract class InfoTemplate<E extends BaseEntity, ID, I>
        extends ReaderTemplate<E, ID, I, Void, Void> {


    public InfoTemplate(Class<E> base) {
        super(base);
    }

    /**
     *
     * @param base Entity class type
     * @param repository Base Repository object
     */
    public InfoTemplate(Class<E> base, BaseRepository<E, ID> repository) {
        // Only the BaseRepository is set, so list, search and filtered count need a reader and
        // still fail.
        super(base, repository);
    }

}
