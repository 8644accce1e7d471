/*
 * Represents one production plan that ties a machine, a product and a customer to a target
 * quantity, OEE-related figures, a run status and the shift entries it belongs to. Linked tool
 * rows and machine events point back to the plan, and a database subquery reads the latest event's
 * id on load. minimal() flattens the plan and its related rows into a DTO, and search() and info()
 * return that same DTO.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.customer.model.Customer;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;
import com.lanvirix.pooja_forge.modules.machine.model.MachineEvent;
import com.lanvirix.pooja_forge.modules.product.model.Product;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.ProductionPlanMinimal;
import com.lanvirix.pooja_forge.modules.shift.model.ShiftEntry;
import com.lanvirix.pooja_forge.modules.tool.model.StationSpecificProductionTool;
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
import jakarta.persistence.OneToMany;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.Formula;

@Entity(name = "production_planning")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ProductionPlan extends BaseEntity {

    /**
     * Saving or merging a plan also persists or merges a new or changed machine, but there is no
     * REMOVE cascade, so deleting a plan leaves the machine in place.
     */
    @ManyToOne(cascade = {CascadeType.REFRESH, CascadeType.DETACH, CascadeType.MERGE, CascadeType.PERSIST})
    @JoinColumn(name = "machine_id", referencedColumnName = "id")
    private Machine machine;

    @ManyToOne(cascade = {CascadeType.REFRESH, CascadeType.DETACH, CascadeType.MERGE, CascadeType.PERSIST}, fetch = FetchType.EAGER)
    @JoinColumn(name = "product", referencedColumnName = "id")
    private Product product;

    @ManyToOne(cascade = {CascadeType.REFRESH, CascadeType.DETACH, CascadeType.MERGE, CascadeType.PERSIST}, fetch = FetchType.EAGER)
    @JoinColumn(name = "customer", referencedColumnName = "id")
    private Customer customer;

    /**
     * The tool rows own the foreign key through their productionPlan field, so a tool added here
     * is linked only if that field is set; with ALL, deleting the plan deletes its tools too.
     */
    @OneToMany(mappedBy = "productionPlan", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<StationSpecificProductionTool> stationSpecificProductionTool;

    /**
     * Builder.Default keeps 0.0 when the builder omits the value; without it the builder would
     * leave these figures null.
     */
    @Column(name = "quantity")
    @Builder.Default
    private Double quantity = 0.0;

    @Column(name = "availability")
    @Builder.Default
    private Double availability = 0.0;

    @Column(name = "rejection")
    @Builder.Default
    private Double rejection = 0.0;

    @Column(name = "production")
    @Builder.Default
    private Double production = 0.0;

    @Column(name = "oee")
    @Builder.Default
    private Double oee = 0.0;

    @Column(name = "quality")
    @Builder.Default
    private Double quality = 0.0;

    @Column(name = "performance")
    @Builder.Default
    private Double performance = 0.0;

    /**
     * Events load only when accessed, and deleting the plan does not cascade to them.
     */
    @OneToMany(mappedBy = "plan", cascade = {CascadeType.DETACH, CascadeType.MERGE, CascadeType.PERSIST}, fetch = FetchType.LAZY)
    private List<MachineEvent> machineEvent;

    /**
     * Read-only and evaluated at load time: the newest event by timestamp, with created_on
     * breaking ties, or null when the plan has no events; the bare id is this plan's own column.
     */
    @Formula("(SELECT me.id FROM machine_event me WHERE me.plan_id = id ORDER BY me.timestamp DESC, me.created_on DESC LIMIT 1)")
    private UUID lastMachineEventId;

    /**
     * New plans start as STOPPED; a row stored with null here is reported as SETTING by minimal().
     */
    @Column(name = "machine_status")
    @Enumerated(EnumType.STRING)
    @Builder.Default
    private StatusType machineStatus = StatusType.STOPPED;

    /**
     * This side owns the shift_production_plan join table, so changes to this list are what write
     * its rows.
     */
    @ManyToMany(fetch = FetchType.EAGER,
            cascade = {CascadeType.REFRESH, CascadeType.DETACH, CascadeType.MERGE, CascadeType.PERSIST})
    @JoinTable(name = "shift_production_plan", joinColumns = @JoinColumn(name = "production_plan"),
            inverseJoinColumns = @JoinColumn(name = "shift_entry"))
    private List<ShiftEntry> shiftEntries;

    @Override
    public ProductionPlanMinimal minimal() {
        // Needs an assigned id and non-null machine, product and customer, or a
        // NullPointerException is thrown; a null shiftEntries list stays null in the DTO rather
        // than becoming empty.
        return ProductionPlanMinimal.builder()
                .id(this.getId().toString())
                .quantity(this.quantity)
                .machineName(this.machine.getName())
                .drawingNumber(this.product.getDrawingNo())
                .rmGrade(this.product.getRmGrade())
                .finalRmSize(this.product.getRmSize())
                .weightPerPiece(this.product.getWeightPerPiece())
                .description(this.product.getDescription())
                .customerName(this.customer.getClientName())
                .machineStatus(this.machineStatus == null ? StatusType.SETTING.toString() : this.machineStatus.toString())
                .machineId(this.machine.getId().toString())
                .productId(this.product.getId().toString())
                .shiftEntryIds(this.shiftEntries != null ?
                        this.shiftEntries.stream().map(shiftEntry -> shiftEntry.getId().toString()).toList()
                        : null)
                .customerId(this.customer.getId().toString())
                .availability(this.availability)
                .performance(this.performance)
                .quality(this.quality)
                .oee(this.oee)
                .production(this.production)
                .rejection(this.rejection)
                .build();
    }

    @Override
    public ProductionPlanMinimal search() {
        return minimal();
    }

    @Override
    public ProductionPlanMinimal info() {
        return minimal();
    }
}
