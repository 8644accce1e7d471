/*
 * Product view returned to clients. It carries the payload's five fields under the same snake_case
 * keys, plus the id and both timestamps as strings, and the builder lets the entity fill it field
 * by field.
 */
package com.lanvirix.pooja_forge.modules.product.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

@Builder
public record ProductMinimal(
        @JsonProperty("id") String id,
        @JsonProperty("drawing_no") String drawingNo,
        @JsonProperty("description") String description,
        @JsonProperty("rm_size") Double rmSize,
        @JsonProperty("weight_per_piece") Double weightPerPiece,
        @JsonProperty("rm_grade") String rmGrade,
        @JsonProperty("created_on") String createdOn,
        @JsonProperty("updated_on") String updatedOn

) {}
