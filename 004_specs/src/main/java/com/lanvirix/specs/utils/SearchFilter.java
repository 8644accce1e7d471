/*
 * Immutable filter triple of field name, value and SearchOperator, used by the count, list and
 * search specs. Each static factory fixes one operator, so callers write SearchFilter.is("status",
 * x) instead of naming the enum, and every one of the 24 operators has exactly one factory. The
 * builder offers the same three fields for callers that choose the operator at run time. Neither
 * the factories nor the builder validate the field name or the value.
 */
package com.lanvirix.specs.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * As a record it gets value-based equals and hashCode, so two filters with the same field, value
 * and operator compare equal.
 */
public record SearchFilter<V>(String field, V value, SearchOperator operator) {

    public static <S> SearchFilter<S> is(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS);
    }

    /**
     * Null-check operators carry no value; S only fixes the static type, so isNull("deletedAt")
     * yields a filter whose value is null.
     */
    public static <S> SearchFilter<S> isNull(String field) {
        return new SearchFilter<>(field, null, SearchOperator.IS_NULL);
    }

    public static <S> SearchFilter<S> isIgnoreCase(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_IGNORE_CASE);
    }

    public static <S> SearchFilter<S> isStartsWith(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_STARTS_WITH);
    }

    public static <S> SearchFilter<S> isEndsWith(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_ENDS_WITH);
    }

    /**
     * The value is passed through unchanged, so the caller supplies the collection, e.g.
     * isIn("status", List.of("A", "B")) gives a SearchFilter<List<String>>.
     */
    public static <S> SearchFilter<S> isIn(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_IN);
    }

    public static <S> SearchFilter<S> isGreaterThan(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_GREATER_THAN);
    }

    public static <S> SearchFilter<S> isGreaterThanOrEqual(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_GREATER_THAN_OR_EQUAL_TO);
    }

    public static <S> SearchFilter<S> isLessThan(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_LESS_THAN);
    }

    public static <S> SearchFilter<S> isLessThanOrEqual(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_LESS_THAN_OR_EQUAL_TO);
    }

    public static <S> SearchFilter<S> isLike(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_LIKE);
    }

    public static <S> SearchFilter<S> isBefore(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_BEFORE);
    }

    public static <S> SearchFilter<S> isAfter(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_AFTER);
    }

    /**
     * Packs both bounds into a two-element mutable list in argument order, e.g.
     * isBetween("createdAt", d1, d2) holds [d1, d2]; List.of throws NullPointerException if either
     * bound is null.
     */
    public static <S> SearchFilter<List<S>> isBetween(String field, S before, S after) {
        return new SearchFilter<>(field, new ArrayList<>(List.of(before, after)), SearchOperator.IS_BETWEEN);
    }

    public static <S> SearchFilter<S> contains(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.CONTAINS);
    }

    public static <S> SearchFilter<S> doesNotContains(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.DOES_NOT_CONTAINS);
    }

    public static <S> SearchFilter<S> isNot(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_NOT);
    }

    public static <S> SearchFilter<S> isNotIgnoreCase(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_NOT_IGNORE_CASE);
    }

    public static <S> SearchFilter<S> isNotNull(String field) {
        return new SearchFilter<>(field, null, SearchOperator.IS_NOT_NULL);
    }

    public static <S> SearchFilter<S> isNotEndsWith(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_NOT_ENDS_WITH);
    }

    public static <S> SearchFilter<S> isNotStartsWith(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_NOT_STARTS_WITH);
    }

    public static <S> SearchFilter<S> isNotIn(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_NOT_IN);
    }

    public static <S> SearchFilter<S> isNotLike(String field, S value) {
        return new SearchFilter<>(field, value, SearchOperator.IS_NOT_LIKE);
    }

    /**
     * Same packing as isBetween, tagged IS_NOT_BETWEEN.
     */
    public static <S> SearchFilter<List<S>> isNotBetween(String field, S before, S after) {
        return new SearchFilter<>(field, new ArrayList<>(List.of(before, after)), SearchOperator.IS_NOT_BETWEEN);
    }

    /**
     * Entry point for the builder; its constructor is package-private, so code outside the package
     * has to start here.
     */
    public static <V> SearchFilterBuilder<V> builder() {
        return new SearchFilterBuilder<>();
    }

    /**
     * Mutable builder; build() copies the current fields into a new record without checks, so any
     * unset field becomes null and the same builder can produce further filters.
     */
    public static class SearchFilterBuilder<V> {
        private String field;
        private V value;
        private SearchOperator operator;

        SearchFilterBuilder() {
        }

        public SearchFilterBuilder<V> field(String field) {
            this.field = field;
            return this;
        }

        public SearchFilterBuilder<V> value(V value) {
            this.value = value;
            return this;
        }

        public SearchFilterBuilder<V> operator(SearchOperator operator) {
            this.operator = operator;
            return this;
        }

        public SearchFilter<V> build() {
            return new SearchFilter<>(this.field, this.value, this.operator);
        }

        /**
         * Reports the builder's current fields, including any still null.
         */
        public String toString() {
            return "SearchFilter.SearchFilterBuilder(field=" + this.field + ", value=" + this.value + ", operator=" + this.operator + ")";
        }
    }

}
