/*
 * Creates uniquely named plant records for tests by calling the program's services directly rather
 * than its HTTP endpoints. machine() sets up a location, customer, product and machine and reads
 * back the machine's stations; tools() creates tools and assigns them to those stations in order;
 * plan() combines both into a production plan. Every create call gets the string "TEST" and the
 * current date, and every name carries a random tag so repeated runs do not collide.
 */
package com.lanvirix.pooja_forge.support;

import com.lanvirix.pooja_forge.modules.customer.dto.NewCustomerPayload;
import com.lanvirix.pooja_forge.modules.customer.service.CustomerService;
import com.lanvirix.pooja_forge.modules.location.dto.NewLocationPayload;
import com.lanvirix.pooja_forge.modules.location.service.LocationService;
import com.lanvirix.pooja_forge.modules.machine.dto.NewMachinePayload;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;
import com.lanvirix.pooja_forge.modules.machine.service.MachineService;
import com.lanvirix.pooja_forge.modules.product.dto.NewProductPayload;
import com.lanvirix.pooja_forge.modules.product.service.ProductService;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.NewProductionPlanPayload;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.ProductionPlanService;
import com.lanvirix.pooja_forge.modules.tool.dto.NewToolPayload;
import com.lanvirix.pooja_forge.modules.tool.dto.StationMinimal;
import com.lanvirix.pooja_forge.modules.tool.service.StationService;
import com.lanvirix.pooja_forge.modules.tool.service.ToolService;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * Builds plant data through the program's own services: a location, customer, product, tools, a
 * machine with its four stations, and production plans.
 */
@Component
public class Plant {

    private final LocationService locationService;
    private final CustomerService customerService;
    private final ProductService productService;
    private final ToolService toolService;
    private final MachineService machineService;
    private final StationService stationService;
    private final ProductionPlanService planService;

    public Plant(LocationService locationService, CustomerService customerService, ProductService productService, ToolService toolService,
                 MachineService machineService, StationService stationService, ProductionPlanService planService) {
        this.locationService = locationService;
        this.customerService = customerService;
        this.productService = productService;
        this.toolService = toolService;
        this.machineService = machineService;
        this.stationService = stationService;
        this.planService = planService;
    }

    /** A machine with its stations (ordered by name) and the tools mounted on them by plan(). */
    public record PlantMachine(Machine machine, List<String> stationIds, String customerId, String productId) {
        /**
         * Gives the machine's own machine id, which is separate from the UUID that id() returns.
         */
        public long tag() {
            return machine.getMachineId();
        }

        public String id() {
            return machine.getId().toString();
        }
    }

    /**
     * Returns the first eight characters of a random UUID, such as "1b4e28ba" from
     * "1b4e28ba-2fa1-...", to make names unique.
     */
    public static String tag() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    public PlantMachine machine(double targetPerHour) {
        String tag = tag();
        var location = locationService.create(new NewLocationPayload("Shed " + tag), "TEST", new Date());
        var customer = customerService.create(new NewCustomerPayload("Client " + tag, "test"), "TEST", new Date());
        var product = productService.create(new NewProductPayload("DRG-" + tag, "Bolt " + tag, 12.5, 0.25, "EN8"), "TEST", new Date());
        // Only targetPerHour varies between machines; the other figures are fixed, and the machine
        // is placed at the location created above.
        Machine machine = machineService.create(new NewMachinePayload("Press " + tag, 80.0, 85.0, 95.0, 65.0, targetPerHour,
                location.getId().toString()), "TEST", new Date());
        // The stations are read back right after the machine is created and sorted by name, so
        // index 0 of stationIds is the first station by name and tools() mounts in that order.
        List<String> stations = stationService.getStations(machine.getId().toString()).stream()
                .sorted((a, b) -> a.stationName().compareTo(b.stationName()))
                .map(StationMinimal::id).toList();
        return new PlantMachine(machine, stations, customer.getId().toString(), product.getId().toString());
    }

    /** Tools of the given lives, mounted on stations 1, 2, ... of the machine. */
    public Map<String, String> tools(PlantMachine machine, double... lives) {
        // LinkedHashMap keeps entries in station order. The i-th life goes to the i-th station, so
        // more lives than stations fails in List.get, and no lives gives an empty map.
        Map<String, String> stationTools = new LinkedHashMap<>();
        for (int i = 0; i < lives.length; i++) {
            // Name and code each take their own fresh tag.
            var tool = toolService.create(new NewToolPayload("Die " + tag(), "T-" + tag(), lives[i], 0.0), "TEST", new Date());
            stationTools.put(machine.stationIds().get(i), tool.getId().toString());
        }
        return stationTools;
    }

    /**
     * Creates one new tool per entry in toolLives, then a plan with the given quantity for the
     * machine's product and customer, and returns the new plan's id; two calls on one machine
     * therefore get different tools.
     */
    public String plan(PlantMachine machine, double quantity, double... toolLives) {
        return planService.createProductionPlan(new NewProductionPlanPayload(machine.id(), machine.productId(),
                tools(machine, toolLives), machine.customerId(), quantity), "TEST", new Date()).id();
    }
}
