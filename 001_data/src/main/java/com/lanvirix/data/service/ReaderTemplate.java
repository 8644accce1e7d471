/*
 * Base for read-only services over one entity class. Id-based lookup and the plain count go
 * through an optional BaseRepository. Listing, searching and filtered counts go through an
 * optional ReaderRepository. The constructor chosen decides which repositories are set, and each
 * method asserts only the one it uses when called. Conversions between string identifiers and ID
 * values use converters that a ServiceConfigurator injects through the autowired setters.
 */
package com.lanvirix.data.service;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.data.utils.configurators.ServiceConfigurator;
import com.lanvirix.specs.exceptions.NotFoundException;
import com.lanvirix.specs.services.ImmutableSpec;
import com.lanvirix.specs.utils.PayloadConverter;
import com.lanvirix.specs.utils.SearchFilter;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.util.Assert;

/**
 * @param <E> Entity type
 * @param <ID> Identifier type
 * @param <I> Information Object type
 * @param <L> Listing Object type
 * @param <S> Search Type
 */
public abstract class ReaderTemplate<E extends BaseEntity, ID, I, L, S> implements ImmutableSpec<E, ID, I, L, S> {

    /**
     * Passed to every reader call so the ReaderRepository knows which entity class to query.
     */
    protected Class<E> base;
    /**
     * serializer turns a String into an ID and deserializer turns an ID into a String. Both stay
     * null until the autowired setters run.
     */
    protected PayloadConverter<String, ID> serializer;
    protected PayloadConverter<ID, String> deserializer;
    /**
     * Either field may be null, depending on the constructor used.
     */
    protected BaseRepository<E, ID> repository;
    protected ReaderRepository<E> reader;


    /**
     * With only the class set, every repository-backed method fails its Assert unless a subclass
     * assigns the repositories.
     */
    public ReaderTemplate(Class<E> base) {
        this.base = base;
    }

    /**
     *
     * @param base Entity class type
     * @param reader Read only repository
     */
    public ReaderTemplate(Class<E> base, ReaderRepository<E> reader) {
        this.base = base;
        this.reader = reader;
    }

    /**
     *
     * @param base Entity class type
     * @param repository Base Repository object
     */
    public ReaderTemplate(Class<E> base, BaseRepository<E, ID> repository) {
        this.base = base;
        this.repository = repository;
    }

    public ReaderTemplate(Class<E> base, BaseRepository<E, ID> repository, ReaderRepository<E> reader) {
        this.base = base;
        this.repository = repository;
        this.reader = reader;
    }

    public ID deserializeId(String identifier) {
        return serializer.convert(identifier);
    }

    public String serializeId(ID id) {
        return deserializer.convert(id);
    }

    /**
     * Both setters are final and take the same ServiceConfigurator, so one configurator bean
     * supplies both conversion directions.
     */
    @Autowired
    public final void setSerializer(ServiceConfigurator<ID> config) {
        this.serializer = config.serializer();
    }

    @Autowired
    public final void setDeserializer(ServiceConfigurator<ID> config){
        this.deserializer = config.deserializer();
    }

    /**
     * A filtered count goes through the reader, while the no-argument count() below uses the
     * BaseRepository instead.
     */
    public Long count(SearchFilter<?>... filters) {
        Assert.notNull(reader, "Cannot use invoke method. You need to provide a Repository which implements ReaderRepository.");
        return reader.count(base, filters);
    }

    @Override
    public E fetch(ID identifier) throws NotFoundException {
        Assert.notNull(repository, "Cannot use invoke method. You need to provide a Repository which implements BaseRepository.");
        // The lambda runs only when findById is empty, and it converts the ID back to its string
        // form for the message.
        return repository.findById(identifier).orElseThrow(() ->
                new NotFoundException("Could not find Record with given Identifier: " + deserializer.convert(identifier)));
    }

    /**
     * Converts each string with serializer, then does a single batch lookup. For example,
     * ["a","b"] becomes two IDs and one findAllById call.
     */
    public List<E> fetchAll(List<String> identifiers) {
        return fetchall(identifiers.stream().map(id->serializer.convert(id)).toList());
    }

    public List<E> fetchall(List<ID> identifiers) {
        Assert.notNull(repository, "Cannot use invoke method. You need to provide a Repository which implements BaseRepository.");
        List<E> entities = new ArrayList<>();
        // Copies the repository's Iterable into an ArrayList so callers always get a List, which
        // is empty when nothing matches.
        repository.findAllById(identifiers.stream().toList()).forEach(entities::add);
        return entities;
    }

    public Page<E> list(Pageable pageable) {
        Assert.notNull(reader, "Cannot use invoke method. You need to provide a Repository which implements ReaderRepository.");
        return reader.list(base,pageable);
    }

    /**
     * The field names restrict which fields are loaded. The reader receives them before the
     * Pageable.
     */
    public Page<E> list(Pageable pageable, String[] fieldToBeIncluded) {
        Assert.notNull(reader, "Cannot use invoke method. You need to provide a Repository which implements ReaderRepository.");
        return reader.list(base, fieldToBeIncluded, pageable);
    }

    /**
     * Combines the field restriction, paging and filters in one reader call. Note the argument
     * order base, fields, pageable, filters.
     */
    public Page<E> list(Pageable pageable, String[] fields, SearchFilter<?>... filters) {
        Assert.notNull(reader, "Cannot use invoke method. You need to provide a Repository which implements ReaderRepository.");
        return reader.list(base, fields, pageable, filters);
    }

    /**
     * This method searches on all fields
     */
    public List<E> searchElements(SearchFilter<?>... filters) {
        // Unlike list, the results are returned as a whole List with no paging.
        Assert.notNull(reader, "Cannot use invoke method. You need to provide a Repository which implements ReaderRepository.");
        return reader.search(base, filters);
    }

    public List<E> searchElements(List<String> fieldsToBeIncluded, SearchFilter<?>... filters) {
        Assert.notNull(reader, "Cannot use invoke method. You need to provide a Repository which implements ReaderRepository.");
        return reader.search(base, fieldsToBeIncluded, filters);
    }

    /**
     * Counts through the BaseRepository, so it works on services built without a ReaderRepository.
     */
    public Long count() {
        Assert.notNull(repository, "Cannot use invoke method. You need to provide a Repository which implements BaseRepository.");
        return repository.count();
    }
}
