/*
 * Lambda target converting one source value into an entity.
 */
package com.lanvirix.specs.utils;

@FunctionalInterface
public interface PayloadConverter<C, E> {
    E convert(C creator);
}
