package com.lanvirix.data.service;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.utils.configurators.ServiceConfigurator;
import com.lanvirix.specs.exceptions.AlreadyExistsException;
import com.lanvirix.specs.utils.DataPopulator;
import com.lanvirix.specs.utils.PayloadConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.util.Assert;

/**
 * @param <E> Entity type
 * @param <ID> Identifer type
 * @param <I> Information Object type
 */
public abstract class ModifierTemplate<E extends BaseEntity, ID, I, C, U>
        extends FetchTemplate<E, ID> {

    protected DataPopulator<U, E> populator;
    protected PayloadConverter<C, E> converter;
    protected PayloadConverter<String, ID> serializer;
    protected PayloadConverter<ID, String> deserializer;
    Logger logger = LoggerFactory.getLogger(ModifierTemplate.class);

    public ModifierTemplate(BaseRepository<E, ID> repository) {
        super(repository);
    }

    /**
     * Uses the serializer field, the String-to-ID converter, which stays null until Spring injects
     * it.
     */
    public ID deserializeId(String identifier) {
        return serializer.convert(identifier);
    }

    @Override
    public String serializeId(ID id) {
        // The deserializer field is the ID-to-String converter; fetch also uses it through this
        // method to build the not-found message.
        return deserializer.convert(id);
    }

    protected final void setPopulator(DataPopulator<U, E> populator) {
        this.populator = populator;
    }

    protected final void setConverter(PayloadConverter<C, E> converter) {
        this.converter = converter;
    }


    /**
     * Both setters take the same ServiceConfigurator bean and run after construction, so neither
     * converter is usable from a constructor; final stops subclasses from overriding the
     * injection.
     */
    @Autowired
    public final void setSerializer(ServiceConfigurator<ID> config) {
        this.serializer = config.serializer();
    }

    @Autowired
    public final void setDeserializer(ServiceConfigurator<ID> config){
        this.deserializer = config.deserializer();
    }

    public List<E> fetchAll(List<String> identifiers) {
        // All String ids are converted before any query, so one id that fails conversion aborts
        // the whole call.
        return fetchall(identifiers.stream().map(id->serializer.convert(id)).toList());
    }

    @Override
    public List<E> fetchall(List<ID> identifiers) {
        Assert.notNull(repository, "Cannot use invoke method. You need to provide a Repository which implements BaseRepository.");
        List<E> entities = new ArrayList<>();
        repository.findAllById(identifiers.stream().toList()).forEach(entities::add);
        return entities;
    }

    /**
     * Converts the payload into a new entity and persists it.
     *
     * @throws AlreadyExistsException if a unique field already exists in the database
     */
    public E create(C createObj, String userId, Date timestamp) {
        Assert.notNull(repository,"Cannot use invoke method. You need to provide a Repository which implements BaseRepository.");
        Assert.notNull(converter, "Converter cannot be null");

        E entity;
        // Conversion sits outside the try, so only a DuplicateKeyException from save becomes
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

        // Loads first so an unknown id fails with NotFoundException before the populator runs; the
        // populator receives the stored entity.
        E entity = fetch(deserializeId(identifier));
        // Unlike create, a DuplicateKeyException from this save is not translated.
        entity = repository.save(populator.populate(updateObj, entity), userId, timestamp);

        return entity;

    }

    public I create(C createObj, String userId) {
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
