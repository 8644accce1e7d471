/*
 * Enumerates the 24 comparison operators a SearchFilter can carry, each paired with a
 * human-readable description held in a private field. The enum holds no matching logic itself, so
 * each constant's effect is set by whatever reads the filter.
 */
package com.lanvirix.specs.utils;

public enum SearchOperator {
    IS("Matches for values equal to"),
    IS_NULL("Matches for null values"),
    IS_IGNORE_CASE("Matches for exact value ignoring case"),
    IS_STARTS_WITH("Matches for values starting with"),
    IS_ENDS_WITH("Matches for values ending with"),
    IS_IN("Matches for values in the list"),
    IS_GREATER_THAN("Matches for values greater than, works on numerical values"),
    IS_GREATER_THAN_OR_EQUAL_TO("Matches for values greater than or equal to, works on numerical values"),
    IS_LESS_THAN("Matches for values less than, works on numerical values"),
    IS_LESS_THAN_OR_EQUAL_TO("Matches for values less than or equal to, works on numerical values"),
    IS_LIKE("Matches for values containing the search string"),
    IS_BEFORE("Matches for values before, works on date values"),
    IS_AFTER("Matches for values after, works on date values"),
    /**
     * Unlike IS_BEFORE and IS_AFTER, this takes both bounds as the two-element list that
     * SearchFilter.isBetween builds.
     */
    IS_BETWEEN("Matches for values between, works on date values"),
    CONTAINS("Matches for list containing value"),
    DOES_NOT_CONTAINS("Matches for list not containing value"),

    /**
     * Negated counterparts of several operators above, kept as a separate group; each maps to one
     * SearchFilter factory such as isNot or isNotIn.
     */
    IS_NOT("Matches for values not equal to, works on all values"),
    IS_NOT_IGNORE_CASE("Matches for values not equal (ignoring case) to, works on all values"),
    IS_NOT_NULL("Matches for non-null values"),
    IS_NOT_ENDS_WITH("Matches for values not ending with, works on all values"),
    IS_NOT_STARTS_WITH("Matches for values not starting with"),
    IS_NOT_IN("Matches for values not in the list, works on all values"),
    IS_NOT_LIKE("Matches for values not containing the search string"),
    IS_NOT_BETWEEN("Matches for values not between, works on date values");

    private final String description;

    SearchOperator(String description) {
        this.description = description;
    }
}
