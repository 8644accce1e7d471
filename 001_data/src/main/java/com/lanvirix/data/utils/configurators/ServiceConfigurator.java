/*
 * Bundles an ID generator with two PayloadConverters typed between String and ID.
 */
package com.lanvirix.data.utils.configurators;

import com.lanvirix.specs.utils.PayloadConverter;

public interface ServiceConfigurator<ID> {
    IDGenerator<ID> generator();

    PayloadConverter<String, ID> serializer();

    PayloadConverter<ID, String> deserializer();
}
