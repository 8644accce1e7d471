/*
 * Read-only service contract that combines the info, list, search and count specs.
 */
package com.lanvirix.specs.services;

import com.lanvirix.specs.objects.BaseModelSpec;

public interface ImmutableSpec<E extends BaseModelSpec, ID, I, L, S> extends InfoSpec<I, E, ID>, ListSpec<E, L>, SearchSpec<E, S>, CountSpec {
}
