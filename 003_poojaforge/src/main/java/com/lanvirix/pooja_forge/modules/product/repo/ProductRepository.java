/*
 * Product persistence with the generic base and reader calls, plus one free-text search. That
 * search's single parameter ?1 fills both LIKE patterns, so "12" matches a drawing number or a
 * description containing 12.
 */
package com.lanvirix.pooja_forge.modules.product.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.product.model.Product;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * The query names the entity product, so the Product entity has to keep that JPQL name for the
 * query to parse.
 */
@Repository
public interface ProductRepository extends BaseRepository<Product, UUID>, ReaderRepository<Product> {

    /**
     * The drawing number and the description are matched as substrings, over active products.
     */
    @Query("select p from product p where (p.drawingNo like concat('%', ?1, '%') or p.description like concat('%', ?1, '%')) and p.status = true")
    List<Product> findByDrawingNoContainsOrDescriptionContainsAndStatusTrue(String search);
}
