package com.lanvirix.data.repos;

import com.lanvirix.specs.utils.SearchFilter;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Repository interface for reading data.
 *
 * @param <T> Entity class
 */
public interface ReaderRepository<T> {

    /**
     * Counts all rows of a given entity type based on filters.
     *
     * @param base entity class
     * @param filters search filters.
     * @return count of all rows
     */
    Long count(Class<T> base, SearchFilter<?>... filters);

    /**
     * Lists all rows of a given entity type.
     *
     * @param entity entity class
     * @param pageable pageable object
     */
    Page<T> list(Class<T> entity, Pageable pageable);

    /**
     * Lists all rows of a given entity type.
     *
     * @param entity entity class
     * @param fields list of fields to fetch
     * @param pageable pageable object
     */
    Page<T> list(Class<T> entity, String[] fields, Pageable pageable);

    /**
     * Lists all rows of a given entity type.
     *
     * @param entity entity class
     * @param fields list of fields to fetch
     * @param pageable pageable object
     * @param filters filter object
     */
    Page<T> list(Class<T> entity, String[] fields, Pageable pageable, SearchFilter<?>... filters);

    /**
     * Searches for rows of a given entity type.
     *
     * @param entity entity class
     * @param filters filter object
     * @return list of rows
     */
    List<T> search(Class<T> entity, SearchFilter<?>... filters);

    /**
     * Searches for rows of a given entity type.
     *
     * @param entity entity class
     * @param fields list of fields to fetch
     * @param filters filter object
     * @return list of rows
     */
    List<T> search(Class<T> entity, List<String> fields, SearchFilter<?>... filters);

}
