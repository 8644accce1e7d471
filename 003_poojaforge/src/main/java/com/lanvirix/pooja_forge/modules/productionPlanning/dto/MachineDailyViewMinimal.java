/*
 * Immutable per-machine daily summary that Jackson writes with snake_case keys such as
 * daily_production and no_op. It implements Serializable so Java serialization can store or
 * transfer its instances.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;

/**
 * Every numeric component is boxed, so any of them may be null. A component the builder never sets
 * stays null rather than becoming zero.
 */
@Builder
public record MachineDailyViewMinimal(@JsonProperty("machine") String machine,
                                      @JsonProperty("daily_production") Long dailyProduction,
                                      @JsonProperty("oee") Double oee,
                                      @JsonProperty("no_op") Long noOp,
                                      @JsonProperty("no_tool") Long noTool,
                                      @JsonProperty("breakdown") Long breakdown,
                                      @JsonProperty("job_change") Long jobChange,
                                      @JsonProperty("setting") Long setting,
                                      @JsonProperty("no_rm") Long noRm,
                                      @JsonProperty("quantity") Long quantity
) implements Serializable {
}
