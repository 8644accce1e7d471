/*
 * Manages production plans for machines and turns each machine's reported production count and
 * status into per-shift records, tool wear, efficiency figures and status events. A new plan is
 * built by the payload converter, given one tool per station, and put into the machine's current
 * slot or, if that is taken, its next slot. Each machine payload goes through
 * processMachinePayload to processShift, which finds or creates the shift entry keyed by shift,
 * plan and UTC-midnight date, updates production, tool life and metrics, and then either rolls
 * plan totals up or switches to the next plan. processMachineEvent then records status changes.
 * The reporting methods read back those same shift entries and events of the machine's current
 * plan.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.service;

import com.lanvirix.data.service.ServiceTemplate;
import com.lanvirix.pooja_forge.modules.customer.model.Customer;
import com.lanvirix.pooja_forge.modules.customer.service.CustomerService;
import com.lanvirix.pooja_forge.modules.machine.dto.MachinePayload;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;
import com.lanvirix.pooja_forge.modules.machine.model.MachineEvent;
import com.lanvirix.pooja_forge.modules.machine.repo.MachineEventRepo;
import com.lanvirix.pooja_forge.modules.machine.repo.MachineRepository;
import com.lanvirix.pooja_forge.modules.machine.service.MachineService;
import com.lanvirix.pooja_forge.modules.product.model.Product;
import com.lanvirix.pooja_forge.modules.product.service.ProductService;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.MachineStatusDto;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.NewProductionPlanPayload;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.NewShiftWisePayload;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.ProductionPlanMinimal;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.ShiftWiseDto;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.ShiftWiseMachinePerformanceMinimal;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlan;
import com.lanvirix.pooja_forge.modules.productionPlanning.repo.ProductionPlanRepository;
import com.lanvirix.pooja_forge.modules.shift.model.Shift;
import com.lanvirix.pooja_forge.modules.shift.model.ShiftEntry;
import com.lanvirix.pooja_forge.modules.shift.repo.ShiftEntryRepository;
import com.lanvirix.pooja_forge.modules.shift.repo.ShiftRepository;
import com.lanvirix.pooja_forge.modules.shift.service.ShiftService;
import com.lanvirix.pooja_forge.modules.tool.model.Station;
import com.lanvirix.pooja_forge.modules.tool.model.StationSpecificProductionTool;
import com.lanvirix.pooja_forge.modules.tool.model.Tool;
import com.lanvirix.pooja_forge.modules.tool.repo.StationSpecificProductionToolRepository;
import com.lanvirix.pooja_forge.modules.tool.service.StationService;
import com.lanvirix.pooja_forge.modules.tool.service.ToolService;
import com.lanvirix.pooja_forge.utils.enums.StatusType;
import com.lanvirix.specs.utils.PayloadConverter;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Built on the generic service template, whose inherited create is called from
 * createProductionPlan and builds the entity through the converter installed in the constructor.
 */
@Service
public class ProductionPlanService extends ServiceTemplate<ProductionPlan, UUID, ProductionPlanMinimal, ProductionPlanMinimal, ProductionPlanMinimal, NewProductionPlanPayload, NewProductionPlanPayload> {

    private static final Logger log = LoggerFactory.getLogger(ProductionPlanService.class);
    /**
     * Read in full for each report row to pick shifts A and B.
     */
    private final ShiftRepository shiftRepository;
    /**
     * Used by processMachineEvent to find and save a plan's most recent event.
     */
    private final MachineEventRepo machineEventRepo;
    private final MachineRepository machineRepository;
    private final ShiftEntryRepository shiftEntryRepository;
    /**
     * Kept alongside the copy handed to the template so plans can be saved directly, both with and
     * without a user and date.
     */
    private final ProductionPlanRepository repository;
    private final StationSpecificProductionToolRepository stationSpecificProductionToolRepository;
    private final ToolService toolService;

    private final CustomerService customerService;
    private final ProductService productService;
    private final StationService stationService;
    private final MachineService machineService;
    private final ShiftService shiftService;

    public ProductionPlanService(ProductionPlanRepository repository, MachineService machineService, CustomerService customerService, ProductService productService, StationService stationService, ToolService toolService, StationSpecificProductionToolRepository stationSpecificProductionToolRepository, ShiftService shiftService, ShiftEntryRepository shiftEntryRepository, MachineRepository machineRepository, MachineEventRepo machineEventRepo, ShiftRepository shiftRepository) {
        super(ProductionPlan.class, repository, repository);
        this.repository = repository;
        this.customerService = customerService;
        this.productService = productService;
        this.stationService = stationService;
        this.toolService = toolService;
        this.stationSpecificProductionToolRepository = stationSpecificProductionToolRepository;
        this.machineService = machineService;
        this.shiftService = shiftService;
        // The converter gets the same service and repository instances as this class. It has to be
        // set before createProductionPlan calls create, which relies on it to build the entity.
        setConverter(new NewProductionPlanningPayloadConverter(customerService, productService, stationService, toolService, stationSpecificProductionToolRepository));
        this.shiftEntryRepository = shiftEntryRepository;
        this.machineRepository = machineRepository;
        this.machineEventRepo = machineEventRepo;
        this.shiftRepository = shiftRepository;
    }

