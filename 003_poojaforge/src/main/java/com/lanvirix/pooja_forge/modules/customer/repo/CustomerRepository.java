/*
 * A Spring Data repository for Customer keyed by UUID. It combines the shared base and reader
 * repositories and adds one JPQL query for searching active customers by name.
 */
package com.lanvirix.pooja_forge.modules.customer.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.customer.model.Customer;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CustomerRepository
        extends BaseRepository<Customer, UUID>, ReaderRepository<Customer> {

    /**
     * Matches names that contain the argument anywhere, and only rows whose status is true.
     * Because this is LIKE, % and _ in the argument act as wildcards, and an empty argument
     * matches every active customer.
     */
    @Query("select c from Customer c where c.clientName like concat('%', ?1, '%') and c.status = true")
    List<Customer> findByClientNameContainsAndStatusTrue(String clientName);
}
