/*
 * Fallback projections for entities: unless overridden, changes, info, minimal and search log an
 * error naming the concrete class, then return an empty set or null. The service specs call these
 * to turn entities into response views.
 */
package com.lanvirix.specs.objects;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface BaseModelSpec {

    Logger logger = LoggerFactory.getLogger(BaseModelSpec.class);

    default <U> Set<String> changes(U payload) {
        logger.error("Change Set Not implemented for " + this.getClass().getName());
        return new HashSet<>();
    }

    default <I> I info() {
        logger.error("Info Not implemented for " + this.getClass().getName());
        return null;
    }

    default <L> L minimal() {
        logger.error("Minimal Not implemented for " + this.getClass().getName());
        return null;
    }

    default <S> S search() {
        logger.error("Search Not implemented for " + this.getClass().getName());
        return null;
    }
}