    /**
     * Overwrites, rather than adds to, the production and rejection of an existing shift entry for
     * the given shift and the machine's current plan, then saves it as "SYSTEM". The machine must
     * have a current plan. In this class entries are created only by processShift, so this call
     * works only after a payload has arrived for that shift, plan and day.
     */
    public void createMachinePerformance(NewShiftWisePayload payload) {
        Shift shift = shiftService.fetch(payload.shiftId());
        Machine machine = machineService.fetch(payload.machineId());

        // Convert LocalDate to Instant; a shift past midnight, before its end, began the day before
        Instant date = LocalDate.now().minusDays(shift.getSpanToNextDay() && LocalTime.now().isBefore(shift.getEndTime()) ? 1 : 0)
                .atStartOfDay(ZoneId.from(ZoneOffset.UTC)) // Start of the day in UTC
                .toInstant(); // Convert to Instant

        // The entry is looked up under the date at UTC midnight, with the same past-midnight
        // shift adjustment that processShift and saveRejection apply.
        ShiftEntry shiftEntry = shiftEntryRepository.findByShiftAndProductionPlan_IdAndDate(
                shift, machine.getCurrentPlanning().getId(), date).orElse(null);

        if (shiftEntry == null) {
            throw new RuntimeException("No shift entry found for the given shift and machine");
        }
        System.out.println("Shift Entry " + shiftEntry.getProduction());

        // Only non-null fields replace stored values. For example, dayProd 250 with a null ngCount
        // sets production to 250 and leaves the stored rejection unchanged.
        if (payload.dayProd() != null) {
            shiftEntry.setProduction(payload.dayProd());
        }
        if (payload.ngCount() != null) {
            shiftEntry.setRejection(payload.ngCount());
        }

        // Records the plan the entry was last written for, as processShift also does.
        shiftEntry.setLastProductionPlanId(machine.getCurrentPlanning().getId());
        shiftEntryRepository.save(shiftEntry, "SYSTEM", new Date());
    }


    /**
     * Adds a rejection count to the current plan of the machine found by this id, treated as a
     * machine tag. When a current shift and its entry for the adjusted day exist, the count is
     * added to that entry as well. With no shift or no entry only the plan changes, so a plan at 5
     * rejections with ngCount 2 ends at 7. Throws before any change when the machine has no
     * current plan.
     */
    @Transactional
    public void saveRejection(Long id, double ngCount) {
        Machine machine = machineService.fetchByMachineTag(id);
        ProductionPlan plan = machine.getCurrentPlanning();

        if (plan == null) {
            throw new RuntimeException("No production plan found for the given ID");
        }

        // Fetch the current shift for the machine
        Shift shift = getShiftForMachine();

        if (shift != null) {
            // Adjust the date based on shift span and time
            LocalDate currentDate = LocalDate.now();

            // Check if we need to adjust the date
            if (shift.getSpanToNextDay()) {
                LocalTime currentTime = LocalTime.now();
                // LocalTime is never before midnight, so the first half always holds and the day
                // moves back exactly when the time is before the shift's end. With a shift ending
                // 06:00, a call at 02:00 uses yesterday's entry and one at 23:00 uses today's.
                if ((currentTime.equals(LocalTime.MIDNIGHT) ||
                        currentTime.isAfter(LocalTime.MIDNIGHT)) &&
                        currentTime.isBefore(shift.getEndTime())) {
                    currentDate = currentDate.minusDays(1);
                }
            }

            // Convert LocalDate to Instant with UTC zone
            Instant finalDate = currentDate.atStartOfDay(ZoneId.of("UTC")).toInstant();

            // Find shift entry by the adjusted date and other criteria
            ShiftEntry shiftEntry = shiftEntryRepository.findByShiftAndProductionPlan_IdAndDate(
                    shift, machine.getCurrentPlanning().getId(), finalDate).orElse(null);

            if (shiftEntry != null) {
                // Update rejection count
                shiftEntry.setRejection(shiftEntry.getRejection() + ngCount);
            }
        }
        // Update rejection count in production plan
        plan.setRejection(plan.getRejection() + ngCount);
        repository.save(plan);
    }


    /**
     * Builds the bare plan entity from a payload. Customer and product are fetched by id, the
     * quantity is copied, and the station-tool list starts empty. Machine assignment and station
     * tools are added afterwards by createProductionPlan.
     */
    public static class NewProductionPlanningPayloadConverter implements PayloadConverter<NewProductionPlanPayload, ProductionPlan> {
        private final CustomerService customerService;
        private final ProductService productService;
        private final StationService stationService;
        private final ToolService toolService;
        private final StationSpecificProductionToolRepository stationSpecificProductionToolRepository;

        public NewProductionPlanningPayloadConverter(CustomerService customerService, ProductService productService, StationService stationService, ToolService toolService, StationSpecificProductionToolRepository stationSpecificProductionToolRepository) {
            this.customerService = customerService;
            this.productService = productService;
            this.stationService = stationService;
            this.stationSpecificProductionToolRepository = stationSpecificProductionToolRepository;
            this.toolService = toolService;
        }

