/*
 * Customer logic built on ServiceTemplate. The template receives the same repository twice and
 * Customer::convert for building entities from payloads. Delete and update load the entity by id,
 * change it, and save it as ADMIN with the current time. Any failure on that path is rethrown as
 * NoSuchElementException with the original as its cause. Name search goes straight to the
 * repository query and maps each hit to its minimal view.
 */
package com.lanvirix.pooja_forge.modules.customer.service;

import com.lanvirix.data.service.ServiceTemplate;
import com.lanvirix.pooja_forge.modules.customer.dto.CustomerMinimal;
import com.lanvirix.pooja_forge.modules.customer.dto.NewCustomerPayload;
import com.lanvirix.pooja_forge.modules.customer.model.Customer;
import com.lanvirix.pooja_forge.modules.customer.repo.CustomerRepository;

import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CustomerService extends ServiceTemplate<
        Customer,
        UUID,
        CustomerMinimal,
        CustomerMinimal,
        CustomerMinimal,
        NewCustomerPayload,
        NewCustomerPayload
        > {
    private final static Logger log = LoggerFactory.getLogger(CustomerService.class);
    private final CustomerRepository repository;

    public CustomerService(CustomerRepository repository) {
        super(Customer.class, repository, repository);
        this.repository = repository;

        // Registers the payload-to-entity conversion with the template.
        setConverter(Customer::convert);
    }

    // Soft delete: the customer is marked inactive instead of being removed
    public CustomerMinimal delete(UUID id) {
        try {
            // getReferenceById may hand back a lazy reference. A missing id shows up as an
            // exception once that reference is first used, which the catch below converts.
            var customer = repository.getReferenceById(id);
            customer.setStatus(false);
            repository.save(customer, "ADMIN", new Date());
            return customer.minimal();
        } catch (Exception e) {
            // Every exception, not only a missing row, is reported as no such customer, with the
            // original kept as the cause.
            throw new NoSuchElementException("No such customer found", e);
        }
    }

    public Customer update(UUID id, NewCustomerPayload payload) {
        try {
            var customer = repository.getReferenceById(id);
            // Both fields are overwritten, so a payload with a null value clears that field.
            customer.setClientName(payload.clientName());
            customer.setDescription(payload.description());
            repository.save(customer, "ADMIN", new Date());
            return customer;
        } catch (Exception e) {
            throw new NoSuchElementException("No such customer found", e);
        }
    }

    public List<CustomerMinimal> searchCustomer(String clientName) {
        // Returns an empty list when no active customer's name matches.
        return repository.findByClientNameContainsAndStatusTrue(clientName).stream().map(Customer::minimal).toList();
    }


}
