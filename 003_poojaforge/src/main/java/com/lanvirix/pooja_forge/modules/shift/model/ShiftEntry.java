/*
 * Persists one entry of shift figures: production, rejection, OEE with its quality, performance
 * and availability factors, a machine status and an instant. Each entry links to a Shift, a
 * BoltForgingQuality record and a list of production plans through a join table. All three summary
 * views return the same ShiftEntryMinimal, which flattens the id, shift id, figures, status and
 * date.
 */
package com.lanvirix.pooja_forge.modules.shift.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.checksheets.model.BoltForgingQuality;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlan;
import com.lanvirix.pooja_forge.modules.shift.dto.ShiftEntryMinimal;
import com.lanvirix.pooja_forge.utils.enums.StatusType;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

@SuperBuilder
@Getter
@AllArgsConstructor
@NoArgsConstructor
@Setter
@Entity
public class ShiftEntry extends BaseEntity {

    /**
     * Cascades all but removal, so deleting an entry leaves its Shift, which other entries share.
     */
    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH}, fetch = FetchType.LAZY)
    @JoinColumn(name = "shift_id", referencedColumnName = "id")
    private Shift shift;

    /**
     * Builder.Default makes an entry built without this value start at 0.0 rather than null, and
     * the five figures below work the same way.
     */
    @Column(name = "production")
    @Builder.Default
    private Double production = 0.0;

    @Column(name = "rejection")
    @Builder.Default
    private Double rejection = 0.0;

    @Column(name = "oee")
    @Builder.Default
    private Double oee = 0.0;
    @Column(name = "quality")
    @Builder.Default
    private Double quality = 0.0;
    @Column(name = "performance")
    @Builder.Default
    private Double performance = 0.0;
    @Column(name = "availability")
    @Builder.Default
    private Double availability = 0.0;
    /**
     * Stored as the enum constant's name, so renaming a StatusType constant stops existing rows
     * from being read back.
     */
    @Column(name = "machine_status")
    @Enumerated(EnumType.STRING)
    private StatusType machineStatus;
    @Column(name = "date")
    private Instant date;

    /**
     * Cascading persist and merge without remove means that saving an entry also saves a new or
     * changed BoltForgingQuality, while deleting the entry leaves that record in place.
     */
    @ManyToOne(cascade = {
            CascadeType.DETACH,
            CascadeType.MERGE,
            CascadeType.PERSIST,
            CascadeType.REFRESH,
    })
    @JoinColumn(name = "bolt_forging_quality_id") // this column will exist in ShiftEntry table
    private BoltForgingQuality boltForgingQuality;
    /**
     * This is a plain UUID column with no mapped relation, so JPA does not tie it to any row in
     * productionPlan.
     */
    private UUID lastProductionPlanId;

    /**
     * Each join table row pairs one entry with one plan. Dropping a plan from this list deletes
     * only that row, because remove is not cascaded.
     */
    @ManyToMany(cascade = {
            CascadeType.DETACH,
            CascadeType.MERGE,
            CascadeType.PERSIST,
            CascadeType.REFRESH,
    })
    @JoinTable(
            name = "shift_production_plan",
            joinColumns = @JoinColumn(name = "shift_entry"),
            inverseJoinColumns = @JoinColumn(name = "production_plan")
    )
    private List<ProductionPlan> productionPlan;

    @Override
    public ShiftEntryMinimal minimal() {
        // Dereferences shift, machineStatus and date, so each of them must be non-null when this
        // runs or a NullPointerException follows.
        return ShiftEntryMinimal.builder()
                .id(this.getId().toString())
                .shiftId(shift.getId().toString())
                .production(production)
                .rejection(rejection)
                .oee(oee)
                .quality(quality)
                .performance(performance)
                .availability(availability)
                .machineStatus(machineStatus.toString())
                .date(date.toString())
                .build();
    }

    @Override
    public ShiftEntryMinimal search() {
        return minimal();
    }

    @Override
    public ShiftEntryMinimal info() {
        return minimal();
    }
}