        @Override
        public ProductionPlan convert(NewProductionPlanPayload payload) {
            return ProductionPlan.builder()
                    .customer(customerService.fetch(payload.customerId()))
                    .product(productService.fetch(payload.productId()))
                    .stationSpecificProductionTool(new ArrayList<>())
                    .quantity(payload.quantity())
                    .build();
        }
    }

    @Transactional
    public ProductionPlanMinimal createProductionPlan(NewProductionPlanPayload payload, String user, Date date) {
        Machine machine = machineService.fetch(payload.machineId());
        ProductionPlan productionPlan = create(payload, user, date);
        setStationSpecificProductionTool(payload, productionPlan);

        // Check if the machine already has a current production plan
        if (machine.getCurrentPlanning() == null) {
            productionPlan.setMachine(machine);
            machine.setCurrentPlanning(productionPlan);
            machineService.saveMachine(machine);
            repository.save(productionPlan);
            return productionPlan.minimal();
        }

        // Check if the machine already has a next production plan
        if (machine.getNextPlanning() == null) {
            machine.setNextPlanning(productionPlan);
            productionPlan.setMachine(machine);
            productionPlan = repository.save(productionPlan, user, date);
            log.info("Production plan Id {}", productionPlan.getId().toString());
            return productionPlan.minimal();
        }

        // If both current and next production plans exist
        throw new RuntimeException("Machine already has two production plans");
    }

    /**
     * Each map entry pairs a station id with a tool id string, and entries whose tool id is null
     * are skipped. For each remaining entry, a station-tool row is saved with status OK and zero
     * life used, linked to its station, tool and plan. The row is added to the station's list,
     * with the station saved, and to the plan's list, which processTool later walks. A tool id
     * that is not UUID text makes UUID.fromString throw IllegalArgumentException.
     */
    private void setStationSpecificProductionTool(NewProductionPlanPayload payload, ProductionPlan productionPlan) {
        payload.stations().forEach((k, v) -> {
            if (v != null) {
                Station station = stationService.fetch(k);

                StationSpecificProductionTool stationSpecificProductionTool =
                        stationSpecificProductionToolRepository.save(StationSpecificProductionTool.builder()
                                .station(station)
                                .tool(toolService.fetch(UUID.fromString(v)))
                                .productionPlan(productionPlan)
                                .toolStatus(StationSpecificProductionTool.ToolStatus.OK)
                                .toolLifeUsed(0.0)
                                .build());

                station.getStationSpecificProductionTools().add(stationSpecificProductionTool);
                stationService.saveStation(station);

                productionPlan.getStationSpecificProductionTool().add(stationSpecificProductionTool);
            }
        });
    }

    /**
     * Reports one row per active machine that has a current plan, for each requested day, grouped
     * machine by machine. datesUntil excludes the end date, so start D and end D+3 give D, D+1 and
     * D+2. An end equal to the start gives no rows, an end before it makes datesUntil throw
     * IllegalArgumentException, and a null end reports the start day alone. Every day is looked up
     * against the machine's current plan only.
     */
    public List<ShiftWiseMachinePerformanceMinimal> getPerformanceOfMachine(LocalDate startDate, LocalDate endDate) {
        // Fetch all machines with a non-null current planning and status = true
        List<Machine> machines = machineRepository.findAll()
                .stream()
                .filter(machine -> machine.getCurrentPlanning() != null && machine.getStatus())
                .toList();

        // Generate the list of dates or date range
        List<LocalDate> dates = (endDate != null)
                ? startDate.datesUntil(endDate).toList()
                : List.of(startDate);

        // Prepare a list to hold machine performance data
        List<ShiftWiseMachinePerformanceMinimal> performance = new ArrayList<>(machines.size() * dates.size());

        // Generate shift-wise machine performance for each date
        machines.forEach(machine -> dates.forEach(date ->
                performance.add(getShiftWiseMachinePerformanceMinimal(machine, date))
        ));

        return performance;
    }

