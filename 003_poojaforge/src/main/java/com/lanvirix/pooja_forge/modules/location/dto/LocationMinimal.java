/*
 * A compact view of a location, holding its id and name as strings. The nested builder collects
 * both in any order and build passes them to the record constructor. Any value that is never set
 * stays null.
 */
package com.lanvirix.pooja_forge.modules.location.dto;

public record LocationMinimal(String id, String name) {
    public static LocationMinimalBuilder builder() {
        return new LocationMinimalBuilder();
    }


    public static class LocationMinimalBuilder {
        private String id;
        private String name;

        LocationMinimalBuilder() {
        }

        public LocationMinimalBuilder id(final String id) {
            this.id = id;
            return this;
        }

        public LocationMinimalBuilder name(final String name) {
            this.name = name;
            return this;
        }

        public LocationMinimal build() {
            return new LocationMinimal(this.id, this.name);
        }

        public String toString() {
            return "LocationMinimal.LocationMinimalBuilder(id=" + this.id + ", name=" + this.name + ")";
        }
    }
}
