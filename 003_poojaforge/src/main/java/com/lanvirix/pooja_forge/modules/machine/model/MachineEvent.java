/*
 * Records one machine status event as a JPA entity: when it happened, its status type, how long it
 * lasted, and the shift and production plan it belongs to. Many events may point at the same shift
 * and plan.
 */
package com.lanvirix.pooja_forge.modules.machine.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlan;
import com.lanvirix.pooja_forge.modules.shift.model.Shift;
import com.lanvirix.pooja_forge.utils.enums.StatusType;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import java.time.Duration;
import java.time.Instant;

@Entity(name = "machine_event")

@Getter
@Setter

@SuperBuilder

@NoArgsConstructor
@AllArgsConstructor
public class MachineEvent extends BaseEntity {

    /**
     * Sets no fetch mode, so the JPA default for many-to-one applies and the shift loads eagerly
     * with each event.
     */
    @ManyToOne(targetEntity = Shift.class)
    @JoinColumn(name = "shift_id", referencedColumnName = "id")
    private Shift shift;

    @Column(name = "timestamp")
    private Instant timestamp;

    /**
     * Stored by constant name, not ordinal. Renaming a StatusType constant breaks existing rows,
     * while reordering the constants does not.
     */
    @Column(name = "halt_type")
    @Enumerated(EnumType.STRING)
    private StatusType statusType;

    @Column(name = "duration")
    private Duration duration;

    /**
     * Cascades all but removal, so removing one event leaves the plan that other events share.
     */
    @ManyToOne(targetEntity = ProductionPlan.class, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH},fetch =FetchType.LAZY)
    @JoinColumn(name = "plan_id", referencedColumnName = "id")
    private ProductionPlan plan;

}