    /**
     * Builds one machine's row for one day, taking the two earliest-starting shifts as A and B and
     * leaving out any further shifts. Both entries are looked up under the day's UTC midnight,
     * which for a shift running past midnight is the day that shift began, as processShift stores
     * it. The machine must have a current plan, since its id drives both lookups.
     */
    public ShiftWiseMachinePerformanceMinimal getShiftWiseMachinePerformanceMinimal(Machine machine, LocalDate currentDate) {
        // Fetch and sort shifts (Shift A and Shift B)
        List<Shift> shifts = shiftRepository.findAll();
        // Sorting changes the list returned by findAll in place, and the sort is stable, so shifts
        // with equal start times keep the repository's order.
        shifts.sort(Comparator.comparing(Shift::getStartTime));
        Shift shiftA = !shifts.isEmpty() ? shifts.get(0) : null;
        Shift shiftB = shifts.size() > 1 ? shifts.get(1) : null;
        assert shiftB != null;
        // Convert LocalDate to Instant
        Instant currentInstant = currentDate.atStartOfDay(ZoneId.of("UTC")).toInstant();

        // Fetch shift entries for the given date
        ShiftEntry shiftAEntry = shiftEntryRepository.findByShiftAndProductionPlan_IdAndDate(
                shiftA, machine.getCurrentPlanning().getId(), currentInstant).orElse(null);
        ShiftEntry shiftBEntry = shiftEntryRepository.findByShiftAndProductionPlan_IdAndDate(
                shiftB, machine.getCurrentPlanning().getId(), currentInstant).orElse(null);

        // Build DTOs for shift-wise performance metrics
        ShiftWiseDto shiftADto = getShiftWiseDto(machine.getId(), shiftA, currentInstant);
        ShiftWiseDto shiftBDto = getShiftWiseDto(machine.getId(), shiftB, currentInstant);

        // Calculate production values for both shifts
        Double shiftAProduction = shiftAEntry != null
                ? (shiftAEntry.getProduction() != null ? shiftAEntry.getProduction() : 0.0)
                : 0.0;
        Double shiftBProduction = shiftBEntry != null
                ? (shiftBEntry.getProduction() != null ? shiftBEntry.getProduction() : 0.0)
                : 0.0;

        // Total production for the day
        Double production = shiftAProduction + shiftBProduction;

        // Calculate average OEE for both shifts
        Double shiftAOee = shiftAEntry != null ? shiftAEntry.getOee() : 0.0;
        Double shiftBOee = shiftBEntry != null ? shiftBEntry.getOee() : 0.0;
        // The day's OEE is the plain mean of the two shift values, with a missing entry counted as
        // 0. Shift A at 80 with no B entry gives 40.00, formatted to two decimals in the default
        // locale.
        Double oee = (shiftAOee + shiftBOee) / 2;

        // Build and return the minimal performance object
        return ShiftWiseMachinePerformanceMinimal.builder()
                .date(currentDate.toString())
                .productionPlanId(machine.getCurrentPlanning() != null ? machine.getCurrentPlanning().getId().toString() : null)
                .machineName(machine.getName())
                .machineId(machine.getId().toString())
                .dayProd(production)
                .oee(String.format("%.2f", oee))
                .drawingNumber(machine.getCurrentPlanning() != null ? machine.getCurrentPlanning().getProduct().getDrawingNo() : null)
                .drawingDesc(machine.getCurrentPlanning() != null ? machine.getCurrentPlanning().getProduct().getDescription() : null)
                .shiftANoOp(shiftADto.noOp())
                .shiftABreakdown(shiftADto.breakdown())
                .shiftANoTool(shiftADto.noTool())
                .shiftAJobChange(shiftADto.jobChange())
                .shiftASetting(shiftADto.setting())
                .shiftANoRm(shiftADto.noRm())
                .shiftAQuantity(shiftAProduction)
                .shiftBNoOp(shiftBDto.noOp())
                .shiftBBreakdown(shiftBDto.breakdown())
                .shiftBNoTool(shiftBDto.noTool())
                .shiftBJobChange(shiftBDto.jobChange())
                .shiftBSetting(shiftBDto.setting())
                .shiftBNoRm(shiftBDto.noRm())
                .shiftBQuantity(shiftBProduction)
                .shiftANGCount(shiftAEntry != null ? shiftAEntry.getRejection() : 0.0)
                .shiftBNGCount(shiftBEntry != null ? shiftBEntry.getRejection() : 0.0)
                .build();
    }


    /**
     * Each field is the number of events of that status in the shift, not the time spent in it.
     * The day's start is included and its end excluded, so events stamped at midnight count.
     */
    public ShiftWiseDto getShiftWiseDto(UUID machineId, Shift shift, Instant adjustedDate) {
        // Events come from the refetched machine's current plan. An event is kept when it belongs
        // to the given shift and its hour-truncated timestamp falls in the 24 hours from
        // adjustedDate. For a shift running past midnight, events logged after midnight fall in
        // the next day's window, while the matching shift entry is keyed to the day before.
        Machine machine = machineService.fetch(machineId);

        List<MachineEvent> machineEvents = machine.getCurrentPlanning().getMachineEvent().stream()
                .filter(
                        machineEvent -> machineEvent.getShift().getId().equals(shift.getId()) &&
                        !machineEvent.getTimestamp().isBefore(adjustedDate) &&
                        machineEvent.getTimestamp().isBefore(adjustedDate.plus(1, ChronoUnit.DAYS))
                )
                .toList();

        // Six passes over the same list, each counting events of one status, and events of any
        // other status are not counted. processMachineEvent returns early on RUNNING, so it never
        // creates RUNNING events.
        return ShiftWiseDto
                .builder()
                .noOp(
                        machineEvents.stream()
                                .filter(machineEvent -> machineEvent.getStatusType().equals(StatusType.NO_OPERATOR))
                                .count()
                )
                .noRm(
                        machineEvents.stream()
                                .filter(machineEvent -> machineEvent.getStatusType().equals(StatusType.NO_RAW_MATERIAL))
                                .count()
                )
                .noTool(
                        machineEvents.stream()
                                .filter(machineEvent -> machineEvent.getStatusType().equals(StatusType.NO_TOOL))
                                .count()
                )
                .setting(
                        machineEvents.stream()
                                .filter(machineEvent -> machineEvent.getStatusType().equals(StatusType.SETTING))
                                .count()
                )
                .breakdown(
                        machineEvents.stream()
                                .filter(machineEvent -> machineEvent.getStatusType().equals(StatusType.BREAKDOWN))
                                .count()
                )
                .jobChange(
                        machineEvents.stream()
                                .filter(machineEvent -> machineEvent.getStatusType().equals(StatusType.JOB_CHANGE))
                                .count()
                )
                .build();

    }


