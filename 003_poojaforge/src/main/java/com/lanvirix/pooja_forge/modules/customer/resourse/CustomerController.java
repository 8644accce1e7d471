/*
 * Exposes customer list, create, update and soft delete under /customer, passing each request to
 * CustomerService and wrapping the result in ApplicationResponse. Each handler catches any
 * exception and returns ApplicationResponse.error with its message instead of letting it
 * propagate. Failures such as a malformed UUID or an unknown id therefore come back as error
 * responses. Create and update are attributed to the fixed user ADMIN.
 */
package com.lanvirix.pooja_forge.modules.customer.resourse;

import com.lanvirix.pooja_forge.modules.customer.dto.CustomerMinimal;
import com.lanvirix.pooja_forge.modules.customer.dto.NewCustomerPayload;
import com.lanvirix.pooja_forge.modules.customer.model.Customer;
import com.lanvirix.pooja_forge.modules.customer.service.CustomerService;
import com.lanvirix.pooja_forge.utils.common.ApplicationResponse;
import com.lanvirix.specs.utils.SearchFilter;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/customer")
public class CustomerController {

    private final CustomerService customerService;

    public CustomerController(CustomerService customerService) {
        this.customerService = customerService;
    }

    @GetMapping("")
    public ApplicationResponse<List<CustomerMinimal>> getCustomers(@RequestParam(value = "clientName", required = false) String clientName) {
        try {
            // A null or empty clientName lists every customer with status true. Any other value
            // runs the substring search; for example, clientName=ram lists active customers whose
            // name contains ram.
            if (clientName != null && !clientName.isEmpty()) {
                return ApplicationResponse.ok(customerService.searchCustomer(clientName));
            } else {
                return ApplicationResponse.ok(customerService.search(SearchFilter.is("status", true)));
            }
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }

    }

    @DeleteMapping("/{id}")
    public ApplicationResponse<Void> deleteCustomer(@PathVariable String id) {
        try {
            // UUID.fromString throws IllegalArgumentException for a malformed id, and the catch
            // below turns that into an error response.
            CustomerMinimal customer = customerService.delete(UUID.fromString(id));
            // The message names the customer, taken from the minimal view the service returns
            // after marking it inactive.
            return ApplicationResponse.deleted("Customer " + customer.clientName() + " deleted successfully");
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }

    }

    @PutMapping("/{id}")
    public ApplicationResponse<CustomerMinimal> updateCustomer(@PathVariable(value = "id") String id, @RequestBody NewCustomerPayload payload) {
        try {
            // An unknown id, which the service reports as NoSuchElementException, becomes an error
            // response here. On success the reply carries only a message.
            customerService.update(UUID.fromString(id), payload).minimal();
            return ApplicationResponse.updated("Customer updated successfully");
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }

    @PostMapping("")
    public ApplicationResponse<CustomerMinimal> createCustomer(@RequestBody NewCustomerPayload payload) {
        try {
            // The creator is recorded as ADMIN with the current time, and the reply holds only a
            // confirmation message.
            customerService.create(payload, "ADMIN", new Date()).minimal();
            return ApplicationResponse.created("Customer created successfully");
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }
}
