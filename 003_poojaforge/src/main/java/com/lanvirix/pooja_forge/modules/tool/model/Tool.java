/*
 * JPA entity for a tool with a name, a number and a total life, linked to its station and plan
 * assignments through the tool field of StationSpecificProductionTool. Its minimal, search and
 * info views all produce the same ToolMinimal.
 */
package com.lanvirix.pooja_forge.modules.tool.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.tool.dto.ToolMinimal;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.OneToMany;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Entity
public class Tool extends BaseEntity {
    @Column(name = "tool_name")
    private String toolName;
    @Column(name = "tool_no")
    private String toolNo;
    @Column(name = "tool_life", scale = 2)
    @Builder.Default
    private Double toolLife = 0.0;
    /**
     * Inverse side of the link, owned by the tool column. Without a REMOVE cascade, deleting a
     * tool does not delete its links. The list has no initializer, so it stays null on tools built
     * with the builder.
     */
    @OneToMany(
            mappedBy = "tool",
            cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}
    )
    private List<StationSpecificProductionTool> stationSpecificProductionTool;

    @Override
    public ToolMinimal minimal() {
        // Replaces a null tool number with "" and a null life with 0.0, so a tool with neither set
        // maps to toolNo "" and toolLife 0.0. Like Station, this needs a non-null id.
        return ToolMinimal
                .builder()
                .id(getId().toString())
                .toolName(toolName)
                .toolNo(toolNo == null ? "" : toolNo)
                .toolLife(toolLife == null ? 0.0 : toolLife)
                .build();
    }

    @Override
    public ToolMinimal search() {
        return this.minimal();
    }

    @Override
    public ToolMinimal info() {
        return this.minimal();
    }
}
