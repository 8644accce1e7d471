/*
 * Maps a production machine to a JPA entity with its location, a unique name and numeric id,
 * performance, availability, quality and OEE targets, a per-hour output target, its stations, and
 * a current and next production plan. minimal() flattens the plain fields and the location's name
 * into a MachineMinimal. search() returns that same view.
 */
package com.lanvirix.pooja_forge.modules.machine.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.location.model.Location;
import com.lanvirix.pooja_forge.modules.machine.dto.MachineMinimal;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlan;
import com.lanvirix.pooja_forge.modules.tool.model.Station;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import java.util.List;

@Entity(name = "machine")

@Getter
@Setter

@SuperBuilder

@NoArgsConstructor
@AllArgsConstructor
public class Machine extends BaseEntity {

    /**
     * Lazy, so minimal() reading the location's name may load it on first access. A null location
     * makes minimal() throw.
     */
    @ManyToOne(targetEntity = Location.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "location_id", referencedColumnName = "id")
    private Location location;

    /**
     * Unique constraint, so saving a second machine with the same name fails at the database.
     */
    @Column(name = "name", unique = true)
    private String name;

    /**
     * Also unique, and separate from the entity id: minimal() sends this as machineId and the
     * entity id as a string.
     */
    @Column(name = "machine_id", unique = true)
    private Long machineId;

    @Column(name = "performance_target")
    private Double performanceTarget;

    @Column(name = "availability_target")
    private Double availabilityTarget;

    @Column(name = "quality_target")
    private Double qualityTarget;

    @Column(name = "oee_target")
    private Double oeeTarget;

    @Column(name = "target_prod_per_hour")
    private Double targetProdPerHour;

    /**
     * Station's machine field owns the link. Saves and merges cascade but removal does not, so
     * deleting a machine leaves its stations.
     */
    @OneToMany(mappedBy = "machine", cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
    private List<Station> station;

    /**
     * Cascade ALL ties the plan to this machine: saving the machine saves the plan, and deleting
     * it deletes the plan. Loaded eagerly with every machine.
     */
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "current_planning", referencedColumnName = "id")
    private ProductionPlan currentPlanning;

    /**
     * Same cascade as currentPlanning, but loaded only when read.
     */
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "next_planning", referencedColumnName = "id")
    private ProductionPlan nextPlanning;

    @Override
    public MachineMinimal minimal() {
        // Stations and both plans are left out. getId() must be non-null, so call this only on a
        // stored machine.
        return MachineMinimal.builder()
                .id(this.getId().toString())
                .machineId(this.machineId)
                .name(this.name)
                .availabilityTarget(this.availabilityTarget)
                .qualityTarget(this.qualityTarget)
                .performanceTarget(this.performanceTarget)
                .targetProdPerHour(this.targetProdPerHour)
                .locationName(this.location.getName())
                .oeeTarget(this.oeeTarget)
                .build();
    }

    @Override
    public MachineMinimal search() {
        return this.minimal();
    }
}
