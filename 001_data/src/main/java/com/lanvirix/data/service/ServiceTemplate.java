package com.lanvirix.data.service;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.specs.exceptions.AlreadyExistsException;
import com.lanvirix.specs.utils.DataPopulator;
import com.lanvirix.specs.utils.PayloadConverter;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.util.Assert;

/**
 * @param <E> Entity type
 * @param <ID> Identifier type
 * @param <I> Information Object type
 * @param <L> Listing Object type
 * @param <S> Search Object type
 */
public abstract class ServiceTemplate<E extends BaseEntity, ID, I, L, S, C, U>
        extends ReaderTemplate<E, ID, I, L, S> {

    /**
     * Both stay null until a subclass calls the setters; create asserts converter and update
     * asserts populator.
     */
    protected DataPopulator<U, E> populator;
    protected PayloadConverter<C, E> converter;
    Logger logger = LoggerFactory.getLogger(ServiceTemplate.class);

    public ServiceTemplate(Class<E> base) {
        super(base);
    }

    public ServiceTemplate(Class<E> base, ReaderRepository<E> reader) {
        super(base, reader);
    }

    public ServiceTemplate(Class<E> base, BaseRepository<E, ID> repository) {
        super(base, repository);
    }

    /**
     * Only this constructor sets both repositories, so reads, listing, search and writes all pass
     * their assertions.
     */
    public ServiceTemplate(Class<E> base, BaseRepository<E, ID> repository, ReaderRepository<E> reader) {
        super(base, repository, reader);
    }

    /**
     * Not final here, so subclasses may override these setters.
     */
    protected void setPopulator(DataPopulator<U, E> populator) {
        this.populator = populator;
    }

    protected void setConverter(PayloadConverter<C, E> converter) {
        this.converter = converter;
    }

    public E create(C createObj, String userId, Date timestamp) {
        Assert.notNull(repository,"Cannot use invoke method. You need to provide a Repository which implements BaseRepository.");
        Assert.notNull(converter, "Converter cannot be null");

        E entity;
        // Only save is inside the try; a DuplicateKeyException is logged at warn and rethrown as
        // AlreadyExistsException.
        entity= converter.convert(createObj);
        try {
            entity = repository.save(entity, userId, timestamp);
            return entity;
        } catch (DuplicateKeyException exception) {
            logger.warn("Duplicate Key Exception: " + exception.getMessage());
            throw new AlreadyExistsException("Cannot create entity. Some fields are marked as unique and already exist in the database");
        }
    }

    /**
     * Updates the current object with the data from the update command.
     *
     * @param identifier the serialized id of the entity.
     * @param updateObj the data with which the entity will be updated.
     * @return the updated entity.
     */
    public E update(String identifier,
                    U updateObj,
                    String userId,
                    Date timestamp) {
        Assert.notNull(repository,"Cannot use invoke method. You need to provide a Repository which implements BaseRepository.");
        Assert.notNull(populator, "Populator cannot be null");

        // Fetch runs first, so an unknown id throws NotFoundException and the populator is never
        // called.
        E entity = fetch(deserializeId(identifier));
        // A DuplicateKeyException from this save propagates untranslated.
        entity = repository.save(populator.populate(updateObj, entity), userId, timestamp);

        return entity;

    }

    public I create(C createObj, String userId) {
        // Uses the current time.
        return create(createObj, userId, new Date()).info();
    }

    /**
     * Updates the current object with the data from the update command.
     *
     * @param identifier the serialized id of the entity.
     * @param updateObj the data with which the entity will be updated.
     * @return the information object of the updated entity.
     */
    public I update(String identifier,
                    U updateObj,
                    String userId) {

        return update(identifier, updateObj, userId, new Date()).info();
    }
}
