/*
 * JPA entity for the product table that holds the five payload fields on top of the shared base
 * entity. It turns itself into the client view for both listing and search.
 */
package com.lanvirix.pooja_forge.modules.product.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.product.dto.ProductMinimal;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Entity(name = "product")
@Builder
public class Product extends BaseEntity {
    @Column(name = "drawing_no")
    private String drawingNo;

    @Column(name = "description")
    private String description;

    @Column(name = "rm_size")
    private Double rmSize;

    @Column(name = "weight_per_piece")
    private Double weightPerPiece;

    @Column(name = "rm_grade")
    private String rmGrade;


    @Override
    public ProductMinimal minimal() {
        // Calls toString on the id and both timestamps, so each must be non-null here or a
        // NullPointerException is thrown; the five data fields are copied as they are and may be
        // null.
        return ProductMinimal.builder()
                .id(getId().toString())
                .createdOn(getCreatedOn().toString())
                .updatedOn(getUpdatedOn().toString())
                .description(description)
                .drawingNo(drawingNo)
                .rmSize(rmSize)
                .weightPerPiece(weightPerPiece)
                .rmGrade(rmGrade)
                .build();
    }

    @Override
    public ProductMinimal search() {
        // Search results use the same full view as listings.
        return minimal();
    }
}
