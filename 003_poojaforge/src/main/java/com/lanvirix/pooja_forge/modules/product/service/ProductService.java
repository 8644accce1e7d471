/*
 * Product business logic built on the generic service template, which receives the repository and
 * two payload adapters at construction. The converter builds a fresh entity from a payload, and
 * the populator copies a payload onto an existing one. Deletion only flips the status flag, and
 * get keeps only products whose status is true.
 */
package com.lanvirix.pooja_forge.modules.product.service;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.data.service.ServiceTemplate;
import com.lanvirix.pooja_forge.modules.product.dto.NewProductPayload;
import com.lanvirix.pooja_forge.modules.product.dto.ProductMinimal;
import com.lanvirix.pooja_forge.modules.product.model.Product;
import com.lanvirix.pooja_forge.modules.product.repo.ProductRepository;
import com.lanvirix.pooja_forge.utils.common.SearchDto;
import com.lanvirix.specs.exceptions.NotFoundException;
import com.lanvirix.specs.utils.DataPopulator;
import com.lanvirix.specs.utils.PayloadConverter;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ProductService extends ServiceTemplate<Product, UUID, ProductMinimal, ProductMinimal, ProductMinimal, NewProductPayload, NewProductPayload> {

    private static final Logger log = LoggerFactory.getLogger(ProductService.class);
    private final ProductRepository repository;

    public ProductService(ProductRepository repository) {
        super(Product.class, repository, repository);
        this.repository = repository;
        setConverter(new ProductPayloadConverter());
        setPopulator(new ProductPayloadPopulator());
    }

    public static class ProductPayloadConverter implements PayloadConverter<NewProductPayload, Product> {
        @Override
        public Product convert(NewProductPayload payload) {
            return Product.builder()
                    .drawingNo(payload.drawingNo())
                    .description(payload.description())
                    .rmSize(payload.rmSize())
                    .weightPerPiece(payload.weightPerPiece())
                    .rmGrade(payload.rmGrade())
                    .build();
        }
    }

    public static class ProductPayloadPopulator implements DataPopulator<NewProductPayload, Product> {
        @Override
        public Product populate(NewProductPayload payload, Product product) {
            product.setDrawingNo(payload.drawingNo());
            product.setDescription(payload.description());
            product.setRmSize(payload.rmSize());
            product.setWeightPerPiece(payload.weightPerPiece());
            product.setRmGrade(payload.rmGrade());
            return product;
        }
    }

    // Soft delete: the product is only marked inactive
    public ProductMinimal delete(UUID id) {
        try {
            // getReferenceById may return a lazy proxy without reading the database, so a missing
            // id fails on access or save; any such exception is rethrown below as
            // NotFoundException with a fixed message.
            Product product = repository.getReferenceById(id);
            product.setStatus(false);
            // The row stays in the table with status false, so neither the default product listing
            // nor get returns it afterwards.
            repository.save(product, "ADMIN", new Date());
            return product.minimal();
        } catch (Exception e) {
            throw new NotFoundException("Error in deleting product");
        }
    }

    /**
     * Each match is returned in the same view as the default listing.
     */
    public List<ProductMinimal> getSearchList(String search) {
        // Matches the term as a substring of the drawing number or description.
        return repository.findByDrawingNoContainsOrDescriptionContainsAndStatusTrue(search).stream().map(Product::minimal).toList();
    }

    public List<SearchDto> get() {
        // Loads every product and drops inactive ones in memory, then reduces each to its id
        // string and drawing number.
        return repository.findAll().stream()
                .filter(BaseEntity::getStatus)
                .map(entityObject -> new SearchDto(
                        entityObject.getId().toString(),
                        entityObject.getDrawingNo()
                ))
                .toList();
    }
}
