/*
 * Lambda target that returns an entity from a source value and an existing entity.
 */
package com.lanvirix.specs.utils;

@FunctionalInterface
public interface DataPopulator<C, E> {
    E populate(C creator, E entity);
}
