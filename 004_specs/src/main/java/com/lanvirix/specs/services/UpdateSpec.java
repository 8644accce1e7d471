/*
 * Update contract; the second overload also receives a DataPopulator that maps a payload and an
 * entity to an entity.
 */
package com.lanvirix.specs.services;

import com.lanvirix.specs.objects.BaseModelSpec;
import com.lanvirix.specs.utils.DataPopulator;

public interface UpdateSpec<E extends BaseModelSpec, U> {

    E update(U payload, String createdBy);

    E update(U payload, String createdBy, DataPopulator<U, E> payloadMapper);
}
