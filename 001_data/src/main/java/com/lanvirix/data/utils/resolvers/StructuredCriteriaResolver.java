/*
 * Turns a SearchFilter into a JPA Criteria Predicate on a query Root, picking the builder call by
 * the filter's operator. One overload takes a list value and handles only the two between
 * operators. The other takes a single value and covers equality, null checks, case-insensitive
 * comparison, collection membership, IN, ordering and LIKE patterns. An operator that an overload
 * does not handle throws IncompatibleClassChangeError.
 */
package com.lanvirix.data.utils.resolvers;

import com.lanvirix.specs.utils.SearchFilter;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class StructuredCriteriaResolver {
    /**
     * Only list indexes 0 and 1 are read, so extra elements are ignored and fewer than two throw
     * IndexOutOfBoundsException; for example, [10, 20] gives field BETWEEN 10 AND 20, which
     * includes both ends.
     */
    public static <T, Y extends Comparable<? super Y>> Predicate resolve(CriteriaBuilder builder, SearchFilter<List<Y>> filter, Root<T> root) {
        Predicate predicate;
        switch (filter.operator()) {
            case IS_BETWEEN -> {
                List<Y> values = filter.value();
                predicate = builder.between(root.get(filter.field()), values.get(0), values.get(1));
            }
            case IS_NOT_BETWEEN -> {
                List<Y> values = filter.value();
                // Negating the inclusive range means values equal to either bound are excluded.
                predicate = builder.not(builder.between(root.get(filter.field()), values.get(0), values.get(1)));
            }
            default -> throw new IncompatibleClassChangeError("No Criteria Implementation Found For " + filter.operator().name());
        }
        return predicate;
    }

    /**
     * The root comes before the filter here, the reverse of the list overload.
     */
    public static <T, Y extends Comparable<? super Y>> Predicate resolve(CriteriaBuilder builder, Root<T> root, SearchFilter<Y> filter) {
        Predicate predicate;
        switch (filter.operator()) {
            case IS -> predicate = builder.equal(root.get(filter.field()), filter.value());
            case IS_NULL -> predicate = builder.isNull(root.get(filter.field()));
            // The column and the value's toString are both lowercased, so 'Ann' matches 'ANN'.
            case IS_IGNORE_CASE ->
                    predicate = builder.equal(builder.lower(root.<String>get(filter.field())), filter.value().toString().toLowerCase());
            // The field is treated as a collection attribute, and the value is tested for
            // membership rather than as a substring.
            case CONTAINS -> predicate = builder.isMember(filter.value(), root.get(filter.field()));
            case DOES_NOT_CONTAINS -> predicate = builder.isNotMember(filter.value(), root.get(filter.field()));
            case IS_NOT -> predicate = builder.notEqual(root.get(filter.field()), filter.value());
            case IS_IN -> predicate = root.get(filter.field()).in(filter.value());
            case IS_NOT_IN -> predicate = builder.not(root.get(filter.field()).in(filter.value()));
            // AFTER and BEFORE reuse the strict comparisons, so a value equal to the filter value
            // is excluded.
            case IS_GREATER_THAN, IS_AFTER ->
                    predicate = builder.greaterThan(root.get(filter.field()), filter.value());
            case IS_GREATER_THAN_OR_EQUAL_TO ->
                    predicate = builder.greaterThanOrEqualTo(root.get(filter.field()), filter.value());
            case IS_LESS_THAN, IS_BEFORE ->
                    predicate = builder.lessThan(root.get(filter.field()), filter.value());
            case IS_LESS_THAN_OR_EQUAL_TO ->
                    predicate = builder.lessThanOrEqualTo(root.get(filter.field()), filter.value());
            // The value is used as the pattern unchanged, so callers supply any % or _ wildcards
            // themselves.
            case IS_LIKE ->
                    predicate = builder.like(root.get(filter.field()), filter.value().toString());
            case IS_NOT_LIKE ->
                    predicate = builder.notLike(root.get(filter.field()), filter.value().toString());
            // A % is appended, so 'Jo' becomes 'Jo%' and matches 'John'; wildcard characters
            // inside the value keep their meaning.
            case IS_STARTS_WITH ->
                    predicate = builder.like(root.get(filter.field()), filter.value().toString() + "%");
            case IS_NOT_STARTS_WITH ->
                    predicate = builder.notLike(root.get(filter.field()), filter.value().toString() + "%");
            // A % is prepended, so 'son' becomes '%son' and matches 'Jason'.
            case IS_ENDS_WITH ->
                    predicate = builder.like(root.get(filter.field()), "%" + filter.value().toString());
            case IS_NOT_IGNORE_CASE -> predicate = builder.notEqual(builder.lower(root.<String>get(filter.field())),
                    filter.value().toString().toLowerCase());
            case IS_NOT_NULL -> predicate = builder.isNotNull(root.get(filter.field()));
            case IS_NOT_ENDS_WITH -> predicate = builder.notLike(root.get(filter.field()), "%" +
                    filter.value().toString());
            // The list-based operators IS_BETWEEN and IS_NOT_BETWEEN also end up here.
            default -> throw new IncompatibleClassChangeError("No Criteria Implementation Found For " + filter.operator().name());
        }
        return predicate;
    }

}
