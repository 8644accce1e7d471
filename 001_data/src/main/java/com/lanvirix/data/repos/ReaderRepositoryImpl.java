/*
 * Reads BaseEntity subclasses through the JPA Criteria API, turns each SearchFilter into a
 * predicate via StructuredCriteriaResolver and joins the predicates with AND. With no field names
 * the query selects whole entities. With names it builds a tuple query over the minimal fields
 * plus the requested columns, then rebuilds each row into the entity class with Jackson from a map
 * keyed by column name. list runs a count query and a fetch query with the same filters to form a
 * Page, while search fetches every matching row unpaged.
 */
package com.lanvirix.data.repos;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.data.utils.mappings.BaseMap;
import com.lanvirix.data.utils.resolvers.StructuredCriteriaResolver;
import com.lanvirix.specs.utils.SearchFilter;
import com.lanvirix.specs.utils.SearchOperator;

import jakarta.persistence.Column;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.Tuple;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Selection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

public class ReaderRepositoryImpl<T extends BaseEntity> implements ReaderRepository<T> {

    @PersistenceContext
    private final EntityManager manager;
    private final ObjectMapper mapper;

    public ReaderRepositoryImpl(EntityManager manager, ObjectMapper mapper) {
        this.manager = manager;
        this.mapper = mapper;
    }

