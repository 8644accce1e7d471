/*
 * Write contract that joins entity creation and update into a single type.
 */
package com.lanvirix.specs.services;

import com.lanvirix.specs.objects.BaseModelSpec;

public interface ModifierSpec<E extends BaseModelSpec, I, C, U> extends CreateSpec<C, E, I>, UpdateSpec<E, U> {
}
