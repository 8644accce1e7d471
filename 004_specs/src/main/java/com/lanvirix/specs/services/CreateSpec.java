/*
 * Creation contract; the two-argument default stamps the current time through new Date() and
 * returns the created entity's info() view rather than the entity.
 */
package com.lanvirix.specs.services;

import com.lanvirix.specs.exceptions.AlreadyExistsException;
import com.lanvirix.specs.objects.BaseModelSpec;

import java.util.Date;

public interface CreateSpec<C, E extends BaseModelSpec, I> {
    E create(C creator, String createdBy, Date createdAt) throws AlreadyExistsException;

    default I create(C creator, String createdBy) throws AlreadyExistsException {
        return create(creator, createdBy, new Date()).info();
    }
}
