/*
 * Exposes machine management over HTTP under /machine: creating, updating, deleting, fetching and
 * searching machines, plus production plans, tool changes, tool status and today's hourly data.
 * Each handler forwards to one of three injected services and wraps the outcome in an
 * ApplicationResponse. Any exception is caught and turned into an error response carrying its
 * message, so it does not propagate. Writes pass the fixed actor "ADMIN" and the current time, so
 * the services receive that actor whoever calls.
 */
package com.lanvirix.pooja_forge.modules.machine.resourse;

import com.lanvirix.pooja_forge.modules.machine.dto.ChangeToolPayload;
import com.lanvirix.pooja_forge.modules.machine.dto.MachineMinimal;
import com.lanvirix.pooja_forge.modules.machine.dto.NewMachinePayload;
import com.lanvirix.pooja_forge.modules.machine.dto.ToolConfigureMinimal;
import com.lanvirix.pooja_forge.modules.machine.service.MachineService;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.HourlyMinimal;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.NewProductionPlanPayload;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.ProductionPlanMinimal;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.HourlyDataService;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.ProductionPlanService;
import com.lanvirix.pooja_forge.modules.tool.dto.ChangeStatusToolPayload;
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
@RequestMapping("/machine")
public class MachineController {

    private final MachineService machineService;
    private final ProductionPlanService productionPlanService;
    private final HourlyDataService hourlyDataService;

    /**
     * Constructor injection; the three services are final and set once, so handlers share them and
     * keep no other state.
     */
    public MachineController(MachineService machineService, ProductionPlanService productionPlanService, HourlyDataService hourlyDataService) {
        this.machineService = machineService;
        this.productionPlanService = productionPlanService;
        this.hourlyDataService = hourlyDataService;
    }

    @PostMapping("")
    public ApplicationResponse<MachineMinimal> createMachine(@RequestBody NewMachinePayload payload) {
        try{
            machineService.create(payload, "ADMIN", new Date()).minimal();
            // The response carries only a confirmation message, not the new machine.
            return ApplicationResponse.created("Machine Created Successfully");
        }catch (Exception e){
            return ApplicationResponse.error("Error in creating machine", e.getMessage(), e);
        }
    }

    @PutMapping("/{id}")
    public ApplicationResponse<MachineMinimal> updateMachine(@PathVariable(name = "id") String id, @RequestBody NewMachinePayload payload) {
        try{
            // The raw path string is handed on unparsed, so any id format check belongs to the
            // service; delete and get parse it here instead.
            machineService.update(id, payload, "ADMIN", new Date());
            return ApplicationResponse.updated("Machine updated successfully");
        }catch (Exception e){
            return ApplicationResponse.error("Error in updating machine", e.getMessage(), e);
        }
    }

    @DeleteMapping("/{id}")
    public ApplicationResponse<Void> deleteMachine(@PathVariable(name = "id") String id) {
        try{
            // UUID.fromString rejects a malformed id with IllegalArgumentException, which the
            // catch below turns into an error response; the returned minimal view supplies the
            // name for the message.
            MachineMinimal machine = machineService.deleteMachine(UUID.fromString(id), "ADMIN");
            return ApplicationResponse.deleted("Machine "+machine.name()+" deleted successfully");
        }catch (Exception e){
            return ApplicationResponse.error("Error in deleting machine", e.getMessage(), e);
        }
    }

    @GetMapping("/{id}")
    public ApplicationResponse<MachineMinimal> getMachine(@PathVariable(name = "id") String id) {
        try{
            // fetch returns the entity and minimal() converts it to the response DTO, so the
            // entity itself is not returned.
            return ApplicationResponse.ok(machineService.fetch(UUID.fromString(id)).minimal());
        }catch (Exception e){
            return ApplicationResponse.error("Error in fetching machine", e.getMessage(), e);
        }
    }

    @GetMapping("")
    public ApplicationResponse<List<MachineMinimal>> getMachines(@RequestParam(value = "search", required = false) String search) {
        try{
            // A null or empty search falls through to the active-machine filter; a string of
            // spaces is not empty and goes to the text search.
            if (search != null && !search.isEmpty()){
                return ApplicationResponse.ok(machineService.getListOfMachine(search));
            }
            // Without a search term, only machines whose status is true are listed.
            return ApplicationResponse.ok(machineService.search(SearchFilter.is("status",true)));
        }catch (Exception e){
            return ApplicationResponse.error("Error in fetching machines", e.getMessage(), e);
        }
    }

    @PostMapping("/plan")
    public ApplicationResponse<ProductionPlanMinimal> createProductionPlan (@RequestBody NewProductionPlanPayload payload) {
        try{
            // Unlike the other writes, this returns the created plan itself.
            return ApplicationResponse.ok(productionPlanService.createProductionPlan(payload, "ADMIN", new Date()));
        }catch (Exception e){
            return ApplicationResponse.error("Failed production plan creation", e.getMessage(), e);
        }
    }

    @GetMapping("/plan")
    public ApplicationResponse<List<ProductionPlanMinimal>> getProductionPlan (@RequestParam("plan-type") String planType) {
        try{
            // Plans are read through the machine service, keyed by the required plan-type
            // parameter.
            return ApplicationResponse.ok(machineService.getProductionPlan(planType));
        }catch (Exception e){
            return ApplicationResponse.error("Failed in fetching production plan", e.getMessage(), e);
        }
    }

    @PutMapping("/tool-change")
    public ApplicationResponse<Void> changeTool (@RequestBody ChangeToolPayload payload) {
        try{
            // The success message is sent only if the service returns without throwing.
            machineService.changeTool(payload, "ADMIN", new Date());
            return ApplicationResponse.updated("Tool Changed Successfully");
        }catch (Exception e){
            return ApplicationResponse.error("Failed in changing tool", e.getMessage(), e);
        }
    }

    @GetMapping("/search")
    public ApplicationResponse<List<SearchDto>> get(){
        try{
            return ApplicationResponse.ok(machineService.get());
        }catch (Exception e){
            return ApplicationResponse.error("Failed in fetching machine search dto", e.getMessage(), e);
        }
    }

    @GetMapping("/tool-configure")
    public ApplicationResponse<List<ToolConfigureMinimal>> configureTool(){
        try{
            return ApplicationResponse.ok(machineService.configureTool());
        }catch (Exception e){
            return ApplicationResponse.error("Failed in fetching tool configuration", e.getMessage(), e);
        }
    }

    /**
     * Reuses the GET handler's name; Spring routes by mapping, so this PUT /tool-status list is
     * applied in one service call.
     */
    @PutMapping("/tool-status")
    public ApplicationResponse<String> configureTool(@RequestBody List<ChangeStatusToolPayload> payload){
        try{
            machineService.updateToolStatus(payload);
            return ApplicationResponse.updated("Tool Configured Successfully");
        }catch (Exception e){
            return ApplicationResponse.error("Failed in updating tool", e.getMessage(), e);
        }
    }

    @GetMapping("/hourly/data")
    public ApplicationResponse<List<HourlyMinimal>> getHourlyData(@RequestParam("id") Long id){
        try{
            // The id is a Long, not the UUID key the CRUD endpoints take, and which day counts as
            // today is decided in the service.
            return ApplicationResponse.ok(hourlyDataService.getHourlyDataForToday(id));
        }catch (Exception e){
            return ApplicationResponse.error("Failed in fetching hourly data", e.getMessage(), e);
        }
    }

}
