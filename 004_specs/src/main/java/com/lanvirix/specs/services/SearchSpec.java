/*
 * Unpaged search: the defaults call the implementation's searchElements and map each entity to its
 * search() view, returning the result of Stream.toList, which is unmodifiable; the explicit <S>
 * witness fixes the generic result type of search().
 */
package com.lanvirix.specs.services;

import com.lanvirix.specs.objects.BaseModelSpec;
import com.lanvirix.specs.utils.SearchFilter;

import java.util.List;

public interface SearchSpec<E extends BaseModelSpec, S> {
    default List<S> search(SearchFilter<?>... filter) {
        return searchElements(filter).stream()
                .<S>map(BaseModelSpec::search)
                .toList();
    }

    default List<S> search(List<String> requiredForeignKeys, SearchFilter<?>... filter) {
        return searchElements(requiredForeignKeys, filter).stream()
                .<S>map(BaseModelSpec::search)
                .toList();
    }

    List<E> searchElements(SearchFilter<?>... filter);

    List<E> searchElements(List<String> requiredForeignKeys, SearchFilter<?>... filter);
}
