/*
 * Stores one machine's production figure for a single moment and turns it into a small DTO that
 * keeps only the time of day and the amount.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.HourlyMinimal;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Getter
@SuperBuilder
@Setter
@Entity(name = "hourly_data")
@NoArgsConstructor
@AllArgsConstructor
public class HourlyData extends BaseEntity {
    @ManyToOne
    @JoinColumn(name = "machine_id")
    private Machine machine;
    @Column(name = "timestamp")
    private LocalDateTime timestamp;
    @Column(name = "production")
    private double production;

    @Override
    public HourlyMinimal minimal() {
        // The date part is dropped, so readings from different days at the same clock time look
        // alike; 14:00 gives "14:00". The timestamp must be set or this throws.
        return HourlyMinimal.builder()
                .timestamp(timestamp.toLocalTime().toString())
                .production(production)
                .build();
    }
}
