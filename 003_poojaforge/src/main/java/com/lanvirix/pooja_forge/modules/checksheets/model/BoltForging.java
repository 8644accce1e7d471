/*
 * Holds one forging set-up record for a four-station machine. It stores header details (machine,
 * drawing number, rm grade, customer and final rm size), and for each of stations 1 to 4 a tool
 * number, tool life, tool life used and station name. JPA maps every field to its own column, so
 * each station is a fixed group of columns in the same row. Records are made either through the
 * nested builder, which collects values and hands them all to the all-argument constructor, or
 * through the no-argument constructor and setters. minimal() copies the stored values, without the
 * id, into a BoltForgingMinimal through that DTO's builder.
 */
package com.lanvirix.pooja_forge.modules.checksheets.model;

import com.lanvirix.pooja_forge.modules.checksheets.dto.BoltForgingMinimal;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.UUID;

/**
 * JPQL queries must use this entity name, and with no table annotation JPA also takes it as the
 * default table name.
 */
@Entity(name = "bolt_forging")
public class BoltForging {

    /**
     * The field has no access modifier, so code in the same package can read or write it directly
     * as well as through getId and setId. Because the Id annotation sits on a field, JPA uses
     * field access for the whole entity and reads fields rather than these getters.
     */
    @Id
    @GeneratedValue (strategy = GenerationType.UUID)
    UUID id;

    /**
     * The Java name is machine, but the column is machine_name and minimal() hands it to the DTO
     * as machineName. JPQL on this entity uses machine, while SQL and the DTO use the longer form.
     */
    @Column (name = "machine_name")
    private String machine;

    @Column(name ="drawing_number")
    private String drawingNumber;

    @Column(name = "rm_grade")
    private String rmGrade;

    @Column(name = "customer_name")
    private String customerName;

    @Column(name = "final_rm_size")
    private String finalRmSize;

    /**
     * The four toolNo fields are stored in columns station1_tool_name to station4_tool_name and
     * are copied to the DTO as station1ToolNo to station4ToolNo. A rename has to follow the field,
     * the column and the DTO property.
     */
    @Column(name = "station1_tool_name")
    private String station1toolNo;

    @Column(name = "station2_tool_name")
    private String station2toolNo;

    @Column(name = "station3_tool_name")
    private String station3toolNo;

    @Column(name = "station4_tool_name")
    private String station4toolNo;
    
    /**
     * Tool life and life used are boxed Doubles, so an empty column reads back as null rather than
     * 0.0. Any arithmetic on them needs a null check first.
     */
    @Column(name = "station1_tool_life")
    private Double station1toolLife;

    @Column(name = "station2_tool_life")
    private Double station2toolLife;

    @Column(name = "station3_tool_life")
    private Double station3toolLife;

    @Column(name = "station4_tool_life")
    private Double station4toolLife;
    
    /**
     * Stored exactly as given, with no range check against the same station's tool life, so a used
     * value of 1200.0 against a life of 1000.0 persists unchanged.
     */
    @Column(name = "station1_tool_life_used")
    private Double station1toolLifeUsed;

    @Column(name = "station2_tool_life_used")
    private Double station2toolLifeUsed;

    @Column(name = "station3_tool_life_used")
    private Double station3toolLifeUsed;

    @Column(name = "station4_tool_life_used")
    private Double station4toolLifeUsed;

    /**
     * Station N's name, tool number, tool life and life used share the same digit and together
     * describe that one station.
     */
    @Column(name = "station1_name")
    private String station1Name;

    @Column(name = "station2_name")
    private String station2Name;

    @Column(name = "station3_name")
    private String station3Name;

    @Column(name = "station4_name")
    private String station4Name;

