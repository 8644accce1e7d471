/*
 * Spring Data repository for Tool entities keyed by UUID, with one JPQL substring search over tool
 * name and number.
 */
package com.lanvirix.pooja_forge.modules.tool.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.tool.model.Tool;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ToolRepository extends BaseRepository<Tool, UUID>, ReaderRepository<Tool> {
    /**
     * The parentheses make status = true apply to both branches. For example, search "12" returns
     * active tools whose name or number contains "12", such as number "T-120".
     */
    @Query("select t from Tool t where (t.toolName like concat('%', ?1, '%') or t.toolNo like concat('%', ?1, '%')) and t.status = true")
    List<Tool> findByToolNameContainsOrToolNoContainsAndStatusTrue(String search);
}