    /**
     * The repository is asked for machines with status true and its order is kept. The stream
     * filter drops any machine whose status is not true.
     */
    public List<MachineStatusDto> getMachineStatus() {
        return machineRepository.findByStatusOrderByLocation_NameAscMachineIdAsc(true)
                .stream()
                .filter(machine -> machine.getStatus())
                .map(this::buildMachineStatusDto)
                .toList();
    }

    /**
     * A machine without a current plan reports SETTING as its status and a null product. Otherwise
     * the plan's status is used, and the product's drawing number goes into productName. The
     * location name is null when the machine has no location.
     */
    public MachineStatusDto buildMachineStatusDto(Machine machine) {
        return MachineStatusDto.builder()
                .id(machine.getId().toString())
                .machineId(machine.getMachineId().toString())
                .machineName(machine.getName())
                .machineStatus(machine.getCurrentPlanning() != null ? machine.getCurrentPlanning().getMachineStatus().toString(): StatusType.SETTING.toString())
                .locationName(machine.getLocation() != null ? machine.getLocation().getName() : null)
                .productName(machine.getCurrentPlanning() != null ? machine.getCurrentPlanning().getProduct().getDrawingNo() : null)
                .build();
    }


    /**
     * The shift is chosen from the server's local clock alone, so every machine gets the same
     * shift at any given moment.
     */
    public Shift getShiftForMachine() {
        return shiftService.getShiftFromTimeStamp(LocalTime.now());
    }


    /**
     * Entry point for one machine report, with the machine found by its tag. processShift runs
     * first and may switch the machine's plans, then processMachineEvent logs the reported status
     * against the current plan. A machine with no current plan is logged and skipped. A status
     * name that is not a StatusType constant makes valueOf throw IllegalArgumentException.
     */
    @Transactional
    public void processMachinePayload(MachinePayload payload) {
        System.out.println("Payload " + payload);
        Machine machine = machineService.fetchByMachineTag(payload.machineId());
        if (machine.getCurrentPlanning() != null) {
            System.out.println("Machine " + machine.getId());
            processShift(payload, machine);
            processMachineEvent(machine.getCurrentPlanning(), StatusType.valueOf(payload.machineStatus()));
        } else {
            log.error("Machine has no current planning");
        }
    }

    /**
     * Applies the pieces made since the last recorded total to every tool of the current plan. The
     * payload count minus the sum of all the plan's entries gives the new pieces. That sum
     * includes the current entry's old value, because processShift calls this before updating it.
     * Entries summing 450 with a count of 500 give 50. A tool with life 1000 and 980 used then
     * goes from 20 left to -30, so it is capped at 1000 and marked NOTOK. A row without a tool has
     * zero life and is never updated.
     */
    private void processTool(MachinePayload payload, Machine machine) {
        ProductionPlan currentPlanning = machine.getCurrentPlanning();
        double totalProduction = machine.getCurrentPlanning().getShiftEntries().stream()
                .mapToDouble(ShiftEntry::getProduction).sum();
        double currentProduction = payload.production() - totalProduction;

        if (currentPlanning != null) {
            List<StationSpecificProductionTool> stationSpecificProductionTools =
                    currentPlanning.getStationSpecificProductionTool();

            // Update the total tool life used
            stationSpecificProductionTools.forEach(stationSpecificProductionTool -> {
                double totalToolLife = stationSpecificProductionTool.getTool() != null ? stationSpecificProductionTool.getTool().getToolLife() : 0;
                System.out.println("Total Tool Life " + totalToolLife);
                double currentToolLifeUsed = stationSpecificProductionTool.getTool() != null ? stationSpecificProductionTool.getToolLifeUsed() : 0;
                System.out.println("Current Tool Life Used " + currentToolLifeUsed);
                double currentRemainingToolLife = totalToolLife - currentToolLifeUsed;
                System.out.println("Current Remaining Tool Life " + currentRemainingToolLife);
                // Nothing changes when no new pieces were made or the tool is already used up, so
                // a NOTOK tool stays at its full life.
                if (currentProduction > 0 && currentRemainingToolLife > 0) {
                    double newRemainingToolLife = currentRemainingToolLife - currentProduction;
                    // Used life grows by the new pieces: 1000 minus (20 minus 50) is 1030, before
                    // the cap below.
                    stationSpecificProductionTool.setToolLifeUsed(totalToolLife - newRemainingToolLife);

                    // Check if tool life has run out
                    if (newRemainingToolLife <= 0) {
                        // Cap the used life and mark the tool as worn out
                        stationSpecificProductionTool.setToolLifeUsed(totalToolLife);
                        stationSpecificProductionTool.setToolStatus(StationSpecificProductionTool.ToolStatus.NOTOK);
                    }
                }
            });
            machineRepository.save(machine);
        } else {
            log.error("No current planning for the machine with ID: {}", machine.getId());
        }
    }

