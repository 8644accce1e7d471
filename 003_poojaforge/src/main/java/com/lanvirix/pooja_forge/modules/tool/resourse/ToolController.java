/*
 * REST endpoints under /tool for listing, searching, reading, creating, updating and soft-deleting
 * tools through ToolService, plus a bulk tool-status change that is handed to MachineService.
 * Every handler catches any exception and returns it as an ApplicationResponse error; most pass
 * only the exception message, while the /search handler also passes a summary and the exception.
 * Create, update and delete messages name the tool, and writes record the fixed user "ADMIN" with
 * the current time.
 */
package com.lanvirix.pooja_forge.modules.tool.resourse;

import com.lanvirix.pooja_forge.modules.machine.service.MachineService;
import com.lanvirix.pooja_forge.modules.tool.dto.ChangeStatusToolPayload;
import com.lanvirix.pooja_forge.modules.tool.dto.NewToolPayload;
import com.lanvirix.pooja_forge.modules.tool.dto.ToolMinimal;
import com.lanvirix.pooja_forge.modules.tool.service.ToolService;
import com.lanvirix.pooja_forge.utils.common.ApplicationResponse;
import com.lanvirix.pooja_forge.utils.common.SearchDto;
import com.lanvirix.specs.utils.SearchFilter;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/tool")
public class ToolController {
    private final ToolService toolService;
    /**
     * Used only by the bulk status endpoint, so tool status changes there go through the machine
     * module.
     */
    private final MachineService machineService;

    public ToolController(ToolService toolService, MachineService machineService) {
        this.toolService = toolService;
        this.machineService = machineService;
    }

    @GetMapping("")
    public ApplicationResponse<List<ToolMinimal>> getList(@RequestParam(value = "search",required = false) String search) {
        try {
            if (search != null && !search.isEmpty()) {
                return ApplicationResponse.ok(toolService.searchTool(search));
            }
            return ApplicationResponse.ok(toolService.search(
                    SearchFilter.is("status", true)
            ));
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }

    @GetMapping("/{id}")
    public ApplicationResponse<ToolMinimal> getTool(@PathVariable("id") String id) {
        try {
            // Malformed id text throws in UUID.fromString first.
            return ApplicationResponse.ok(toolService.fetch(UUID.fromString(id)).minimal());
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }

    @PostMapping("")
    public ApplicationResponse<ToolMinimal> createTool(@RequestBody NewToolPayload payload) {
        try {
            toolService.create(payload, "ADMIN", new Date());
            // The message uses the payload's name, not a value read back from the saved tool.
            return ApplicationResponse.created("Tool " + payload.toolName() + " created successfully");
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }

    @PutMapping("/{id}")
    public ApplicationResponse<ToolMinimal> updateTool(@PathVariable("id") String id, @RequestBody NewToolPayload payload) {
        try {
            // The raw id string is handed to ToolService.update without parsing here.
            toolService.update(id, payload, "ADMIN", new Date());
            return ApplicationResponse.updated("Tool " + payload.toolName() + " updated successfully");
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }

    @DeleteMapping("/{id}")
    public ApplicationResponse<Void> deleteTool(@PathVariable("id") String id) {
        try {
            // delete soft-deletes by clearing the status and returns the tool's minimal view,
            // whose name goes into the message.
            ToolMinimal tool = toolService.delete(UUID.fromString(id));
            return ApplicationResponse.deleted("Tool " + tool.toolName() + " deleted successfully");
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }

    @PutMapping("/tool-status")
    public ApplicationResponse<Void> updateToolStatus(@RequestBody List<ChangeStatusToolPayload> changeStatusToolPayload) {
        try {
            machineService.updateToolStatus(changeStatusToolPayload);
            return ApplicationResponse.updated("Tool status updated successfully");
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }
    }

    @GetMapping("/search")
    public ApplicationResponse<List<SearchDto>> searchTool() {
        try {
            return ApplicationResponse.ok(toolService.get());
        }
        catch (Exception e) {
            return ApplicationResponse.error("Error retrieving tools", e.getMessage(), e);
        }
    }
}