    @Override
    @Transactional(readOnly = true)
    public Long count(Class<T> base, SearchFilter<?>... filters) {
        // Gets a CriteriaBuilder from the manager on each call and shares the count logic with the
        // four-argument list.
        var builder = manager.getCriteriaBuilder();
        return fetchCount(base, builder, filters);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<T> list(Class<T> entity, Pageable pageable) {
        // An empty field array makes the four-argument list select whole entities.
        return list(entity, new String[0], pageable);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<T> list(Class<T> entity, String[] fields, Pageable pageable) {
        return list(entity, fields, pageable, new SearchFilter[0]);
    }

    /**
     * Builds a separate SELECT COUNT over its own root, because predicates are bound to the root
     * they were made from.
     */
    private Long fetchCount(Class<T> entity, CriteriaBuilder builder, SearchFilter<?>... filters) {
        var countQuery = builder.createQuery(Long.class);
        var root = countQuery.from(entity);
        var predicates = resolvePredicates(builder, root, filters);
        countQuery.select(builder.count(root));
        // Several predicates passed to where are combined with AND; with none, the query counts
        // every row.
        if (predicates.size() > 0) countQuery.where(predicates.toArray(new Predicate[0]));
        return manager.createQuery(countQuery).getSingleResult();
    }

    private List<T> executeCompleteFetchQuery(Class<T> entity, Pageable pageable, CriteriaBuilder builder, SearchFilter<?>... filters) {
        var query = builder.createQuery(entity);
        var root = query.from(entity);
        var predicates = resolvePredicates(builder, root, filters);
        query = query.select(root);

        if (predicates.size() > 0) query = query.where(predicates.toArray(new Predicate[0]));

        List<T> list;
        // The offset is the page number times the page size, so page 2 of size 20 starts at row 40
        // and returns at most 20 rows.
        if (pageable.isUnpaged()) {
            list = manager.createQuery(query).getResultList();
        } else {
            list = manager.createQuery(query)
                    .setFirstResult((int) pageable.getOffset())
                    .setMaxResults(pageable.getPageSize())
                    .getResultList();
        }
        return list;
    }

    /**
     * Collects the declared fields of the class and then of each superclass up to Object, so
     * columns declared in BaseEntity are found for any subclass; subclass fields come first in the
     * list.
     */
    private List<Field> getAllFields(List<Field> fields, Class<?> type) {
        fields.addAll(Arrays.asList(type.getDeclaredFields()));

        if (type.getSuperclass() != null) {
            getAllFields(fields, type.getSuperclass());
        }

        return fields;
    }

    /**
     * Translates column names to Java field names through each field's Column annotation, keeps
     * the order of the requested list, and drops duplicates and names without a matching column.
     * For example, [created_on, id] gives [createdOn, id]. Matching is exact and case-sensitive.
     */
    private Set<String> resolveAttributes(Class<T> entity, List<String> fields) {
        Set<String> attributes = new LinkedHashSet<>();
        var classFields = getAllFields(new ArrayList<>(), entity);
        Map<String, String> attributesRaw = new HashMap<>();
        for (Field field : classFields) {
            var column = field.getAnnotation(Column.class);
            if (column != null) {
                var index = fields.indexOf(column.name());
                if (index < 0) continue;
                var colName = fields.get(index);
                attributesRaw.put(colName, field.getName());
            }
        }

        // This second loop restores request order, because the first loop walks the fields in
        // class declaration order.
        for (String field : fields) {
            if (attributesRaw.containsKey(field)) {
                attributes.add(attributesRaw.get(field));
            }
        }

        return attributes;
    }

    private List<T> executeMinimalFetchQuery(Class<T> entity, Pageable pageable, CriteriaBuilder builder,
                                             String[] fields, SearchFilter<?>... filters) {
        var query = builder.createTupleQuery();
        var root = query.from(entity);
        var predicates = resolvePredicates(builder, root, filters);
        List<Selection<?>> paths = new ArrayList<>();
        // Minimal fields come first, then the requested ones. The set drops a requested name that
        // is already minimal, so it is not selected twice, and a name with no column is dropped.
        Set<String> baseFieldsInclusive = new LinkedHashSet<>();
        baseFieldsInclusive.addAll(Arrays.asList(BaseMap.MINIMAL_FIELDS));
        baseFieldsInclusive.addAll(Arrays.asList(fields));
        baseFieldsInclusive.removeIf(field -> resolveAttributes(entity, List.of(field)).isEmpty());

        // Select positions follow the set's order, which mapTuple relies on when it reads each
        // tuple by index.
        for (String field : resolveAttributes(entity, new ArrayList<>(baseFieldsInclusive))) {
            paths.add(root.get(field));
        }

        query.multiselect(paths);

        if (predicates.size() > 0) query = query.where(predicates.toArray(new Predicate[0]));

        List<Tuple> tuples;
        if (pageable.isUnpaged()) {
            tuples = new ArrayList<>(manager.createQuery(query).getResultList());
        } else {
            tuples = new ArrayList<>(manager.createQuery(query)
                    .setFirstResult((int) pageable.getOffset())
                    .setMaxResults(pageable.getPageSize())
                    .getResultList());
        }

        // Skipping the minimal count leaves the requested names that survived, in the order they
        // were selected after the minimal ones; the positions line up when every minimal field has
        // a column.
        return mapTuple(entity, tuples, baseFieldsInclusive.stream().skip(BaseMap.MINIMAL_FIELDS.length).toArray(String[]::new));
    }

    /**
     * Each tuple becomes a map keyed by column name that ObjectMapper converts to the entity, so
     * the entity's JSON property names must match its column names, as BaseEntity's do, e.g.
     * created_on fills createdOn. Properties that were not selected get no value from the map.
     */
    private List<T> mapTuple(Class<T> entity, List<Tuple> data, String[] fields) {
        List<T> rows = new ArrayList<>();
        data.forEach((tuple) -> {
            var row = new HashMap<String, Object>();

            // Tuple columns hold the minimal fields first, then the requested fields
            for (int i = 0; i < BaseMap.MINIMAL_FIELDS.length; i++) {
                row.put(BaseMap.MINIMAL_FIELDS[i], tuple.get(i));
            }

            for (int i = 0; i < fields.length; i++) {
                row.put(fields[i], tuple.get(i + BaseMap.MINIMAL_FIELDS.length));
            }
            rows.add(mapper.convertValue(row, entity));
        });

        return rows;
    }

    /**
     * An empty filter array yields no predicates and so no WHERE clause; List.of rejects null
     * elements, so a null filter throws NullPointerException here.
     */
    private List<Predicate> resolvePredicates(CriteriaBuilder builder, Root<T> root, SearchFilter<?>... filters) {
        List<Predicate> predicates = new ArrayList<>();
        if (!List.of(filters).isEmpty()) {
            for (var filter : filters) {
                predicates.add(resolvePredicate(builder, root, filter));
            }
        }

        return predicates;
    }

    /**
     * Between operators need a List and go to the resolver overload that takes the filter before
     * the root. For every other operator a non-null value must be Comparable, and a null value
     * skips that check. The plain assert runs only with assertions enabled; otherwise a null
     * between value fails with NullPointerException at getClass().
     */
    private <Y extends Comparable<? super Y>> Predicate resolvePredicate(CriteriaBuilder builder, Root<T> root, SearchFilter<?> rawFilter) {
        if (rawFilter.operator().equals(SearchOperator.IS_BETWEEN) || rawFilter.operator().equals(SearchOperator.IS_NOT_BETWEEN)) {
            assert rawFilter.value() != null;
            Assert.isTrue(rawFilter.value() instanceof List, "Filter value must be a list of two elements. Found " + rawFilter.value().getClass().getName() + " instead.");
            return StructuredCriteriaResolver.resolve(builder, (SearchFilter<List<Y>>) rawFilter, root);
        } else {
            if (rawFilter.value() != null) {
                Assert.isTrue(rawFilter.value() instanceof Comparable, "Filter value must be comparable. Found " + rawFilter.value().getClass().getName() + " instead.");
            }
            return StructuredCriteriaResolver.resolve(builder, root, (SearchFilter<Y>) rawFilter);
        }
    }

    @Override
    public Page<T> list(Class<T> entity, String[] fields, Pageable pageable, SearchFilter<?>... filters) {
        var builder = manager.getCriteriaBuilder();
        // The total counts every row that matches the filters, whatever the page: 45 matches at
        // size 20 on page 2 give 5 rows and a total of 45.
        var max = fetchCount(entity, builder, filters);
        List<T> result;
        // Empty fields select whole managed entities; otherwise rows are built from a tuple
        // projection.
        if (fields.length == 0) {
            result = executeCompleteFetchQuery(entity, pageable, builder, filters);
        } else {
            result = executeMinimalFetchQuery(entity, pageable, builder, fields, filters);
        }

        return new PageImpl<T>(result, pageable, max);
    }

    @Override
    public List<T> search(Class<T> entity, SearchFilter<?>... filters) {
        return search(entity, List.of(), filters);
    }

    @Override
    public List<T> search(Class<T> entity, List<String> fields, SearchFilter<?>... filters) {
        var builder = manager.getCriteriaBuilder();
        // Search has no paging, so every matching row is returned; an empty field list selects
        // whole entities.
        if (fields.size() == 0) {
            return executeCompleteFetchQuery(entity, Pageable.unpaged(), builder, filters);
        }
        return executeMinimalFetchQuery(entity, Pageable.unpaged(), builder, fields.toArray(new String[0]), filters);
    }

}
