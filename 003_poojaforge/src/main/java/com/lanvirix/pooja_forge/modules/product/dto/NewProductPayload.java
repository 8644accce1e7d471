/*
 * Request body for creating and updating a product. Jackson maps its snake_case keys onto five
 * fields, and any key that is left out arrives as null.
 */
package com.lanvirix.pooja_forge.modules.product.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public record NewProductPayload(
        @JsonProperty("drawing_no") String drawingNo,
        @JsonProperty("description") String description,
        @JsonProperty("rm_size") Double rmSize,
        @JsonProperty("weight_per_piece") Double weightPerPiece,
        @JsonProperty("rm_grade") String rmGrade
) {}
