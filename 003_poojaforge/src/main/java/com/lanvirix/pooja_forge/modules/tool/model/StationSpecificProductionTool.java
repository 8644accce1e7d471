/*
 * JPA entity named production_specific_station_tool that links one station, one tool and one
 * production plan, and records a status and the tool life used under that link. Each link has its
 * own generated UUID. The tool side is what Tool's stationSpecificProductionTool list maps through
 * its tool field.
 */
package com.lanvirix.pooja_forge.modules.tool.model;

import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlan;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.UUID;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Entity(name = "production_specific_station_tool")
public class StationSpecificProductionTool {
    /**
     * Stored as the constant's name through EnumType.STRING, so reordering the constants keeps
     * stored rows valid, but renaming one does not.
     */
    public enum ToolStatus {OK, NOTOK, ON_HOLD}

    /**
     * The persistence provider generates this UUID when the row is first persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private UUID id;
    /**
     * No REMOVE cascade, so deleting this link never deletes its station or tool.
     */
    @ManyToOne(
            targetEntity = Station.class,
            cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}
    )
    @JoinColumn(name = "station")
    private Station station;
    @ManyToOne(
            targetEntity = Tool.class,
            cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}
    )
    @JoinColumn(name = "tool_id")
    private Tool tool;
    /**
     * Loaded eagerly, so reading a link also loads its production plan.
     */
    @ManyToOne(
            targetEntity = ProductionPlan.class,
            cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH},
            fetch = FetchType.EAGER
    )
    @JoinColumn(name = "production_plan")
    private ProductionPlan productionPlan;
    @Column(name = "tool_status")
    @Enumerated(EnumType.STRING)
    private ToolStatus toolStatus;
    /**
     * The builder sets this to 0.0 unless a value is given, so newly built links start with no
     * life used.
     */
    @Column(name = "tool_life_used")
    @Builder.Default
    private Double toolLifeUsed = 0.0;
}
