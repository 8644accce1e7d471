/*
 * REST endpoints under /plan create production plans and record shift-wise machine performance and
 * rejection counts. They also read the plan list, daily machine views, performance for a date
 * range and machine status. Each handler delegates to one service call. It converts entities to
 * their minimal DTOs where needed and wraps the result in ApplicationResponse.ok or created. Any
 * Exception thrown inside a handler is caught and returned as ApplicationResponse.error with the
 * exception's message, so failures reach the client as a response body rather than as a propagated
 * exception.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.resource;

import com.lanvirix.pooja_forge.handlers.consumers.Consumers;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.MachineDailyViewMinimal;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.MachineStatusDto;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.NewProductionPlanPayload;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.NewShiftWisePayload;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.ProductionPlanMinimal;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.ProductionPlanViewMinimal;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.ShiftWiseMachinePerformanceMinimal;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.MachineDailyView;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlanView;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.MachineDailyViewService;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.ProductionPlanService;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.ProductionPlanViewService;
import com.lanvirix.pooja_forge.utils.common.ApplicationResponse;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/plan")
public class ProductionPlanController {

    /**
     * service and productionPlanService have the same type. Plan creation goes through service,
     * and every other write or query goes through productionPlanService.
     */
    private final ProductionPlanService service;
    private final ProductionPlanViewService productionPlanViewService;
    private final MachineDailyViewService machineDailyViewService;
    private final ProductionPlanService productionPlanService;
    private final Consumers consumers;

    public ProductionPlanController(final ProductionPlanService service, final ProductionPlanViewService productionPlanViewService, final MachineDailyViewService machineDailyViewService, final ProductionPlanService productionPlanService, final Consumers consumers) {
        this.service = service;
        this.productionPlanViewService = productionPlanViewService;
        this.machineDailyViewService = machineDailyViewService;
        this.productionPlanService = productionPlanService;
        this.consumers = consumers;
    }

    /**
     * The catch block returns normally, so no exception leaves this method through the
     * transactional proxy. The client always gets a response object.
     */
    @Transactional
    @PostMapping("")
    public ApplicationResponse<ProductionPlanMinimal> createProductionPlanning(@RequestBody NewProductionPlanPayload payload) {
        try {
            // Every request passes the literal "ADMIN" and the current time along with the
            // payload, whoever the caller is.
            service.create(payload, "ADMIN", new Date());
            // Only a message is returned. The created plan is not included, even though the
            // declared type names ProductionPlanMinimal.
            return ApplicationResponse.created("Production Planning created successfully");
        } catch (Exception e) {
            return ApplicationResponse.error("Error occurred", e.getMessage(), e);
        }
    }

    @GetMapping("")
    public ApplicationResponse<List<ProductionPlanViewMinimal>> getAllProductionPlanViews() {
        try {
            // Each entity goes through minimal(), so the row id never appears in the response
            // list.
            List<ProductionPlanViewMinimal> productionPlanViews = productionPlanViewService.getAllProductionPlanViews()
                    .stream()
                    .map(ProductionPlanView::minimal)
                    .toList();
            return ApplicationResponse.ok(productionPlanViews);
        } catch (Exception e) {
            return ApplicationResponse.error("Error occurred in retrieving production plan records", e.getMessage(), e);
        }
    }

    @GetMapping("/production/daily")
    public ApplicationResponse<List<MachineDailyViewMinimal>> getAllMachineDailyViews() {
        try {
            List<MachineDailyViewMinimal> machineDailyViews = machineDailyViewService.getAllMachineDailyViews()
                    .stream()
                    .map(MachineDailyView::minimal)
                    .toList();
            return ApplicationResponse.ok(machineDailyViews);
        } catch (Exception e) {
            return ApplicationResponse.error("Error occurred in retrieving machine daily view records", e.getMessage(), e);
        }
    }

    /**
     * Both query parameters are optional strings. They are parsed below rather than bound as
     * dates, so bad text is caught and reported as an error response.
     */
    @GetMapping("/machine-performance")
    public ApplicationResponse<List<ShiftWiseMachinePerformanceMinimal>> getMachinePerformance(@RequestParam(name = "start_date", required = false) String startDate, @RequestParam(name = "end_date", required = false) String endDate) {
        try {
            // The start is today when start_date is absent, otherwise the ISO yyyy-MM-dd date
            // given. The end is passed only when both dates are present and differ. If start_date
            // is missing, end_date is ignored and the call covers today with a null end. Equal
            // dates also give a null end.
            return ApplicationResponse.ok(productionPlanService.getPerformanceOfMachine(startDate != null ? LocalDate.parse(startDate) : LocalDate.now(), (startDate != null && endDate != null && !startDate.equals(endDate)) ? LocalDate.parse(endDate) : null));
        } catch (Exception e) {
            return ApplicationResponse.error("Error occurred in retrieving shift wise machine performance records", e.getMessage(), e);
        }
    }

    /**
     * As in plan creation, exceptions are caught here, so the method always returns a response
     * instead of throwing out of the transaction.
     */
    @Transactional
    @PostMapping("/machine-performance")
    public ApplicationResponse<ShiftWiseMachinePerformanceMinimal> createMachinePerformance(@RequestBody NewShiftWisePayload payload) {
        try {
            productionPlanService.createMachinePerformance(payload);
            return ApplicationResponse.created("Shift entry updated successfully");
        } catch (Exception e) {
            return ApplicationResponse.error("Error occurred", e.getMessage(), e);
        }
    }

    /**
     * Returns the service's MachineStatusDto list unchanged, with no mapping step.
     */
    @GetMapping("/machine-status")
    public ApplicationResponse<List<MachineStatusDto>> getMachineStatus() {
        try {
            return ApplicationResponse.ok(productionPlanService.getMachineStatus());
        } catch (Exception e) {
            return ApplicationResponse.error("Error occurred in retrieving machine status records", e.getMessage(), e);
        }
    }

    /**
     * Both parameters are required. A missing or non-numeric id or ngCount fails in Spring's
     * binding before this method runs, so the catch below does not cover those cases.
     */
    @PutMapping("/ng")
    public ApplicationResponse<String> saveRejection(@RequestParam Long id, @RequestParam double ngCount) {
        try {
            productionPlanService.saveRejection(id, ngCount);
            return ApplicationResponse.ok("Rejection saved successfully");
        } catch (Exception e) {
            return ApplicationResponse.error("Error occurred in saving rejection", e.getMessage(), e);
        }
    }
}
