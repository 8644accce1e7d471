/*
 * Request body for creating a production plan, binding JSON keys to machine, product, customer,
 * station and quantity values.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.util.Map;

@Builder
public record NewProductionPlanPayload(
        @JsonProperty("machine_id") String machineId,
        @JsonProperty("product_id") String productId,
        @JsonProperty("station_ids") Map<String,String> stations,
        @JsonProperty("customer_id") String customerId,
        @JsonProperty("quantity") Double quantity
) {
}
