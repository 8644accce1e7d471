/*
 * Service for tools built on the shared ServiceTemplate, which is given the tool repository, a
 * converter that builds a new Tool from a payload and a populator that copies the payload onto an
 * existing Tool. It adds a soft delete, a substring search over active tools and a lightweight
 * id-and-name listing of active tools.
 */
package com.lanvirix.pooja_forge.modules.tool.service;

import com.lanvirix.data.service.ServiceTemplate;
import com.lanvirix.pooja_forge.modules.tool.dto.NewToolPayload;
import com.lanvirix.pooja_forge.modules.tool.dto.ToolMinimal;
import com.lanvirix.pooja_forge.modules.tool.model.Tool;
import com.lanvirix.pooja_forge.modules.tool.repo.ToolRepository;
import com.lanvirix.pooja_forge.utils.common.SearchDto;
import com.lanvirix.specs.utils.DataPopulator;
import com.lanvirix.specs.utils.PayloadConverter;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ToolService extends
        ServiceTemplate<Tool,UUID,
                ToolMinimal, ToolMinimal, ToolMinimal,
                NewToolPayload, NewToolPayload> {

    private static final Logger log = LoggerFactory.getLogger(ToolService.class);
    private final ToolRepository repository;

    public ToolService(ToolRepository repository) {
        super(Tool.class, repository, repository);
        this.repository = repository;

        // Both hooks copy the same three fields: tool life, number and name.
        this.setConverter(new ToolPayloadConverter());
        this.setPopulator(new ToolPayloadPopulator());
    }
    public static class ToolPayloadConverter implements PayloadConverter<NewToolPayload, Tool> {
        @Override
        public Tool convert(NewToolPayload payload) {
            return Tool.builder()
                    .toolLife(payload.toolLife())
                    .toolNo(payload.toolNo())
                    .toolName(payload.toolName())
                    .build();
        }
    }

    public static class ToolPayloadPopulator implements DataPopulator<NewToolPayload, Tool> {
        @Override
        public Tool populate(NewToolPayload payload, Tool tool) {
            tool.setToolLife(payload.toolLife());
            tool.setToolNo(payload.toolNo());
            tool.setToolName(payload.toolName());
            return tool;
        }
    }
    public ToolMinimal delete(UUID id) {
        try {
            // A missing id can surface as an exception on first access of the lazy reference; it
            // is logged and null is returned instead of thrown.
            Tool tool = repository.getReferenceById(id);
            tool.setStatus(false);
            repository.save(tool, "ADMIN", new Date());
            return tool.minimal();
        }
        catch (Exception e) {
            log.error("Error in deleting tool",e);
            return null;
        }
    }

    public List<ToolMinimal> searchTool(String search) {
        // Only rows with status true come back, matched by a name or number substring in the
        // query.
        return repository.findByToolNameContainsOrToolNoContainsAndStatusTrue(search).stream().map(Tool::minimal).toList();
    }

    public List<SearchDto> get() {
        // Loads every tool, filters by status in memory, then maps each to its id text and name.
        return repository.findAll().stream().filter(Tool::getStatus).map(tool -> new SearchDto(tool.getId().toString(), tool.getToolName())).toList();
    }
}
