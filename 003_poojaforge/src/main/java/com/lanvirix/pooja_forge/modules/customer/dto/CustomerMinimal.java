/*
 * A compact, serializable view of a customer, holding its id, name and description, with the name
 * read and written as the JSON key customer_name. The nested builder collects the three values in
 * any order, and build passes them to the record constructor. Any value that is never set stays
 * null.
 */
package com.lanvirix.pooja_forge.modules.customer.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public record CustomerMinimal(String id, @JsonProperty("customer_name") String clientName,
                              @JsonProperty("description") String description) implements Serializable {
    public static CustomerMinimalBuilder builder() {
        return new CustomerMinimalBuilder();
    }


    public static class CustomerMinimalBuilder {
        private String id;
        private String clientName;
        private String description;

        CustomerMinimalBuilder() {
        }

        public CustomerMinimalBuilder id(final String id) {
            this.id = id;
            return this;
        }

        @JsonProperty("customer_name")
        public CustomerMinimalBuilder clientName(final String clientName) {
            this.clientName = clientName;
            return this;
        }

        @JsonProperty("description")
        public CustomerMinimalBuilder description(final String description) {
            this.description = description;
            return this;
        }

        /**
         * Unset fields reach the record as null. For example, Customer.minimal sets only id and
         * clientName, so description ends up null.
         */
        public CustomerMinimal build() {
            return new CustomerMinimal(this.id, this.clientName, this.description);
        }

        public String toString() {
            return "CustomerMinimal.CustomerMinimalBuilder(id=" + this.id + ", clientName=" + this.clientName + ", description=" + this.description + ")";
        }
    }
}
