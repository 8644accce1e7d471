/*
 * Records one quality checkpoint result for bolt forging. It links the result to a production
 * plan, machine, shift entry, operator and inspector, and stores a date and an OK, NOT_OK or HOLD
 * status as text. The three production-side links cascade persist, merge, refresh and detach,
 * while the two user links carry no cascade. Instances come from the builder, which gathers seven
 * values and passes them to the all-argument constructor, or from the no-argument constructor plus
 * setters.
 */
package com.lanvirix.pooja_forge.modules.checksheets.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlan;
import com.lanvirix.pooja_forge.modules.shift.model.ShiftEntry;
import com.lanvirix.pooja_forge.modules.user.model.User;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import java.time.LocalDate;

@Entity(name = "bolt_forging_quality")
public class BoltForgingQuality extends BaseEntity {

    /**
     * Persisting or merging this record also persists or merges the linked plan. Removal is not
     * cascaded, so deleting a quality record leaves the plan in place. LAZY lets the provider
     * defer loading the plan until it is read.
     */
    @ManyToOne(cascade = {CascadeType.DETACH, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH},fetch = FetchType.LAZY)
    @JoinColumn(name = "production_plan_id",referencedColumnName = "id")
    private ProductionPlan productionPlan;

    /**
     * Cascades and loads like the plan link, and joins through a column named machine that holds
     * the machine's id.
     */
    @ManyToOne(cascade = {CascadeType.DETACH, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH},fetch = FetchType.LAZY)
    @JoinColumn(name = "machine", referencedColumnName = "id")
    private Machine machine;

    /**
     * No fetch type is given, so JPA's many-to-one default of eager loading applies. Unlike the
     * plan and machine, the shift entry loads with every quality record.
     */
    @ManyToOne(cascade = {CascadeType.DETACH, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
    @JoinColumn(name = "shift_entry")
    private ShiftEntry shiftEntry;

    @Column(name = "date")
    private LocalDate date;

    /**
     * Stored by constant name, so reordering the enum keeps existing rows valid. Renaming a
     * constant leaves rows that still hold the old text unmappable.
     */
    @Column(name = "checkpoint")
    @Enumerated(value = EnumType.STRING)
    private CheckPointStatus checkpoint;

    /**
     * Loaded eagerly and with no cascade, so the operator must already be persistent before this
     * record is saved. The join column names the user's id explicitly.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "operator", referencedColumnName = "id")
    private User operator;

    /**
     * With no referencedColumnName, the join column refers to the user's primary key by default.
     * The inspector is loaded eagerly and, like the operator, gets no cascade.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "inspector")
    private User inspector;

    public static BoltForgingQualityBuilder builder(){
        return new BoltForgingQualityBuilder();
    }

    public ProductionPlan getProductionPlan() {
        return productionPlan;
    }

    public Machine getMachine() {
        return machine;
    }

    public ShiftEntry getShiftEntry() {
        return shiftEntry;
    }

    public LocalDate getDate() {
        return date;
    }

    public CheckPointStatus getCheckpoint() {
        return checkpoint;
    }

    public User getOperator() {
        return operator;
    }

    public User getInspector() {
        return inspector;
    }

    public void setProductionPlan(ProductionPlan productionPlan) {
        this.productionPlan = productionPlan;
    }

    public void setMachine(Machine machine) {
        this.machine = machine;
    }

    public void setShiftEntry(ShiftEntry shiftEntry) {
        this.shiftEntry = shiftEntry;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public void setCheckpoint(CheckPointStatus checkpoint) {
        this.checkpoint = checkpoint;
    }

    public void setOperator(User operator) {
        this.operator = operator;
    }

    public void setInspector(User inspector) {
        this.inspector = inspector;
    }

    /**
     * JPA uses this to create instances when reading rows, and every link starts null.
     */
    public BoltForgingQuality() {
    }
    /**
     * The order is plan, machine, shift entry, date, checkpoint, operator, inspector. Operator and
     * inspector are both User, so swapping them compiles and stores the two roles reversed.
     */
    public BoltForgingQuality(ProductionPlan productionPlan, Machine machine, ShiftEntry shiftEntry, LocalDate date, CheckPointStatus checkpoint, User operator, User inspector) {
        this.productionPlan = productionPlan;
        this.machine = machine;
        this.shiftEntry = shiftEntry;
        this.date = date;
        this.checkpoint = checkpoint;
        this.operator = operator;
        this.inspector = inspector;
    }

    /**
     * Persisted by name under the STRING mapping, so each value is saved as its constant's text.
     */
    public enum CheckPointStatus {
        OK, NOT_OK,HOLD
    }

    /**
     * Keeps each value until build() and checks nothing, so missing links or a missing status stay
     * null. Each build() makes a new record that refers to the same plan, machine, shift and user
     * objects that were passed in.
     */
    public static class BoltForgingQualityBuilder {
        private ProductionPlan productionPlan;
        private Machine machine;
        private ShiftEntry shiftEntry;
        private LocalDate date;
        private CheckPointStatus checkpoint;
        private User operator;
        private User inspector;

        BoltForgingQualityBuilder() {
        }

        /**
         * Each setter stores its value and returns this builder for chaining, and a repeated call
         * keeps only the last value.
         */
        public BoltForgingQualityBuilder productionPlan(ProductionPlan productionPlan) {
            this.productionPlan = productionPlan;
            return this;
        }

        public BoltForgingQualityBuilder machine(Machine machine) {
            this.machine = machine;
            return this;
        }

        public BoltForgingQualityBuilder shiftEntry(ShiftEntry shiftEntry) {
            this.shiftEntry = shiftEntry;
            return this;
        }

        public BoltForgingQualityBuilder date(LocalDate date) {
            this.date = date;
            return this;
        }

        public BoltForgingQualityBuilder checkpoint(CheckPointStatus checkpoint) {
            this.checkpoint = checkpoint;
            return this;
        }

        public BoltForgingQualityBuilder operator(User operator) {
            this.operator = operator;
            return this;
        }

        public BoltForgingQualityBuilder inspector(User inspector) {
            this.inspector = inspector;
            return this;
        }

        public BoltForgingQuality build() {
            return new BoltForgingQuality(productionPlan, machine, shiftEntry, date, checkpoint, operator, inspector);
        }

        /**
         * Concatenates each linked object's own toString result, so printing the builder calls
         * those methods on the plan, machine, shift entry and users.
         */
        public String toString() {
            return "BoltForgingQuality.BoltForgingQualityBuilder(productionPlan=" + this.productionPlan + ", machine=" + this.machine + ", shiftEntry=" + this.shiftEntry + ", date=" + this.date + ", checkpoint=" + this.checkpoint + ", operator=" + this.operator + ", inspector=" + this.inspector + ")";
        }
    }
}