    /**
     * Finds or creates this shift's entry for the current plan, then sets its production,
     * availability, performance, quality and OEE. The entry is keyed by the current shift, the
     * plan and UTC midnight of the day the shift began. A shift running past midnight therefore
     * writes to the previous day's entry after midnight. A new entry starts with zero metrics and
     * takes the payload's status.
     */
    private void processShift(MachinePayload payload, Machine machine) {
        // Fetch the current shift for the machine
        Shift shift = getShiftForMachine();

        // Adjust the date based on shift span and time
        LocalDate currentDate = LocalDate.now();

        // Check if we need to adjust the date
        if (shift.getSpanToNextDay()) {
            LocalTime currentTime = LocalTime.now();
            if ((currentTime.equals(LocalTime.MIDNIGHT) ||
                    currentTime.isAfter(LocalTime.MIDNIGHT)) &&
                    currentTime.isBefore(shift.getEndTime())) {
                currentDate = currentDate.minusDays(1);
            }
        }

        // Convert LocalDate to Instant with UTC zone
        Instant finalDate = currentDate.atStartOfDay(ZoneId.of("UTC")).toInstant();

        // Find or create the shift entry
        ShiftEntry shiftEntry = shiftEntryRepository.findByShiftAndProductionPlan_IdAndDate(
                shift, machine.getCurrentPlanning().getId(), finalDate)
                .orElse(ShiftEntry.builder()
                        .id(UUID.randomUUID())
                        .status(true)
                        .createdBy("SYSTEM")
                        .createdOn(new Date())
                        .version(0L)
                        .shift(shift)
                        .availability(0.0)
                        .oee(0.0)
                        .date(finalDate)
                        .machineStatus(StatusType.valueOf(payload.machineStatus()))
                        .performance(0.0)
                        .build());

        // Sum the production of the plan's other shift entries
        double totalProduction = machine.getCurrentPlanning().getShiftEntries().stream()
                .filter(entry -> !entry.getId().equals(shiftEntry.getId()))
                .mapToDouble(ShiftEntry::getProduction)
                .sum();

        // Get the current production
        double currentProduction = payload.production();

        // Calculate the difference between current and total production
        double productionDifference = currentProduction - totalProduction;

        // Handle the case where current production is less than new total production
        if (productionDifference < 0) {
            // The entry's production is set, not incremented: it is the count minus all the plan's
            // other entries, so repeated payloads in one shift recompute it. Others at 300 with a
            // count of 420 give 120, and a later count of 450 gives 150. A count below the others'
            // sum, as after a counter reset, is clamped to 0 and leaves the stored production
            // untouched.
            productionDifference = 0;
        }

        // Update production if there's any difference
        if (productionDifference > 0) {
            // processTool runs before setProduction, while the entry still holds its old value.
            System.out.println("Production Difference " + productionDifference);
            // Process tool and update shiftEntry with the production difference
            processTool(payload, machine);
            shiftEntry.setProduction(productionDifference);
        }

        // Update shift entry details
        shiftEntry.setLastProductionPlanId(machine.getCurrentPlanning().getId());
        shiftEntry.setUpdatedOn(new Date());
        // Version and audit fields are set directly on the entry. A new entry's version goes from
        // 0 to 1.
        shiftEntry.setVersion(shiftEntry.getVersion() + 1);
        shiftEntry.setUpdatedBy("SYSTEM");
        // Availability and performance both measure against the minutes since the plan was
        // created, not the shift's length.
        shiftEntry.setAvailability(calculateAvailability(shift, machine));

        // Performance compares the entry's whole production against that span: 120 pieces, a
        // target of 60 an hour and 180 minutes give 66.67.
        shiftEntry.setPerformance(calculatePerformance(
                getTotalFixedShiftTime(machine.getCurrentPlanning()),
                productionDifference,
                machine.getTargetProdPerHour()
        ));
        // Quality must be set before OEE, which reads performance, availability and quality back
        // from the entry.
        shiftEntry.setQuality(calculateQuality(shiftEntry));
        shiftEntry.setOee(calculateOee(shiftEntry));

        // A new entry joins the plan through the plan's own list, which writes its join row, so
        // savePlanning below already counts it.
        ShiftEntry savedEntry = shiftEntryRepository.save(shiftEntry);
        if (!machine.getCurrentPlanning().getShiftEntries().contains(savedEntry)) {
            machine.getCurrentPlanning().getShiftEntries().add(savedEntry);
        }

        // Handle job changes based on the current production
        double targetProduction = machine.getCurrentPlanning().getQuantity();
        // The plan's production compared here is the total from the previous savePlanning, because
        // this payload's increment is only rolled into the plan there. Once it reaches the
        // quantity, handleJobChange runs instead, and the plan's totals are not recomputed for
        // this payload.
        if (machine.getCurrentPlanning().getProduction() >= targetProduction) {
            handleJobChange(payload);
        } else {
            savePlanning(payload, machine.getCurrentPlanning());
        }
    }


