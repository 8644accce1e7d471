/*
 * Counting contract; count() forwards an empty filter array to the varargs form.
 */
package com.lanvirix.specs.services;

import com.lanvirix.specs.utils.SearchFilter;

public interface CountSpec {
    default Long count() {
        return count(new SearchFilter[]{});
    }

    Long count(SearchFilter<?>... filter);
}
