/*
 * Full service contract that combines the read-only spec with the write spec.
 */
package com.lanvirix.specs.services;

import com.lanvirix.specs.objects.BaseModelSpec;

public interface ServiceSpec<E extends BaseModelSpec, ID, I, L, S, C, U> extends ImmutableSpec<E, ID, I, L, S>, ModifierSpec<E, I, C, U> {
}