    /**
     * Hands each stored field to the DTO builder property that carries the same data, nulls
     * included. Every field except id is passed on, so an entity with no station 4 data gives the
     * DTO null station 4 values.
     */
    public BoltForgingMinimal minimal(){
        // This chain is the one place where entity names such as machine and station1toolNo become
        // the DTO's machineName and station1ToolNo. A field added to the entity reaches the DTO
        // only if a line is added here.
        return BoltForgingMinimal.builder()
                .machineName(machine)
                .drawingNumber(drawingNumber)
                .rmGrade(rmGrade)
                .customerName(customerName)
                .finalRmSize(finalRmSize)
                .station1ToolNo(station1toolNo)
                .station2ToolNo(station2toolNo)
                .station3ToolNo(station3toolNo)
                .station4ToolNo(station4toolNo)
                .station1ToolLife(station1toolLife)
                .station2ToolLife(station2toolLife)
                .station3ToolLife(station3toolLife)
                .station4ToolLife(station4toolLife)
                .station1ToolLifeUsed(station1toolLifeUsed)
                .station2ToolLifeUsed(station2toolLifeUsed)
                .station3ToolLifeUsed(station3toolLifeUsed)
                .station4ToolLifeUsed(station4toolLifeUsed)
                .station1Name(station1Name)
                .station2Name(station2Name)
                .station3Name(station3Name)
                .station4Name(station4Name)
                .build();
    }

    public UUID getId() {
        return id;
    }

    public String getMachine() {
        return machine;
    }

    public String getDrawingNumber() {
        return drawingNumber;
    }

