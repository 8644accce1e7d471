/*
 * Provides Spring configuration that scans this package for components and JPA entities and
 * registers a ServiceConfigurator bean named defaultServiceConfigurator for UUID identifiers.
 */
package com.lanvirix.data;

import com.lanvirix.data.utils.configurators.IDGenerator;
import com.lanvirix.data.utils.configurators.ServiceConfigurator;
import com.lanvirix.specs.utils.PayloadConverter;

import java.util.UUID;

import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan
@EntityScan
public class DataStarterAutoConfiguration {

    @Bean(name = "defaultServiceConfigurator")
    ServiceConfigurator<UUID> defaultStructuredServiceConfigurator() {
        return new ServiceConfigurator<>() {
            @Override
            public IDGenerator<UUID> generator() {
                // Each call of the generator yields a fresh random UUID.
                return UUID::randomUUID;
            }

            @Override
            public PayloadConverter<String, UUID> serializer() {
                // Parses the canonical text form of a UUID; UUID.fromString throws
                // IllegalArgumentException on malformed text.
                return UUID::fromString;
            }

            @Override
            public PayloadConverter<UUID, String> deserializer() {
                // Produces the hyphenated text form that UUID.fromString accepts back.
                return UUID::toString;
            }
        };
    }
}