    /**
     * Refetches the machine by tag, ends its current plan and promotes the next one. The promoted
     * plan takes the payload's status and gets an opening event from processMachineEvent. Without
     * a next plan the ended plan stays current, so later payloads keep being recorded against it.
     * The machine is saved in both cases.
     */
    @Transactional
    public void handleJobChange(MachinePayload payload) {

        Machine machine = machineService.fetchByMachineTag(payload.machineId());

        if (machine.getCurrentPlanning() == null) {
            log.error("No current planning for machine with ID: {}", payload.machineId());
            return;
        }

        // Mark the current planning job as ended
        machine.getCurrentPlanning().setMachineStatus(StatusType.ENDED);

        // Switch to the next planning job
        if (machine.getNextPlanning() != null) {
            machine.setCurrentPlanning(machine.getNextPlanning());
            machine.setNextPlanning(null);
            machine.getCurrentPlanning().setMachineStatus(StatusType.valueOf(payload.machineStatus()));
            // Create a new event for the job change with initial time
            processMachineEvent(machine.getCurrentPlanning(), StatusType.valueOf(payload.machineStatus()));
        } else {
            log.info("No next planning available for machine with ID: {}", payload.machineId());
        }

        // Save the updated machine state
        machineService.saveMachine(machine);
    }


    /**
     * Rolls shift entries up into the plan. Production is their sum and each metric is an
     * unweighted mean, so entries with availability 90 and 70 give 80 whatever their lengths. With
     * no entries each division is 0.0 over 0 and gives NaN. When called from processShift, the
     * list holds at least the entry added just before. The plan's status is taken from the
     * payload.
     */
    public void savePlanning(MachinePayload payload, ProductionPlan planning) {
        // Update planning production by summing shift entry productions
        double totalShiftProduction = planning.getShiftEntries().stream()
                .mapToDouble(ShiftEntry::getProduction)
                .sum();
        planning.setProduction(totalShiftProduction);
        planning.setMachineStatus(StatusType.valueOf(payload.machineStatus()));

        // Calculate averages for metrics
        List<ShiftEntry> shiftEntries = planning.getShiftEntries();
        int count = shiftEntries.size();

        double avgAvailability = shiftEntries.stream()
                .mapToDouble(ShiftEntry::getAvailability)
                .sum() / count;

        double avgPerformance = shiftEntries.stream()
                .mapToDouble(ShiftEntry::getPerformance)
                .sum() / count;

        double avgQuality = shiftEntries.stream()
                .mapToDouble(ShiftEntry::getQuality)
                .sum() / count;

        double avgOee = shiftEntries.stream()
                .mapToDouble(ShiftEntry::getOee)
                .sum() / count;

        // Update planning with calculated averages
        planning.setAvailability(avgAvailability);
        planning.setPerformance(avgPerformance);
        planning.setQuality(avgQuality);
        planning.setOee(avgOee);

        // Save planning
        repository.save(planning);
    }


    /**
     * Records status changes as events on the plan. Being synchronized on this singleton service,
     * calls in one JVM run one at a time, so two payloads cannot both read the same last event and
     * open two new ones. A repeat of the last event's status changes nothing. On a change, the
     * last event's duration is closed at now, and a new event is saved and recorded as the plan's
     * last event. Errors are logged, not rethrown.
     */
    @Transactional
    public synchronized void processMachineEvent(ProductionPlan plan, StatusType currentStatus) {
        if (plan == null || currentStatus == null) {
            log.error("Plan or currentStatus is null");
            return;
        }

        // If the current status is 'RUNNING', do nothing
        if (currentStatus == StatusType.RUNNING) {
            // RUNNING leaves the last stoppage event open. NO_TOOL, RUNNING, NO_TOOL gives one
            // NO_TOOL event, and its duration, closed at the next different stoppage, includes the
            // running time in between.
            return;
        }

        try {
            MachineEvent lastEvent = machineEventRepo.findLastMachineEventByPlanId(plan.getId()).orElse(null);

            if (lastEvent == null || !lastEvent.getStatusType().equals(currentStatus)) {
                // Handle ending of the last event
                if (lastEvent != null) {
                    // The duration runs from the event's creation, not its hour-truncated
                    // timestamp, so an event opened at 10:47 and closed at 11:05 gets 18 minutes.
                    lastEvent.setDuration(Duration.between(lastEvent.getCreatedOn().toInstant(), Instant.now()));
                    machineEventRepo.save(lastEvent);
                }

                // Create a new event with its timestamp truncated to the start of the current hour
                MachineEvent newEvent = createNewEvent(plan, currentStatus, Instant.now());
                machineEventRepo.save(newEvent);

                // Update plan with last event ID or reference
                plan.setLastMachineEventId(newEvent.getId());
                repository.save(plan);
            }

        } catch (Exception e) {
            log.error("Error processing machine event", e);
        }
    }

    /**
     * Builds an unsaved event whose timestamp is the given time cut to the hour, so 10:47:30
     * becomes 10:00. createdOn keeps the real time, which durations are measured from. The shift
     * comes from the server clock when the event is built.
     */
    private MachineEvent createNewEvent(ProductionPlan plan, StatusType currentStatus, Instant timestamp) {
        // Truncate to the start of the hour
        Instant startOfHour = timestamp.truncatedTo(ChronoUnit.HOURS);

        // Get the current shift
        Shift shift = getShiftForMachine();

        return MachineEvent.builder()
                .id(UUID.randomUUID())
                .createdBy("Admin")
                .createdOn(new Date())
                .version(0L)
                .status(true)
                .plan(plan)
                .statusType(currentStatus)
                .timestamp(startOfHour)  // Start of the hour
                .shift(shift)
                .build();
    }

