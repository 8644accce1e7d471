/*
 * A JPA entity that stores a customer's name and description in the client_name and description
 * columns, with the id and status used elsewhere coming from BaseEntity. convert turns a
 * NewCustomerPayload into a new entity through the hand-written builder. minimal and search both
 * turn a customer into a CustomerMinimal for responses. The setters let the service overwrite both
 * fields on an existing row.
 */
package com.lanvirix.pooja_forge.modules.customer.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.customer.dto.CustomerMinimal;
import com.lanvirix.pooja_forge.modules.customer.dto.NewCustomerPayload;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

@Entity
public class Customer extends BaseEntity {

    @Column(name = "client_name")
    private String clientName;
    @Column(name = "description")
    private String description;

    /**
     * Only id and name are copied, so the result's description is null. getId() must be non-null
     * here, otherwise toString throws, so the customer needs an id before this is called.
     */
    @Override
    public CustomerMinimal minimal() {
        return CustomerMinimal.builder()
                .id(getId().toString())
                .clientName(clientName)
                .build();
    }

    /**
     * Search results use the same id-and-name view as minimal.
     */
    @Override
    public CustomerMinimal search() {
        return minimal();
    }


    /**
     * Only the two payload fields are copied; no id is assigned here.
     */
    public static Customer convert(NewCustomerPayload payload) {
        return builder()
                .clientName(payload.clientName())
                .description(payload.description())
                .build();
    }


    public static CustomerBuilder builder() {
        return new CustomerBuilder();
    }

    public String getClientName() {
        return this.clientName;
    }

    public String getDescription() {
        return this.description;
    }


    public void setClientName(final String clientName) {
        this.clientName = clientName;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public Customer(final String clientName, final String description) {
        this.clientName = clientName;
        this.description = description;
    }

    public Customer() {
    }

    public static class CustomerBuilder {
        private String clientName;
        private String description;

        CustomerBuilder() {
        }

        public CustomerBuilder clientName(final String clientName) {
            this.clientName = clientName;
            return this;
        }

        public CustomerBuilder description(final String description) {
            this.description = description;
            return this;
        }

        public Customer build() {
            return new Customer(this.clientName, this.description);
        }

        public String toString() {
            return "Customer.CustomerBuilder(clientName=" + this.clientName + ", description=" + this.description + ")";
        }
    }
}