    public String getRmGrade() {
        return rmGrade;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getFinalRmSize() {
        return finalRmSize;
    }

    public String getStation1toolNo() {
        return station1toolNo;
    }

    public String getStation2toolNo() {
        return station2toolNo;
    }

    public String getStation3toolNo() {
        return station3toolNo;
    }

    public String getStation4toolNo() {
        return station4toolNo;
    }

    public Double getStation1toolLife() {
        return station1toolLife;
    }

    public Double getStation2toolLife() {
        return station2toolLife;
    }

    public Double getStation3toolLife() {
        return station3toolLife;
    }

    public Double getStation4toolLife() {
        return station4toolLife;
    }

    public Double getStation1toolLifeUsed() {
        return station1toolLifeUsed;
    }

    public Double getStation2toolLifeUsed() {
        return station2toolLifeUsed;
    }

    public Double getStation3toolLifeUsed() {
        return station3toolLifeUsed;
    }

    public Double getStation4toolLifeUsed() {
        return station4toolLifeUsed;
    }

    public String getStation1Name() {
        return station1Name;
    }

    public String getStation2Name() {
        return station2Name;
    }

    public String getStation3Name() {
        return station3Name;
    }

    public String getStation4Name() {
        return station4Name;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public void setDrawingNumber(String drawingNumber) {
        this.drawingNumber = drawingNumber;
    }

    public void setRmGrade(String rmGrade) {
        this.rmGrade = rmGrade;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setFinalRmSize(String finalRmSize) {
        this.finalRmSize = finalRmSize;
    }

    public void setStation1toolNo(String station1toolNo) {
        this.station1toolNo = station1toolNo;
    }

    public void setStation2toolNo(String station2toolNo) {
        this.station2toolNo = station2toolNo;
    }

    public void setStation3toolNo(String station3toolNo) {
        this.station3toolNo = station3toolNo;
    }

    public void setStation4toolNo(String station4toolNo) {
        this.station4toolNo = station4toolNo;
    }

    public void setStation1toolLife(Double station1toolLife) {
        this.station1toolLife = station1toolLife;
    }

    public void setStation2toolLife(Double station2toolLife) {
        this.station2toolLife = station2toolLife;
    }

    public void setStation3toolLife(Double station3toolLife) {
        this.station3toolLife = station3toolLife;
    }

    public void setStation4toolLife(Double station4toolLife) {
        this.station4toolLife = station4toolLife;
    }

    public void setStation1toolLifeUsed(Double station1toolLifeUsed) {
        this.station1toolLifeUsed = station1toolLifeUsed;
    }

    public void setStation2toolLifeUsed(Double station2toolLifeUsed) {
        this.station2toolLifeUsed = station2toolLifeUsed;
    }

    public void setStation3toolLifeUsed(Double station3toolLifeUsed) {
        this.station3toolLifeUsed = station3toolLifeUsed;
    }

    public void setStation4toolLifeUsed(Double station4toolLifeUsed) {
        this.station4toolLifeUsed = station4toolLifeUsed;
    }

    public void setStation1Name(String station1Name) {
        this.station1Name = station1Name;
    }

    public void setStation2Name(String station2Name) {
        this.station2Name = station2Name;
    }

    public void setStation3Name(String station3Name) {
        this.station3Name = station3Name;
    }

    public void setStation4Name(String station4Name) {
        this.station4Name = station4Name;
    }

    /**
     * JPA needs a no-argument constructor to create entities when loading rows. A record made this
     * way has every field null until setters run.
     */
    public BoltForging() {
    }
    /**
     * Takes all 22 values by position: id, the header fields, tool numbers, tool lives, lives
     * used, then station names. Neighbouring arguments often share the type String or Double, so
     * swapping two of them still compiles and stores values in the wrong columns. The builder
     * names each value and so avoids this.
     */
    public BoltForging(UUID id, String machine, String drawingNumber, String rmGrade, String customerName, String finalRmSize, String station1toolNo, String station2toolNo, String station3toolNo, String station4toolNo, Double station1toolLife, Double station2toolLife, Double station3toolLife, Double station4toolLife, Double station1toolLifeUsed, Double station2toolLifeUsed, Double station3toolLifeUsed, Double station4toolLifeUsed, String station1Name, String station2Name, String station3Name, String station4Name) {
        this.id = id;
        this.machine = machine;
        this.drawingNumber = drawingNumber;
        this.rmGrade = rmGrade;
        this.customerName = customerName;
        this.finalRmSize = finalRmSize;
        this.station1toolNo = station1toolNo;
        this.station2toolNo = station2toolNo;
        this.station3toolNo = station3toolNo;
        this.station4toolNo = station4toolNo;
        this.station1toolLife = station1toolLife;
        this.station2toolLife = station2toolLife;
        this.station3toolLife = station3toolLife;
        this.station4toolLife = station4toolLife;
        this.station1toolLifeUsed = station1toolLifeUsed;
        this.station2toolLifeUsed = station2toolLifeUsed;
        this.station3toolLifeUsed = station3toolLifeUsed;
        this.station4toolLifeUsed = station4toolLifeUsed;
        this.station1Name = station1Name;
        this.station2Name = station2Name;
        this.station3Name = station3Name;
        this.station4Name = station4Name;
    }
    /**
     * Each call returns a fresh builder, so values set on one builder never appear in another.
     */
    public static BoltForgingBuilder builder(){
        return new BoltForgingBuilder();
    }

    /**
     * Mirrors every entity field and keeps each value until build(). Unset fields stay null and
     * build() checks nothing, so a record with only a machine name is accepted. Each build()
     * creates a new entity from the current values, so one builder can produce several records
     * that differ only where setters were called in between.
     */
    public static class BoltForgingBuilder {
        private UUID id;
        private String machine;
        private String drawingNumber;
        private String rmGrade;
        private String customerName;
        private String finalRmSize;
        private String station1toolNo;
        private String station2toolNo;
        private String station3toolNo;
        private String station4toolNo;
        private Double station1toolLife;
        private Double station2toolLife;
        private Double station3toolLife;
        private Double station4toolLife;
        private Double station1toolLifeUsed;
        private Double station2toolLifeUsed;
        private Double station3toolLifeUsed;
        private Double station4toolLifeUsed;
        private String station1Name;
        private String station2Name;
        private String station3Name;
        private String station4Name;

        /**
         * Package-private, so code outside this package reaches the builder only through
         * BoltForging.builder().
         */
        BoltForgingBuilder() {
        }

        /**
         * Each setter stores its value and returns the same builder, which is what lets calls
         * chain. Calling one setter twice keeps only the last value: machine("A") then
         * machine("B") builds with "B".
         */
        public BoltForgingBuilder id(UUID id) {
            this.id = id;
            return this;
        }

        public BoltForgingBuilder machine(String machine) {
            this.machine = machine;
            return this;
        }

        public BoltForgingBuilder drawingNumber(String drawingNumber) {
            this.drawingNumber = drawingNumber;
            return this;
        }

        public BoltForgingBuilder rmGrade(String rmGrade) {
            this.rmGrade = rmGrade;
            return this;
        }

        public BoltForgingBuilder customerName(String customerName) {
            this.customerName = customerName;
            return this;
        }

        public BoltForgingBuilder finalRmSize(String finalRmSize) {
            this.finalRmSize = finalRmSize;
            return this;
        }

        public BoltForgingBuilder station1toolNo(String station1toolNo) {
            this.station1toolNo = station1toolNo;
            return this;
        }

        public BoltForgingBuilder station2toolNo(String station2toolNo) {
            this.station2toolNo = station2toolNo;
            return this;
        }

        public BoltForgingBuilder station3toolNo(String station3toolNo) {
            this.station3toolNo = station3toolNo;
            return this;
        }

        public BoltForgingBuilder station4toolNo(String station4toolNo) {
            this.station4toolNo = station4toolNo;
            return this;
        }

        public BoltForgingBuilder station1toolLife(Double station1toolLife) {
            this.station1toolLife = station1toolLife;
            return this;
        }

        public BoltForgingBuilder station2toolLife(Double station2toolLife) {
            this.station2toolLife = station2toolLife;
            return this;
        }

        public BoltForgingBuilder station3toolLife(Double station3toolLife) {
            this.station3toolLife = station3toolLife;
            return this;
        }

        public BoltForgingBuilder station4toolLife(Double station4toolLife) {
            this.station4toolLife = station4toolLife;
            return this;
        }

        public BoltForgingBuilder station1toolLifeUsed(Double station1toolLifeUsed) {
            this.station1toolLifeUsed = station1toolLifeUsed;
            return this;
        }

        public BoltForgingBuilder station2toolLifeUsed(Double station2toolLifeUsed) {
            this.station2toolLifeUsed = station2toolLifeUsed;
            return this;
        }

        public BoltForgingBuilder station3toolLifeUsed(Double station3toolLifeUsed) {
            this.station3toolLifeUsed = station3toolLifeUsed;
            return this;
        }

        public BoltForgingBuilder station4toolLifeUsed(Double station4toolLifeUsed) {
            this.station4toolLifeUsed = station4toolLifeUsed;
            return this;
        }

        public BoltForgingBuilder station1Name(String station1Name) {
            this.station1Name = station1Name;
            return this;
        }

        public BoltForgingBuilder station2Name(String station2Name) {
            this.station2Name = station2Name;
            return this;
        }

        public BoltForgingBuilder station3Name(String station3Name) {
            this.station3Name = station3Name;
            return this;
        }

        public BoltForgingBuilder station4Name(String station4Name) {
            this.station4Name = station4Name;
            return this;
        }

        /**
         * Builds a new entity on every call from whatever the builder currently holds. Calling it
         * again without changes gives a second entity with equal field values.
         */
        public BoltForging build() {
            // The argument order must match the all-argument constructor exactly. Adding a field
            // means updating the builder's fields, this call, the constructor and minimal()
            // together.
            return new BoltForging(id, machine, drawingNumber, rmGrade, customerName, finalRmSize, station1toolNo, station2toolNo, station3toolNo, station4toolNo, station1toolLife, station2toolLife, station3toolLife, station4toolLife, station1toolLifeUsed, station2toolLifeUsed, station3toolLifeUsed, station4toolLifeUsed, station1Name, station2Name, station3Name, station4Name);
        }

        public String toString() {
            // Lists every builder field in declaration order, and string concatenation renders a
            // null field as the text null.
            return "BoltForging.BoltForgingBuilder(id=" + this.id + ", machine=" + this.machine + ", drawingNumber=" + this.drawingNumber + ", rmGrade=" + this.rmGrade + ", customerName=" + this.customerName + ", finalRmSize=" + this.finalRmSize + ", station1toolNo=" + this.station1toolNo + ", station2toolNo=" + this.station2toolNo + ", station3toolNo=" + this.station3toolNo + ", station4toolNo=" + this.station4toolNo + ", station1toolLife=" + this.station1toolLife + ", station2toolLife=" + this.station2toolLife + ", station3toolLife=" + this.station3toolLife + ", station4toolLife=" + this.station4toolLife + ", station1toolLifeUsed=" + this.station1toolLifeUsed + ", station2toolLifeUsed=" + this.station2toolLifeUsed + ", station3toolLifeUsed=" + this.station3toolLifeUsed + ", station4toolLifeUsed=" + this.station4toolLifeUsed + ", station1Name=" + this.station1Name + ", station2Name=" + this.station2Name + ", station3Name=" + this.station3Name + ", station4Name=" + this.station4Name + ")";
        }
    }
}