    /**
     * Percentage of the target rate reached over the minutes since plan creation: pieces times
     * 100, divided by target per hour times minutes over 60. A zero span or target returns 0, and
     * so does a NaN, infinite or negative result. Anything over 100 is capped: 300 pieces at 60 an
     * hour over 180 minutes computes 166.67 and returns 100.
     */
    private Double calculatePerformance(long totalShiftTime, double productionDifference, double targetProductionPerHour) {
        if (totalShiftTime == 0 || targetProductionPerHour == 0) {
            return 0.0;
        }
        double performance = (Math.abs(productionDifference) * 100) / (targetProductionPerHour * ((double) totalShiftTime / 60));

        // Handle edge cases
        if (Double.isInfinite(performance) || Double.isNaN(performance) || performance < 0) {
            return 0.0;
        }
        return performance > 100 ? 100.0 : performance;
    }

    /**
     * Share of good pieces: production minus rejection, times 100, divided by production, with
     * nulls read as 0. 200 made with 10 rejected gives 95, and zero production gives 0. More
     * rejections than pieces give a negative result, which is returned as 0.
     */
    private Double calculateQuality(ShiftEntry shiftEntry) {
        double totalProduction = shiftEntry.getProduction() != null ? shiftEntry.getProduction() : 0;
        double rejection = shiftEntry.getRejection() != null ? shiftEntry.getRejection() : 0;
        double goodProduction = totalProduction - rejection;
        if (totalProduction == 0) {
            return 0.0;
        }
        double quality = (goodProduction * 100) / totalProduction;

        if (Double.isInfinite(quality) || Double.isNaN(quality) || quality < 0) {
            return 0.0;
        }
        return quality > 100 ? 100.0 : quality;
    }

    /**
     * Multiplies the three percentages and divides by 10000 so the result stays a percentage: 90,
     * 80 and 95 give 68.4. Negative inputs count as 0, and the result is clamped to the range 0 to
     * 100.
     */
    private Double calculateOee(ShiftEntry shiftEntry) {
        double performance = shiftEntry.getPerformance();
        double availability = shiftEntry.getAvailability();
        double quality = shiftEntry.getQuality();

        // Ensure values are within valid ranges
        if (performance < 0) performance = 0;
        if (availability < 0) availability = 0;
        if (quality < 0) quality = 0;

        double oee = (availability * performance * quality) / 10000;

        if (Double.isInfinite(oee) || Double.isNaN(oee) || oee < 0) {
            return 0.0;
        }
        return oee > 100 ? 100.0 : oee;
    }

    /**
     * Percentage of the plan's lifetime not spent in closed stoppage events: minutes since
     * creation minus the summed durations of non-running events, over minutes since creation. An
     * event still open has no duration and adds nothing. 600 minutes with 90 minutes of closed
     * stoppages gives 85, and toMinutes drops partial minutes.
     */
    private Double calculateAvailability(Shift shift, Machine machine) {
        long totalShiftTime = getTotalFixedShiftTime(machine.getCurrentPlanning());

        if (totalShiftTime == 0) return 0.0;

        long nonRunningTime = machine.getCurrentPlanning().getMachineEvent().stream()
                .filter(event -> !event.getStatusType().equals(StatusType.RUNNING))
                .mapToLong(event -> {
                    Duration duration = event.getDuration();
                    return duration != null ? duration.toMinutes() : 0;
                })
                .sum();
        long actualRunningTime = totalShiftTime - nonRunningTime;
        double availability = (double) (actualRunningTime * 100) / totalShiftTime;

        if (Double.isInfinite(availability) || Double.isNaN(availability) || availability < 0) {
            return 0.0;
        }
        return availability > 100 ? 100.0 : availability;
    }

    /**
     * Minutes from the latest start of the shift, as given by getDateTimeForShift, to now. A shift
     * starting 22:00 asked at 01:30 gives 210.
     */
    public static long getTotalShiftRunningTime(Shift shift) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime shiftStart = getDateTimeForShift(shift);
        return Duration.between(shiftStart, now).toMinutes();
    }

    /**
     * Dates the shift's start time today, or yesterday when the clock is still before it, using
     * the default zone. This holds for any shift, so a 06:00 shift asked at 05:00 also dates to
     * yesterday.
     */
    public static LocalDateTime getDateTimeForShift(Shift shift) {
        LocalDate today = LocalDate.now();
        LocalDate shiftStartDate = today;

        // Before the start time, the running shift began the day before (a shift past midnight).
        if (LocalTime.now().isBefore(shift.getStartTime())) {
            shiftStartDate = today.minusDays(1);
        }

        return shift.getStartTime().atDate(shiftStartDate);
    }

    /**
     * Minutes from the plan's creation to now, or 0 with no plan or no creation date. Performance
     * and availability use this as their time base, so both are measured over the plan's whole
     * life rather than one shift.
     */
    private static long getTotalFixedShiftTime(ProductionPlan plan) {
        if (plan == null || plan.getCreatedOn() == null) {
            return 0;
        }

        Instant createdOn = plan.getCreatedOn().toInstant();
        Instant now = Instant.now();

        return Duration.between(createdOn, now).toMinutes();
    }
}
