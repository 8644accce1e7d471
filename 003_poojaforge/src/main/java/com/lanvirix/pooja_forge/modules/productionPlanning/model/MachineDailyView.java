/*
 * Holds one row of per-machine daily figures and copies them unchanged into a DTO through
 * minimal(). Unlike the other entities here, it does not extend BaseEntity, so it declares its own
 * generated key.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.model;

import com.lanvirix.pooja_forge.modules.productionPlanning.dto.MachineDailyViewMinimal;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity(name = "machine_daily_view")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class MachineDailyView {

    /**
     * The persistence provider generates a UUID on first save; the field is package-private and
     * gets Lombok accessors like the rest.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    UUID id;

    @Column(name = "machine")
    private String machine;

    @Column(name = "daily_production")
    private Long dailyProduction;

    @Column(name = "oee")
    private Double oee;

    @Column(name = "no_op")
    private Long noOp;

    @Column(name = "breakdown")
    private Long breakdown;

    @Column(name = "job_change")
    private Long jobChange;

    @Column(name = "setting")
    private Long setting;

    @Column(name = "no_rm")
    private Long noRm;

    @Column(name = "quantity")
    private Long quantity;

    @Column(name = "no_tool")
    private Long noTool;

    /**
     * Every column is copied as is, including nulls, since all figures are boxed types; nothing is
     * computed or defaulted here.
     */
    public MachineDailyViewMinimal minimal() {

        return MachineDailyViewMinimal.builder()
                .machine(this.machine)
                .dailyProduction(this.dailyProduction)
                .oee(this.oee)
                .noOp(this.noOp)
                .noTool(this.noTool)
                .breakdown(this.breakdown)
                .jobChange(this.jobChange)
                .setting(this.setting)
                .noRm(this.noRm)
                .quantity(this.quantity)
                .build();
    }
}
