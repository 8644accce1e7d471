/*
 * Fetches one entity by string or typed ID through FetcherSpec and returns its info() projection;
 * NotFoundException from fetch propagates unchanged.
 */
package com.lanvirix.specs.services;

import com.lanvirix.specs.exceptions.NotFoundException;
import com.lanvirix.specs.objects.BaseModelSpec;

public interface InfoSpec<I, E extends BaseModelSpec, ID> extends FetcherSpec<E, ID> {
    default I info(String id) throws NotFoundException {
        return this.fetch(id).info();
    }

    default I info(ID id) throws NotFoundException {
        return this.fetch(id).info();
    }
}
