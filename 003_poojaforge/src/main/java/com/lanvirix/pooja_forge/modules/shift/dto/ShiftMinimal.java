/*
 * Pairs a shift's string id with its name, serialized under the keys id and shift_name.
 */
package com.lanvirix.pooja_forge.modules.shift.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.io.Serializable;

@Builder
public record ShiftMinimal(
        @JsonProperty("id") String id,
        @JsonProperty("shift_name") String shiftName
) implements Serializable {

}
