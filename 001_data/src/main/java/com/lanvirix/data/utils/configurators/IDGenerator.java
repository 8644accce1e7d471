/*
 * Functional interface whose single method produces an ID value on demand.
 */
package com.lanvirix.data.utils.configurators;

@FunctionalInterface
public interface IDGenerator<ID> {
    ID generate();
}
