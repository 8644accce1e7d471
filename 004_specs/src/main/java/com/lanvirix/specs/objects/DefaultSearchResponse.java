/*
 * Label and identifier pair built through Lombok's SuperBuilder, so subclasses can extend its
 * builder.
 */
package com.lanvirix.specs.objects;

import lombok.experimental.SuperBuilder;

@SuperBuilder
public class DefaultSearchResponse {
    public String label;
    public String identifier;
}
