/*
 * Exposes product create, read, update and delete over HTTP under /product, passing every
 * operation to the service. Each handler wraps its work in a try block and turns any exception
 * into an error response that carries the exception's message, so failures reach the client as a
 * response body rather than as a thrown exception. Writes record the fixed actor "ADMIN" and the
 * current time.
 */
package com.lanvirix.pooja_forge.modules.product.resourse;

import com.lanvirix.pooja_forge.modules.product.dto.NewProductPayload;
import com.lanvirix.pooja_forge.modules.product.dto.ProductMinimal;
import com.lanvirix.pooja_forge.modules.product.model.Product;
import com.lanvirix.pooja_forge.modules.product.service.ProductService;
import com.lanvirix.pooja_forge.utils.common.ApplicationResponse;
import com.lanvirix.pooja_forge.utils.common.SearchDto;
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
@RequestMapping("/product")
public class ProductController {

    private final ProductService productService;

    public ProductController(ProductService productService) {
        this.productService = productService;
    }

    @GetMapping("")
    public ApplicationResponse<List<ProductMinimal>> getProducts(@RequestParam(value = "search", required = false) String search) {
        try {
            // A non-empty term switches to substring matching; null or "" falls through to listing
            // only products whose status is true, which excludes those soft-deleted by
            // deleteProduct.
            if (search != null && !search.isEmpty()) return ApplicationResponse.ok(productService.getSearchList(search));
            return ApplicationResponse.ok(productService.search(SearchFilter.is("status", true)));
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }

    @PostMapping("")
    public ApplicationResponse<ProductMinimal> createProduct(@RequestBody NewProductPayload payload) {
        try {
            // The created entity is not returned; the client gets only a confirmation message.
            productService.create(payload, "ADMIN", new Date());
            return ApplicationResponse.created("Product created successfully");
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }

    @PutMapping("/{id}")
    public ApplicationResponse<ProductMinimal> updateProduct(@PathVariable("id") String id, @RequestBody NewProductPayload payload) {
        try {
            productService.update(id, payload, "ADMIN", new Date()).minimal();
            return ApplicationResponse.updated("Product updated successfully");
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }

    @DeleteMapping("/{id}")
    public ApplicationResponse<Void> deleteProduct(@PathVariable("id") String id) {
        try {
            // UUID.fromString throws on a malformed id, and the catch below reports that as an
            // error response; the service returns the product's view so that its drawing number
            // can be named in the message.
            ProductMinimal product = productService.delete(UUID.fromString(id));
            return ApplicationResponse.deleted("Product " + product.drawingNo() + " deleted successfully");
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }

    @GetMapping("/search")
    public ApplicationResponse<List<SearchDto>> get() {
        try {
            // Returns light id and drawing-number pairs of active products, suited to lookups.
            return ApplicationResponse.ok(productService.get());
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }
}
