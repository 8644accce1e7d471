/*
 * Maps a named work shift to a JPA entity that holds a start time, an end time and a flag for
 * shifts that cross midnight. All three summary views required by BaseEntity return the same
 * ShiftMinimal, built from the inherited id and the shift name.
 */
package com.lanvirix.pooja_forge.modules.shift.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.shift.dto.ShiftMinimal;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.time.LocalTime;

@Getter
@Builder
@Entity
@NoArgsConstructor
@AllArgsConstructor
@Setter
public class Shift extends BaseEntity {

    @Column(name = "name")
    private String shiftName;
    /**
     * Field names differ from column names, so JPQL queries use startTime while native SQL uses
     * shift_start_time.
     */
    @Column(name = "shift_start_time")
    private LocalTime startTime;
    @Column(name = "shift_end_time")
    private LocalTime endTime;
    // means current shift would extend to next day
    @Column(name = "span_to_next_day")
    private Boolean spanToNextDay;

    @Override
    public ShiftMinimal minimal() {
        // Calls toString on getId(), so a null id throws a NullPointerException here.
        return ShiftMinimal.builder()
                .id(this.getId().toString())
                .shiftName(shiftName)
                .build();
    }

    @Override
    public ShiftMinimal search() {
        return minimal();
    }

    @Override
    public ShiftMinimal info() {
        return minimal();
    }
}
