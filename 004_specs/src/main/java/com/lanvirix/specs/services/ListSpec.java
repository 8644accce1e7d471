/*
 * Paged listing: the int-based defaults build a Pageable, call the matching Pageable overload that
 * implementations supply, and map each entity in the returned Page to its minimal() view while the
 * page metadata is kept.
 */
package com.lanvirix.specs.services;

import com.lanvirix.specs.objects.BaseModelSpec;
import com.lanvirix.specs.utils.SearchFilter;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

public interface ListSpec<E extends BaseModelSpec, L> {

    // A page number and size of -1 each request an unpaged result
    default Page<L> list(int pageNumber, int size) {
        // Only the pair (-1, -1) is unpaged; any other pair goes to PageRequest.of, which rejects
        // a negative page or a size below one, e.g. (0, 20) asks for the first 20 entries while
        // (-1, 20) throws IllegalArgumentException.
        return list(pageNumber == -1 && size == -1 ? Pageable.unpaged() : PageRequest.of(pageNumber, size)).map(BaseModelSpec::minimal);
    }

    default Page<L> list(int pageNumber, int size, String[] requiredForeignKeys) {
        return list(pageNumber == -1 && size == -1 ? Pageable.unpaged() : PageRequest.of(pageNumber, size), requiredForeignKeys).map(BaseModelSpec::minimal);
    }

    default Page<L> list(int pageNumber, int size, String[] requiredForeignKeys, SearchFilter<?>... filters) {
        return list(pageNumber == -1 && size == -1 ? Pageable.unpaged() : PageRequest.of(pageNumber, size), requiredForeignKeys, filters).map(BaseModelSpec::minimal);
    }

    Page<E> list(Pageable pageable);

    Page<E> list(Pageable pageable, String[] requiredForeignKeys);

    Page<E> list(Pageable pageable, String[] requiredForeignKeys, SearchFilter<?>... filters);
}
