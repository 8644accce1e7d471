/*
 * JPA entity for a named station that may belong to a machine and holds a list of per-plan tool
 * assignments. It extends BaseEntity and turns itself into a StationMinimal, and its minimal, info
 * and search views all return that same id-and-name pair.
 */
package com.lanvirix.pooja_forge.modules.tool.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;
import com.lanvirix.pooja_forge.modules.tool.dto.StationMinimal;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import java.util.ArrayList;
import java.util.List;

@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Entity
public class Station extends BaseEntity {
    @Column(name = "station_name")
    private String stationName;
    /**
     * Loaded lazily, and REMOVE is not cascaded, so deleting a station leaves its machine in
     * place.
     */
    @ManyToOne(
            cascade = {CascadeType.DETACH, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH},
            fetch = FetchType.LAZY
    )
    @JoinColumn(name = "machine_id", referencedColumnName = "id")
    private Machine machine;
    /**
     * With CascadeType.ALL, every operation on the station, including removal, is passed on to the
     * listed assignments; Builder.Default keeps the list non-null when the station is built
     * through the builder.
     */
    @OneToMany(
            mappedBy = "id",
            cascade = CascadeType.ALL
    )
    @Builder.Default
    private List<StationSpecificProductionTool> stationSpecificProductionTools = new ArrayList<>();

    @Override
    public StationMinimal minimal() {
        // Needs an assigned id, because calling toString on a null getId() result throws.
        return StationMinimal
                .builder()
                .id(getId().toString())
                .stationName(stationName)
                .build();
    }

    @Override
    public StationMinimal info() {
        return this.minimal();
    }

    @Override
    public StationMinimal search() {
        return this.minimal();
    }
}
