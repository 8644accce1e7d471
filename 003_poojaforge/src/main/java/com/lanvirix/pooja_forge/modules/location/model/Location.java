/*
 * A JPA entity for a named location that owns a list of machines. The one-to-many link is mapped
 * by the location field on Machine, so Machine's side holds the foreign key. Editing this list
 * alone does not change which location a machine points to. minimal and search both return a
 * LocationMinimal with id and name. The builder and the two-argument constructor set name and
 * machines together, while the no-argument constructor leaves both null.
 */
package com.lanvirix.pooja_forge.modules.location.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.location.dto.LocationMinimal;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.OneToMany;

import java.util.List;

@Entity
public class Location extends BaseEntity {


    @Column(name = "name")
    private String name;

    @OneToMany(mappedBy = "location")
    private List<Machine> machines;

    @Override
    public LocationMinimal minimal() {
        // Reads the inherited id field directly, which must be non-null or toString throws. Call
        // this only on a location that already has an id.
        return LocationMinimal.builder().name(name).id(id.toString()).build();
    }

    @Override
    public LocationMinimal search() {
        return minimal();
    }


    public static LocationBuilder builder() {
        return new LocationBuilder();
    }

    public String getName() {
        return this.name;
    }

    public List<Machine> getMachines() {
        return this.machines;
    }


    public void setName(final String name) {
        this.name = name;
    }

    public void setMachines(final List<Machine> machines) {
        this.machines = machines;
    }

    public Location() {
    }

    public Location(final String name, final List<Machine> machines) {
        this.name = name;
        this.machines = machines;
    }


    public static class LocationBuilder {
        private String name;
        private List<Machine> machines;

        LocationBuilder() {
        }

        public LocationBuilder name(final String name) {
            this.name = name;
            return this;
        }

        public LocationBuilder machines(final List<Machine> machines) {
            this.machines = machines;
            return this;
        }

        public Location build() {
            return new Location(this.name, this.machines);
        }

        public String toString() {
            return "Location.LocationBuilder(name=" + this.name + ", machines=" + this.machines + ")";
        }
    }
}
